/*
 * Stand-in for the Realsil SDK's scanner callback (the Realsil SDK is not served): what
 * ScannerPresenter reports. Every method does nothing unless overridden.
 */
package com.realsil.sdk.core.bluetooth.scanner;

public abstract class ScannerCallback {

    /** A device seen by the scan (again, with fresh values, when it is seen again). */
    public void onNewDevice(ExtendedBluetoothDevice device) {
    }

    /** ScannerPresenter.STATE_IDLE or STATE_SCANNING. */
    public void onScanStateChanged(int state) {
    }

    /** Bluetooth came on, so the paired devices can be read and a scan starts by itself. */
    public void onAutoScanTrigger() {
    }
}

/*
 * Stand-in for the Realsil SDK's Bluetooth manager callback (the Realsil SDK is not served): what
 * GlobalBluetoothManager reports from the system's Bluetooth broadcasts. Every method does nothing
 * unless overridden. (onBluetoothStateChaned is spelled as its caller spells it.)
 */
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothDevice;

public abstract class BluetoothManagerCallback {

    public void onBluetoothStateChaned(BluetoothDevice device, int state) {
    }

    public void onBondStateChanged(BluetoothDevice device, int bondState) {
    }

    public void onA2dpStateChanged(BluetoothDevice device, int state) {
    }

    public void onHfpConnectionStateChanged(BluetoothDevice device, int state) {
    }

    public void onHfpAudioStateChanged(BluetoothDevice device, int state) {
    }
}

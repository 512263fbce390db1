/*
 * Stand-in for the Realsil SDK's scanned device (the Realsil SDK is not served): a device with
 * the name, signal strength (-1000 for none) and raw advertising record a scan saw, and whether
 * it is bonded. Two entries are equal when they are the same device address.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

public class ExtendedBluetoothDevice {

    public static final int NO_RSSI = -1000;

    public BluetoothDevice device;
    public String name;
    public int rssi;
    public byte[] scanRecord;
    public boolean isBonded;

    public ExtendedBluetoothDevice(BluetoothDevice device, String name, int rssi, boolean isBonded, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.isBonded = isBonded;
        this.scanRecord = scanRecord;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExtendedBluetoothDevice)) {
            return false;
        }
        ExtendedBluetoothDevice other = (ExtendedBluetoothDevice) o;
        return device != null && other.device != null
                && device.getAddress().equals(other.device.getAddress());
    }

    @Override
    public int hashCode() {
        return device == null ? 0 : device.getAddress().hashCode();
    }
}

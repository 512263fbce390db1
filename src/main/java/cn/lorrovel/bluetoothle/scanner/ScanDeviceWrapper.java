/*
 * Wraps one BLE scan result and keeps only the device it came from.
 */
package cn.lorrovel.bluetoothle.scanner;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

/**
 * 扫描结果
 * One scan result
 */
public class ScanDeviceWrapper {
    private final BluetoothDevice device;

    ScanDeviceWrapper(ScanResult result) {
        this.device = result.getDevice();
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}

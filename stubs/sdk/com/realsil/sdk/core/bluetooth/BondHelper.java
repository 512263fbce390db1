/*
 * Stand-in for the Realsil SDK's bond helper (the Realsil SDK is not served): bonding calls on a
 * BluetoothDevice, the hidden ones through reflection.
 */
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.realsil.sdk.core.logger.ZLogger;

public final class BondHelper {

    private BondHelper() {
    }

    public static boolean createBond(BluetoothDevice device) {
        return device != null && device.createBond();
    }

    public static boolean cancelBondProcess(BluetoothDevice device) {
        return invoke(device, "cancelBondProcess");
    }

    public static boolean removeBond(BluetoothDevice device) {
        return invoke(device, "removeBond");
    }

    private static boolean invoke(BluetoothDevice device, String method) {
        if (device == null) {
            return false;
        }
        try {
            Object result = BluetoothDevice.class.getMethod(method).invoke(device);
            return Boolean.TRUE.equals(result);
        } catch (Exception e) {
            ZLogger.w(method + " failed: " + e);
            return false;
        }
    }
}

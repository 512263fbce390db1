/*
 * Stand-in for the Realsil SDK's hidden-profile helper (the Realsil SDK is not served): asks a
 * profile proxy of a hidden class (such as BluetoothInputDevice) for a device's connection state
 * through reflection.
 */
package com.realsil.sdk.core.bluetooth.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.realsil.sdk.core.logger.ZLogger;

public final class HideProfileManager {

    private HideProfileManager() {
    }

    /**
     * The BluetoothProfile.STATE_* of the device, or -1 when there is no proxy or it cannot say.
     */
    public static int getConnectionState(BluetoothProfile proxy, Class<?> profileClass, BluetoothDevice device) {
        if (proxy == null || device == null) {
            return -1;
        }
        Class<?> target = profileClass != null ? profileClass : proxy.getClass();
        try {
            Object state = target.getMethod("getConnectionState", BluetoothDevice.class).invoke(proxy, device);
            return state instanceof Integer ? (Integer) state : -1;
        } catch (Exception e) {
            ZLogger.w("getConnectionState failed: " + e);
            return -1;
        }
    }
}

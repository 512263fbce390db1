/*
 * Stand-in for the Realsil SDK's reflection helper (the Realsil SDK is not served): the hidden
 * Bluetooth calls (profile priority, connect and disconnect, adapter scan mode) reached through
 * reflection, and the local adapter's address.
 */
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.realsil.sdk.core.logger.ZLogger;

import java.lang.reflect.Method;

public final class ReflectionHelper {

    /** What Android returns instead of the address to apps since 6.0. */
    private static final String HIDDEN_ADDRESS = "02:00:00:00:00:00";

    private ReflectionHelper() {
    }

    public static boolean setPriority(BluetoothProfile profile, BluetoothDevice device, int priority) {
        if (profile == null || device == null) {
            return false;
        }
        // Newer releases name it setConnectionPolicy.
        return call(profile, "setPriority", new Class[]{BluetoothDevice.class, int.class}, device, priority)
                || call(profile, "setConnectionPolicy", new Class[]{BluetoothDevice.class, int.class}, device, priority);
    }

    public static boolean connectProfile(BluetoothProfile profile, BluetoothDevice device) {
        return profile != null && device != null
                && call(profile, "connect", new Class[]{BluetoothDevice.class}, device);
    }

    public static boolean disconnect(BluetoothProfile profile, BluetoothDevice device) {
        return profile != null && device != null
                && call(profile, "disconnect", new Class[]{BluetoothDevice.class}, device);
    }

    /**
     * Sets the adapter's scan mode; the duration (seconds) counts for the discoverable mode only.
     */
    public static boolean setScanMode(BluetoothAdapter adapter, int mode, int duration) {
        if (adapter == null) {
            return false;
        }
        return call(adapter, "setScanMode", new Class[]{int.class, int.class}, mode, duration)
                || call(adapter, "setScanMode", new Class[]{int.class, long.class}, mode, (long) duration * 1000)
                || call(adapter, "setScanMode", new Class[]{int.class}, mode);
    }

    /**
     * The local adapter's address; where the system hides it, the secure setting that holds it.
     */
    public static String getBluetoothAddress(Context context, BluetoothAdapter adapter) {
        String address = adapter == null ? null : adapter.getAddress();
        if (TextUtils.isEmpty(address) || HIDDEN_ADDRESS.equals(address)) {
            String setting = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            if (!TextUtils.isEmpty(setting)) {
                address = setting;
            }
        }
        return address;
    }

    private static boolean call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            Object result = method.invoke(target, args);
            return result == null || Boolean.TRUE.equals(result) || result instanceof Integer && (Integer) result == 0;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (Exception e) {
            ZLogger.w(name + " failed: " + e);
            return false;
        }
    }
}

/*
 * Stand-in for the Realsil SDK's Bluetooth helper (the Realsil SDK is not served): profile names
 * and MAC address text.
 */
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothProfile;

import java.util.Locale;

public final class BluetoothHelper {

    private BluetoothHelper() {
    }

    public static String parseProfile(int profile) {
        switch (profile) {
            case BluetoothProfile.HEADSET:
                return "HEADSET";
            case BluetoothProfile.A2DP:
                return "A2DP";
            case 3:
                return "HEALTH";
            case 4:
                return "INPUT_DEVICE";
            case 5:
                return "PAN";
            case BluetoothProfile.GATT:
                return "GATT";
            case BluetoothProfile.GATT_SERVER:
                return "GATT_SERVER";
            default:
                return "UNKNOWN(" + profile + ")";
        }
    }

    /**
     * Six address bytes, most significant first, as "AA:BB:CC:DD:EE:FF"; null when it is not six
     * bytes.
     */
    public static String convertMac(byte[] address) {
        if (address == null || address.length != 6) {
            return null;
        }
        StringBuilder builder = new StringBuilder(17);
        for (int i = 0; i < address.length; i++) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(String.format(Locale.US, "%02X", address[i] & 0xff));
        }
        return builder.toString();
    }
}

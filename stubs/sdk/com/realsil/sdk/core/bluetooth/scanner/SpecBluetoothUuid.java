/*
 * Stand-in for the Realsil SDK's UUID constants (the Realsil SDK is not served).
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.os.ParcelUuid;

public final class SpecBluetoothUuid {

    /** The Human Interface Device service (0x1812) that HID-over-GATT devices advertise. */
    public static final ParcelUuid HOGP = ParcelUuid.fromString("00001812-0000-1000-8000-00805F9B34FB");

    private SpecBluetoothUuid() {
    }
}

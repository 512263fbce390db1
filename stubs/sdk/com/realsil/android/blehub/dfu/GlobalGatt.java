/*
 * Stand-in for the old Realsil DFU library's shared GATT layer (the library is not served): holds
 * the device's Bluetooth adapter for RealsilDfu. It opens no GATT links itself.
 */
package com.realsil.android.blehub.dfu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public final class GlobalGatt {

    private static GlobalGatt sInstance;

    private final Context mContext;
    private BluetoothAdapter mAdapter;

    private GlobalGatt(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized void initial(Context context) {
        if (sInstance == null) {
            sInstance = new GlobalGatt(context);
        }
    }

    public static synchronized GlobalGatt getInstance() {
        return sInstance;
    }

    /**
     * True when the device has a Bluetooth adapter.
     */
    public synchronized boolean initialize() {
        if (mAdapter == null) {
            BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mAdapter = manager != null ? manager.getAdapter() : null;
        }
        return mAdapter != null;
    }

    synchronized boolean isInitialized() {
        return mAdapter != null;
    }

    public synchronized void closeAll() {
        mAdapter = null;
    }
}

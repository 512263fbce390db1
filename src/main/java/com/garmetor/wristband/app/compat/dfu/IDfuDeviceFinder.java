/*
 * Contract for finding the device to update from an optional address and name within a timeout,
 * reporting the found BluetoothDevice or an error code; cancel and release end the search.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IDfuDeviceFinder {

    interface Listener {
        void onPrepared(@NonNull BluetoothDevice dfuDevice);

        void onError(int errorCode);
    }

    void setListener(Listener listener);

    void prepare(@Nullable String dfuAddress, @Nullable String dfuName, int timeOut);

    void cancel();

    void release();
}

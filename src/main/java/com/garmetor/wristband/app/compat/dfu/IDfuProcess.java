/*
 * Base for the update runners: it holds the context and a listener that subclasses call with
 * success, errors and progress. Callers set the listener, call init, call prepare with device,
 * file path and hardware-upgrade flag, then release.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;

public abstract class IDfuProcess {

    interface Listener {
        void onSuccess();

        void onError(int errorCode);

        void onProgressChanged(int progress);
    }

    protected Context mContext;
    protected Listener mListener;

    public IDfuProcess(Context context) {
        mContext = context;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    abstract void init();

    abstract void release();

    abstract void prepare(@NonNull BluetoothDevice device, @NonNull String filePath, boolean hardwareUpgrade);


}

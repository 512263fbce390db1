/*
 * This device finder never finds a device: prepare ignores the address, name and timeout and at
 * once reports error Integer.MAX_VALUE to the listener, if one is set.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.support.annotation.Nullable;

class DefaultDfuDeviceFinder implements IDfuDeviceFinder {

    private Listener mListener;

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void prepare(@Nullable String macAddress, @Nullable String deviceName, int timeout) {
        if (mListener != null) {
            mListener.onError(Integer.MAX_VALUE);
        }
    }

    @Override
    public void release() {
        mListener = null;
    }

    @Override
    public void cancel() {

    }
}

/*
 * This mode checker's prepare ignores the dongle flag and at once reports error Integer.MAX_VALUE
 * to the listener, when one is set.
 */
package com.garmetor.wristband.app.compat.dfu;

class DefaultDfuModeChecker implements IDfuModeChecker {

    private Listener mListener;

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void prepare(boolean isDongle) {
        if (mListener != null) {
            mListener.onError(Integer.MAX_VALUE);
        }
    }

    @Override
    public void release() {
        mListener = null;
    }
}

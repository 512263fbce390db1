/*
 * Checks that a local update file exists and has a .bin or .zip name, and reports the result to
 * the listener on the caller's thread.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.text.TextUtils;

import java.io.File;

class DefaultDfuFileChecker implements IDfuFileChecker {

    private Listener mListener;

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void prepare(String filePath) {

        // Error codes: 0 for a null or empty path, 1 when the file is missing, and 3 for any other
        // extension. The name check is case-sensitive, so "fw.BIN" gets 3.
        if (TextUtils.isEmpty(filePath)) {
            notifyOnError(0);
            return;
        }

        File file;
        try {
            file = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        if (file == null || !file.exists()) {
            notifyOnError(1);
        } else if (file.getName().endsWith(".bin") || file.getName().endsWith(".zip")){
            notifyOnPrepared(filePath);
        } else {
            notifyOnError(3);
        }
    }

    @Override
    public void release() {
        // Once the listener is cleared, later notifications do nothing.
        mListener = null;
    }

    private void notifyOnError(int error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    private void notifyOnPrepared(String filePath) {
        if (mListener != null) {
            mListener.onPrepared(filePath);
        }
    }
}

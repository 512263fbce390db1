/*
 * Contract for turning a URL into a local update file path, given through onPrepared, or an error
 * code.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.support.annotation.NonNull;

public interface IDfuFileChecker {

    interface Listener {
        void onPrepared(@NonNull String dfuFilePath);

        void onError(int errorCode);
    }

    void setListener(Listener listener);

    void prepare(String url);

    void release();

}

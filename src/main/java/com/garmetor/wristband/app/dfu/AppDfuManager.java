/*
 * Builds a DfuManager set up with the app's file URI checker, device mode checker and device
 * finder, then forwards callback setup, init, start, cancel and release to it unchanged. start
 * always passes true as DfuManager's second argument.
 */
package com.garmetor.wristband.app.dfu;

import android.content.Context;

import com.garmetor.wristband.app.compat.dfu.DfuCallback;
import com.garmetor.wristband.app.compat.dfu.DfuFileUriChecker;
import com.garmetor.wristband.app.compat.dfu.DfuManager;

public class AppDfuManager {

    private DfuManager mDfuManager;

    public AppDfuManager(Context context) {
        // Every dependency is set in the constructor, before any caller can reach init or start.
        mDfuManager = new DfuManager(context);
        mDfuManager.setDfuFileChecker(new DfuFileUriChecker(context));
        mDfuManager.setDfuModeChecker(new AppDfuModeChecker());
        mDfuManager.setDfuDeviceFinder(new AppDfuDeviceFinder(context));
    }

    public void setDfuCallback(DfuCallback dfuCallback) {
        mDfuManager.setDfuCallback(dfuCallback);
    }

    public void start(String fileUri) {
        mDfuManager.start(fileUri, true);
    }

    public void init() {
        mDfuManager.init();
    }

    public void cancel() {
        mDfuManager.cancel();
    }

    public void release() {
        mDfuManager.release();
    }
}

/*
 * Base lifecycle for sport service helpers: subclasses implement init and release and check
 * isPaused, which pause and resume toggle; overrides must call super.
 */
package com.garmetor.wristband.app.sport.func;

import android.support.annotation.CallSuper;

public abstract class SportServiceFunction {

    private boolean mPaused = false;

    public SportServiceFunction() {
    }

    @CallSuper
    public void pause() {
        mPaused = true;
    }

    @CallSuper
    public void resume() {
        mPaused = false;
    }

    public final boolean isPaused() {
        return mPaused;
    }

    public abstract void init();

    public abstract void release();
}

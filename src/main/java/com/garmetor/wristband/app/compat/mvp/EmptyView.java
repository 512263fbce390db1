/*
 * Do-nothing BaseView for presenters that need no screen: both providers return null and both
 * toast methods ignore their input.
 */
package com.garmetor.wristband.app.compat.mvp;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

/**
 * Mvp模式，空的View
 */
public class EmptyView implements BaseView {

    @Nullable
    @Override
    public Activity provideActivity() {
        // Callers must handle the null that BaseView permits.
        return null;
    }

    @Nullable
    @Override
    public Context provideContext() {
        return null;
    }

    @Override
    public void toast(@StringRes int res) {

    }

    @Override
    public void toast(@NonNull String text) {

    }
}

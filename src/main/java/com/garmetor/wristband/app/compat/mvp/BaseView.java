/*
 * View contract for presenters: toast messages plus an Activity and Context that may be null.
 */
package com.garmetor.wristband.app.compat.mvp;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

public interface BaseView extends ToastView {

    @Nullable
    Activity provideActivity();
    @Nullable
    Context provideContext();
}

/*
 * Two ways to show a short user message: by string resource id or by text.
 */
package com.garmetor.wristband.app.compat.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public interface ToastView {

    void toast(@StringRes int res);

    void toast(@NonNull String text);
}

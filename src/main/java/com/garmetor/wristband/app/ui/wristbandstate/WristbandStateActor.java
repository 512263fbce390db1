/*
 * Defines the status prompts a screen can show (progress, info, failure, success), each taking a
 * string resource id or literal text, plus dismissal and an enable switch; getInstance supplies
 * the dialog-backed implementation.
 */
package com.garmetor.wristband.app.ui.wristbandstate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public abstract class WristbandStateActor {

    /**
     * Returns a fresh implementation on every call, so each caller gets its own dialog bound to
     * the given context.
     */
    public static WristbandStateActor getInstance(Context context) {
        return new WristbandStateActorImpl(context);
    }

    public abstract void dismiss();

    public abstract void showProgress(@StringRes int msgId);

    public abstract void showProgress(@NonNull String message);

    public abstract void showInfo(@StringRes int msgId);

    public abstract void showInfo(@NonNull String message);

    public abstract void showFailed(@StringRes int msgId);

    public abstract void showFailed(@NonNull String message);

    public abstract void showSuccess(@StringRes int msgId);

    public abstract void showSuccess(@NonNull String message);

    public abstract void setEnabled(boolean enabled);

}

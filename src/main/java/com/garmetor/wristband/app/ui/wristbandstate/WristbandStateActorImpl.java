/*
 * Backs each status prompt with one prompt dialog created for the given context. Progress calls
 * reuse an already visible progress dialog by swapping its text. Info, failure and success prompts
 * are shown with a fixed delay argument. While disabled, every show call closes the dialog instead
 * of showing anything.
 */
package com.garmetor.wristband.app.ui.wristbandstate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import cn.lorrovel.dialog.iostyle.PromptDialog;

class WristbandStateActorImpl extends WristbandStateActor {

    /**
     * Passed as the delay argument to every info, failure and success prompt; progress prompts get
     * none and stay until dismissed or replaced.
     */
    private static final long DISMISS_DELAY = 2000;

    private PromptDialog mPromptDialog;

    /**
     * Turning this off takes effect on the next show call, which then dismisses the dialog;
     * setEnabled itself closes nothing.
     */
    private boolean mEnabled = true;

    WristbandStateActorImpl(Context context) {
        mPromptDialog = new PromptDialog(context);
    }

    @Override
    public void dismiss() {
        mPromptDialog.dismiss();
    }

    @Override
    public void showProgress(@StringRes int msgId) {
        if (!mEnabled) {
            // Dismissing rather than just returning closes any prompt left open from before the
            // actor was disabled.
            dismiss();
            return;
        }
        // Replacing the text keeps the visible progress dialog in place instead of showing it
        // again for each step of a long operation.
        if (mPromptDialog.isShowingProgress()) {
            mPromptDialog.setText(mPromptDialog.getContext().getString(msgId));
        } else {
            mPromptDialog.showProgress(msgId, false);
        }
    }

    @Override
    public void showProgress(@NonNull String message) {
        if (!mEnabled) {
            dismiss();
            return;
        }
        if (mPromptDialog.isShowingProgress()) {
            mPromptDialog.setText(message);
        } else {
            mPromptDialog.showProgress(message, false);
        }
    }

    @Override
    public void showInfo(@StringRes int msgId) {
        if (!mEnabled) {
            dismiss();
            return;
        }
        mPromptDialog.showInfo(msgId, false, DISMISS_DELAY);
    }

    @Override
    public void showInfo(@NonNull String message) {
        if (!mEnabled) {
            dismiss();
            return;
        }
        mPromptDialog.showInfo(message, false, DISMISS_DELAY);
    }

    @Override
    public void showFailed(@StringRes int msgId) {
        if (!mEnabled) {
            dismiss();
            return;
        }
        mPromptDialog.showFailed(msgId, false, DISMISS_DELAY);
    }

    @Override
    public void showFailed(@NonNull String message) {
        if (!mEnabled) {
            dismiss();
            return;
        }
        mPromptDialog.showFailed(message, false, DISMISS_DELAY);
    }

    @Override
    public void showSuccess(@StringRes int msgId) {
        if (!mEnabled) {
            dismiss();
            return;
        }
        mPromptDialog.showSuccess(msgId, false, DISMISS_DELAY);
    }

    @Override
    public void showSuccess(@NonNull String message) {
        if (!mEnabled) {
            dismiss();
            return;
        }
        mPromptDialog.showSuccess(message, false, DISMISS_DELAY);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}

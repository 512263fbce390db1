/*
 * Routes status prompts to the actor of whichever activity is on top of a stack of registered
 * activities, and remembers the last progress message so it can be shown again. Activities push
 * themselves on and pop themselves off. Popping replays the remembered progress on the new top
 * activity or, if no progress is pending, dismisses its prompt. Calls made while no suitable
 * activity is on top still update the remembered state.
 */
package com.garmetor.wristband.app.ui.wristbandstate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import java.util.Stack;

public class WristbandStateManager extends WristbandStateActor {

    /**
     * Volatile together with the two null checks in getInstance, so only one instance is created
     * and other threads see it fully built.
     */
    private volatile static WristbandStateManager instance;

    public static WristbandStateManager getInstance() {
        if (instance == null) {
            synchronized (WristbandStateManager.class) {
                if (instance == null) {
                    instance = new WristbandStateManager();
                }
            }
        }
        return instance;
    }

    private Stack<Activity> stack = new Stack<>();
    private String mCacheText;
    /**
     * At most one of mCacheText and mCacheResId is set at a time; null and zero mean unset.
     */
    private int mCacheResId;
    /**
     * True between a progress call and the next dismiss, info, failure or success call; decides
     * whether restoreProgress replays or dismisses.
     */
    private boolean mShowProgress;

    private WristbandStateManager() {
    }

    public void pop(Activity activity) {
        if (activity != null) {
            stack.remove(activity);
        }
        restoreProgress();
    }

    /**
     * Pushing does not replay the remembered progress; only pop does.
     */
    public void push(Activity activity) {
        stack.add(activity);
    }

    private WristbandStateActor getActor() {
        if (stack.size() <= 0) {
            return null;
        }
        Activity activity = stack.get(stack.size() - 1);
        // Returns null when the top activity does not implement WristbandStateView, so prompts are
        // skipped but still cached.
        if (activity != null && activity instanceof WristbandStateView) {
            return ((WristbandStateView) activity).getActor();
        }
        return null;
    }

    @Override
    public void dismiss() {
        WristbandStateActor stateActor = getActor();
        if (stateActor != null) {
            stateActor.dismiss();
        }
        mCacheText = null;
        mCacheResId = 0;
        mShowProgress = false;
    }

    public void restoreProgress() {
        // If progress was shown with resource id 0, both checks below fail and nothing is shown.
        if (mShowProgress) {
            if (mCacheText != null) {
                showProgress(mCacheText);
            } else if (mCacheResId != 0) {
                showProgress(mCacheResId);
            }
        } else {
            // Dismiss also clears the cache, so later pops stay quiet until a new progress call.
            dismiss();
        }
    }
    @Override
    public void showProgress(@StringRes int msgId) {
        WristbandStateActor stateActor = getActor();
        if (stateActor != null) {
            stateActor.showProgress(msgId);
        }
        mCacheText = null;
        mCacheResId = msgId;
        mShowProgress = true;
    }

    @Override
    public void showProgress(@NonNull String message) {
        WristbandStateActor stateActor = getActor();
        if (stateActor != null) {
            stateActor.showProgress(message);
        }
        mCacheText = message;
        mCacheResId = 0;
        mShowProgress = true;
    }

    @Override
    public void showInfo(@StringRes int msgId) {
        WristbandStateActor stateActor = getActor();
        if (stateActor != null) {
            stateActor.showInfo(msgId);
        }
        // Leaves the cached progress text in place, but with the flag false the next pop dismisses
        // instead of replaying it.
        mShowProgress = false;
    }

    @Override
    public void showInfo(@NonNull String message) {
        WristbandStateActor stateActor = getActor();
        if (stateActor != null) {
            stateActor.showInfo(message);
        }
        mShowProgress = false;
    }

    @Override
    public void showFailed(@StringRes int msgId) {
        WristbandStateActor stateActor = getActor();
        if (stateActor != null) {
            stateActor.showFailed(msgId);
        }
        mShowProgress = false;
    }

    @Override
    public void showFailed(@NonNull String message) {
        WristbandStateActor stateActor = getActor();
        if (stateActor != null) {
            stateActor.showFailed(message);
        }
        mShowProgress = false;
    }

    @Override
    public void showSuccess(@StringRes int msgId) {
        WristbandStateActor stateActor = getActor();
        if (stateActor != null) {
            stateActor.showSuccess(msgId);
        }
        mShowProgress = false;
    }

    @Override
    public void showSuccess(@NonNull String message) {
        WristbandStateActor stateActor = getActor();
        if (stateActor != null) {
            stateActor.showSuccess(message);
        }
        mShowProgress = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }
}

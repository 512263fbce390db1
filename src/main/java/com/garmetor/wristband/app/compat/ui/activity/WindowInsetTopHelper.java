/*
 * Delivers the height of the top system window inset once, through an AsyncSubject that emits only
 * its last value, and only after it completes. Below KitKat the value is 0, and before API 21 it
 * is the status bar height from DisplayUtils. From API 21 on, it comes from the first
 * window-insets pass over the content view.
 */
package com.garmetor.wristband.app.compat.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

import com.garmetor.wristband.app.compat.util.DisplayUtils;

import io.reactivex.subjects.AsyncSubject;

public class WindowInsetTopHelper {

    /**
     * Subscribers that arrive after completion still get the value; subscribers that arrive
     * earlier wait for it.
     */
    private AsyncSubject<Integer> mAsyncSubject = AsyncSubject.create();

    public WindowInsetTopHelper(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mAsyncSubject.onNext(0);
            mAsyncSubject.onComplete();
        } else if (Build.VERSION.SDK_INT < 21) {
            mAsyncSubject.onNext(DisplayUtils.getStatusBarHeight(activity));
            mAsyncSubject.onComplete();
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView().findViewById(android.R.id.content),
                    new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                            int insetTop = insets.getSystemWindowInsetTop();
                            mAsyncSubject.onNext(Integer.valueOf(insetTop));
                            // Once the subject completes, later insets passes are ignored, so only
                            // the first top value is kept.
                            mAsyncSubject.onComplete();
                            return insets;
                        }
                    }
            );
        }
    }

    public AsyncSubject<Integer> getWindowInsetTop() {
        return mAsyncSubject;
    }

}

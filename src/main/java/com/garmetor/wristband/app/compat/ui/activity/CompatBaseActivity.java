/*
 * Base activity that shows short toasts, sets the full-screen or translucent status bar mode at
 * creation, and after any setContentView binds ButterKnife views and may pad the content view by
 * the top window inset. onCreate must run before setContentView, because setupView can reach
 * mWindowInsetTopHelper, which onCreate creates. Subclasses opt in by overriding
 * isTranslucentStatus and isFitContentView, and the inset value arrives asynchronously through
 * WindowInsetTopHelper.
 */
package com.garmetor.wristband.app.compat.ui.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garmetor.wristband.app.compat.mvp.ToastView;

import io.reactivex.functions.Consumer;

public abstract class CompatBaseActivity extends AppCompatActivity implements ToastView {

    /**
     * Created in onCreate and null before it, so getWindowInsetTop needs onCreate to have run
     * first.
     */
    private WindowInsetTopHelper mWindowInsetTopHelper;

    protected boolean isTranslucentStatus() {
        return false;
    }

    protected boolean isFitContentView() {
        return false;
    }

    @Override
    public void toast(@NonNull String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(@StringRes int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FullScreenHelper.setFullScreen(this, isTranslucentStatus(), false);
        mWindowInsetTopHelper = new WindowInsetTopHelper(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setupView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupView();
    }

    private void setupView() {
        ButterKnife.bind(this);

        // Padding is applied only when both hooks return true, and the top inset becomes the
        // content view's padding through FullScreenHelper.
        if (isTranslucentStatus() && isFitContentView()) {
            final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            getWindowInsetTop(new Consumer<Integer>() {
                @Override
                public void accept(@NonNull Integer integer) throws Exception {
                    FullScreenHelper.setViewPadding(contentView, integer);
                }
            });
        }
    }

    public void getWindowInsetTop(Consumer<Integer> consumer) {
        // The helper holds an AsyncSubject, so the consumer gets the final inset once the subject
        // completes, or right away if it already has.
        mWindowInsetTopHelper.getWindowInsetTop().subscribe(consumer);
    }
}

/*
 * Base activity that makes the window full screen in onCreate, binds ButterKnife views after every
 * setContentView variant, and shows short toasts for the ToastView interface. Subclasses steer it
 * by overriding isFullScreen and fitContentView, and both default to true. Binding and status-bar
 * fitting run inside setContentView, so they happen only once a layout exists, and an activity
 * that never sets a layout gets neither.
 */
package com.garmetor.wristband.app.compat.ui.activity.old;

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
import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;

/**
 * 低版本适配使用的基类
 * <p>
 * 在 {@link #onCreate(Bundle)} 方法中根据是否需要全屏 {@link #isFullScreen()}，修改窗口的全屏属性
 * <p>
 * 在 {@link #setContentView} 方法中调用，ButterKnife 绑定视图
 * <p>
 * 在 {@link #setupView()} 方法中调用，根据是否需要全屏{@link #isFullScreen()} 并且 是否需要适应系统窗口 {@link #fitContentView()} 适应系统窗口
 * <p>
 * 实现了 {@link ToastView} 的方法 {@link #toast(int)} / {@link #toast(String)}
 */
public abstract class OldCompatBaseActivity extends AppCompatActivity implements ToastView {

    @Override
    public void toast(@NonNull String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(@StringRes int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFullScreen()) {
            // Called from onCreate, so it normally runs before a subclass sets its layout in its
            // own onCreate.
            FullScreenHelper.setFullScreen(this, true, false);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads funnel into setupView, so binding happens whichever way the layout
        // is supplied.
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
        // Binds against the whole activity and must follow super.setContentView, or the annotated
        // views would not yet be in the hierarchy.
        ButterKnife.bind(this);

        if (isFullScreen() && fitContentView()) {
            // Targets the android.R.id.content frame, which wraps whatever layout was set, rather
            // than the subclass's own root view.
            FullScreenHelper.setFitStatusBar(getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }


    /**
     * 全屏时内容视图是否需要适应状态栏
     */
    protected boolean fitContentView() {
        return true;
    }

    /**
     * 是否需要全屏
     */
    protected boolean isFullScreen() {
        return true;
    }

}

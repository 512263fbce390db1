/*
 * Base activity that injects itself, lets the subclass build its screen, then forwards every
 * lifecycle event and activity result to the injected presenter. The activity also serves as the
 * view's Activity and Context.
 */
package com.garmetor.wristband.app.compat.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * Mvp模式的Toolbar Activity基类
 * <p>
 * 在 {@link #onCreate(Bundle)} 中先注入(AndroidInjection)，再调用子类的 {@link #onCreate(Bundle, int)}，
 * 最后调用 Presenter 的 onCreate；其余生命周期转发给 {@link #mPresenter}
 */
public abstract class CompatMvpToolbarActivity<Presenter extends BasePresenter> extends CompatToolbarActivity
        implements BaseView {

    @Inject
    protected Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so mPresenter is set before the superclass's
        // creation runs and before the presenter is first called.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Flags are always 0 when called from here.
        onCreate(savedInstanceState, 0);
        mPresenter.onCreate();
    }

    /**
     * 子类在这里初始化(设置布局等)，此时已完成注入，Presenter 的 onCreate 在其后调用
     */
    protected void onCreate(@Nullable Bundle savedInstanceState, int flags) {

    }

    @Override
    protected void onStart() {
        // Each hook runs the framework step first and then the presenter's, including onDestroy.
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public Activity provideActivity() {
        // Returns the activity itself, so the result is never null despite the annotation.
        return this;
    }

    @Nullable
    @Override
    public Context provideContext() {
        return this;
    }
}

/*
 * Base fragment for MVP screens. Dagger injects the presenter in onAttach, and each callback from
 * onCreate to onDestroy, plus activity results, is passed on to the presenter after the superclass
 * has handled it. The base class's two-argument view hook is sealed, so the presenter's
 * onCreateView always runs before the subclass's three-argument hook. The fragment also serves as
 * the presenter's view, handing out its activity and context.
 */
package com.garmetor.wristband.app.compat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.compat.mvp.FragmentPresenter;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * Mvp模式的Fragment基类
 * <p>
 * 在 {@link #onAttach(Context)} 中注入(AndroidSupportInjection)，视图创建后先通知 Presenter，
 * 再调用子类的 {@link #onCreateView(LayoutInflater, Bundle, Object)}
 */
public abstract class CompatMvpFragment<Presenter extends FragmentPresenter> extends CompatBaseFragment
        implements BaseView {

    /**
     * Assigned in onAttach, before any of the callbacks below that use it.
     */
    @Inject
    protected Presenter mPresenter;

    @Override
    public void onAttach(Context context) {
        // Injecting before super.onAttach ensures mPresenter is set before the framework goes on
        // to onCreate.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }

    @Override
    protected final void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Presenter first, then the subclass, which always receives null as arg.
        mPresenter.onCreateView();
        onCreateView(inflater, savedInstanceState, null);
    }

    /**
     * 视图已绑定(ButterKnife)，Presenter 的 onCreateView 已调用
     */
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState, Object arg) {

    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public Activity provideActivity() {
        // Null while the fragment is not attached; the same holds for provideContext.
        return getActivity();
    }

    @Nullable
    @Override
    public Context provideContext() {
        return getContext();
    }
}

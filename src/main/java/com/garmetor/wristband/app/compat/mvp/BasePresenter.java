/*
 * Empty lifecycle hooks that a presenter overrides as needed; the host activity calls each one
 * after its own matching step, and mView is field-injected, so it is not available in a
 * constructor.
 */
package com.garmetor.wristband.app.compat.mvp;

import android.content.Intent;

import javax.inject.Inject;

/**
 * Mvp模式，Presenter的基类
 * <p>
 * 视图 {@link #mView} 由Dagger注入，生命周期方法由宿主(Activity/Fragment)转发
 */
public abstract class BasePresenter<MvpView extends BaseView> {

    @Inject
    protected MvpView mView;

    public void onCreate() {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

/*
 * Presenter base with empty view-creation and view-destruction hooks that subclasses may override.
 */
package com.garmetor.wristband.app.compat.mvp;

public abstract class FragmentPresenter<MvpView extends BaseView> extends BasePresenter<MvpView> {

    public void onCreateView() {

    }

    public void onDestroyView() {

    }
}

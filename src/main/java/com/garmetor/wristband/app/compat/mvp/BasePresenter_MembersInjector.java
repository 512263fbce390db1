/*
 * Fills the mView field of a BasePresenter from a Provider. create wraps the provider, and
 * injectMembers takes one view from it on each call and hands it to the static injectMView, which
 * other injectors reuse to set the field directly.
 */
package com.garmetor.wristband.app.compat.mvp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePresenter_MembersInjector<MvpView extends BaseView> implements MembersInjector<BasePresenter<MvpView>> {
    private final Provider<MvpView> mViewProvider;

    public BasePresenter_MembersInjector(Provider<MvpView> mViewProvider) {
        this.mViewProvider = mViewProvider;
    }

    public static <MvpView extends BaseView> MembersInjector<BasePresenter<MvpView>> create(Provider<MvpView> mViewProvider) {
        return new BasePresenter_MembersInjector<>(mViewProvider);
    }

    @Override
    public void injectMembers(BasePresenter<MvpView> instance) {
        // Each call makes a new get(), so each presenter receives whatever the provider supplies
        // at that moment.
        injectMView(instance, this.mViewProvider.get());
    }

    public static <MvpView extends BaseView> void injectMView(BasePresenter<MvpView> instance, MvpView mView) {
        instance.mView = mView;
    }
}

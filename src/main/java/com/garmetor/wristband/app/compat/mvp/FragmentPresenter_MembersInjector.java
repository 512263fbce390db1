/*
 * Sets a FragmentPresenter's view from a Provider by delegating to
 * BasePresenter_MembersInjector.injectMView, because the mView field lives in BasePresenter.
 */
package com.garmetor.wristband.app.compat.mvp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentPresenter_MembersInjector<MvpView extends BaseView> implements MembersInjector<FragmentPresenter<MvpView>> {

    private final Provider<MvpView> mViewProvider;

    public FragmentPresenter_MembersInjector(Provider<MvpView> mViewProvider) {
        this.mViewProvider = mViewProvider;
    }

    public static <MvpView extends BaseView> MembersInjector<FragmentPresenter<MvpView>> create(Provider<MvpView> mViewProvider) {
        return new FragmentPresenter_MembersInjector<>(mViewProvider);
    }

    @Override
    public void injectMembers(FragmentPresenter<MvpView> instance) {
        // Each call takes a new value from the provider, and the view is the only member this
        // injector sets.
        BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    }
}

/*
 * Puts a presenter into a CompatMvpToolbarActivity's mPresenter field. create wraps a Provider,
 * and injectMembers takes one value from it on each call and passes it to the static
 * injectMPresenter, which assigns the field directly.
 */
package com.garmetor.wristband.app.compat.ui.activity;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Presenter is bound by the raw BasePresenter type, so the presenter's view type is not checked
 * here.
 */
public final class CompatMvpToolbarActivity_MembersInjector<Presenter extends BasePresenter>
        implements MembersInjector<CompatMvpToolbarActivity<Presenter>> {

    private final Provider<Presenter> mPresenterProvider;

    public CompatMvpToolbarActivity_MembersInjector(Provider<Presenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <Presenter extends BasePresenter> MembersInjector<CompatMvpToolbarActivity<Presenter>> create(
            Provider<Presenter> mPresenterProvider) {
        return new CompatMvpToolbarActivity_MembersInjector<>(mPresenterProvider);
    }

    @Override
    public void injectMembers(CompatMvpToolbarActivity<Presenter> instance) {
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static <Presenter extends BasePresenter> void injectMPresenter(
            CompatMvpToolbarActivity<Presenter> instance, Presenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}

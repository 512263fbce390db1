/*
 * Dagger members injector that fills the mPresenter field of an OldCompatMvpToolbarActivity.
 * injectMembers takes a presenter from the stored Provider on each call, while the static
 * injectMPresenter assigns one supplied directly. The field is written directly, so it has to stay
 * visible to this package.
 */
package com.garmetor.wristband.app.compat.ui.activity.old;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OldCompatMvpToolbarActivity_MembersInjector<Presenter extends BasePresenter> implements MembersInjector<OldCompatMvpToolbarActivity<Presenter>> {
  private final Provider<Presenter> mPresenterProvider;

  public OldCompatMvpToolbarActivity_MembersInjector(Provider<Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <Presenter extends BasePresenter> MembersInjector<OldCompatMvpToolbarActivity<Presenter>> create(
      Provider<Presenter> mPresenterProvider) {
    return new OldCompatMvpToolbarActivity_MembersInjector<Presenter>(mPresenterProvider);
  }

  @Override
  public void injectMembers(OldCompatMvpToolbarActivity<Presenter> instance) {
    // get() is called once per injection, so whether instances are shared depends on the
    // provider's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <Presenter extends BasePresenter> void injectMPresenter(
      OldCompatMvpToolbarActivity<Presenter> instance, Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}

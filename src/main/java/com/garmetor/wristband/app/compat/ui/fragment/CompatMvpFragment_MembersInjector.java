/*
 * Dagger members injector that fills the mPresenter field of a CompatMvpFragment. injectMembers
 * takes a presenter from the stored Provider on each call, while the static injectMPresenter
 * assigns one supplied directly. The field is written directly, so it has to stay visible to this
 * package.
 */
package com.garmetor.wristband.app.compat.ui.fragment;

import com.garmetor.wristband.app.compat.mvp.FragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompatMvpFragment_MembersInjector<Presenter extends FragmentPresenter> implements MembersInjector<CompatMvpFragment<Presenter>> {
  private final Provider<Presenter> mPresenterProvider;

  public CompatMvpFragment_MembersInjector(Provider<Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <Presenter extends FragmentPresenter> MembersInjector<CompatMvpFragment<Presenter>> create(
      Provider<Presenter> mPresenterProvider) {
    return new CompatMvpFragment_MembersInjector<Presenter>(mPresenterProvider);
  }

  @Override
  public void injectMembers(CompatMvpFragment<Presenter> instance) {
    // One get() per injection, so instance sharing follows the provider's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <Presenter extends FragmentPresenter> void injectMPresenter(
      CompatMvpFragment<Presenter> instance, Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}

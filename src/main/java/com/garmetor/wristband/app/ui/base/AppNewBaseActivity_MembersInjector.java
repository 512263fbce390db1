/*
 * Fills the presenter field of an AppNewBaseActivity by drawing one instance from the provider and
 * passing the assignment on to CompatMvpToolbarActivity's injector.
 */
package com.garmetor.wristband.app.ui.base;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppNewBaseActivity_MembersInjector<Presenter extends BasePresenter> implements MembersInjector<AppNewBaseActivity<Presenter>> {
  private final Provider<Presenter> mPresenterProvider;

  public AppNewBaseActivity_MembersInjector(Provider<Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <Presenter extends BasePresenter> MembersInjector<AppNewBaseActivity<Presenter>> create(
      Provider<Presenter> mPresenterProvider) {
    return new AppNewBaseActivity_MembersInjector<Presenter>(mPresenterProvider);
  }

  @Override
  public void injectMembers(AppNewBaseActivity<Presenter> instance) {
    // The parent's static inject method does the actual write, so this class only supplies the
    // value for its own subtype.
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}

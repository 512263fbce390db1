/*
 * Fills in the presenter of a sport screen through the Dagger MembersInjector contract. The
 * provider is kept at construction and asked for one value on each injectMembers call. That value
 * goes to the parent activity's injector, so the presenter field is set in one place.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportBaseActivity_MembersInjector<Presenter extends BasePresenter>
    implements MembersInjector<SportBaseActivity<Presenter>> {
  private final Provider<Presenter> mPresenterProvider;

  public SportBaseActivity_MembersInjector(Provider<Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <Presenter extends BasePresenter> MembersInjector<SportBaseActivity<Presenter>> create(Provider<Presenter> mPresenterProvider) {
    return new SportBaseActivity_MembersInjector<Presenter>(mPresenterProvider);
  }

  @Override
  public void injectMembers(SportBaseActivity<Presenter> instance) {
    // The provider decides whether each call returns a new presenter or a shared one.
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}

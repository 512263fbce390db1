/*
 * Dagger members injector for the sport detail presenter. It holds a view provider, and each
 * injectMembers call hands the view from get() to BasePresenter_MembersInjector.injectMView, which
 * sets the presenter's view.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportDetailContract_Presenter_MembersInjector implements MembersInjector<SportDetailContract.Presenter> {
  private final Provider<SportDetailContract.View> mViewProvider;

  public SportDetailContract_Presenter_MembersInjector(
      Provider<SportDetailContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportDetailContract.Presenter> create(
      Provider<SportDetailContract.View> mViewProvider) {
    return new SportDetailContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportDetailContract.Presenter instance) {
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

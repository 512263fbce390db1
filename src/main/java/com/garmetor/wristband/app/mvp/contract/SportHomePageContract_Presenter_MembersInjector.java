/*
 * Dagger members injector for the sport home page presenter. It holds a view provider, and each
 * injectMembers call gives the presenter a view from get() through
 * BasePresenter_MembersInjector.injectMView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHomePageContract_Presenter_MembersInjector implements MembersInjector<SportHomePageContract.Presenter> {
  private final Provider<SportHomePageContract.View> mViewProvider;

  public SportHomePageContract_Presenter_MembersInjector(
      Provider<SportHomePageContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportHomePageContract.Presenter> create(
      Provider<SportHomePageContract.View> mViewProvider) {
    return new SportHomePageContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportHomePageContract.Presenter instance) {
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

/*
 * Fills in the view of an already built SportingContract.Presenter for Dagger. Each injectMembers
 * call draws one view from the provider.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportingContract_Presenter_MembersInjector implements MembersInjector<SportingContract.Presenter> {
  private final Provider<SportingContract.View> mViewProvider;

  public SportingContract_Presenter_MembersInjector(Provider<SportingContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportingContract.Presenter> create(
      Provider<SportingContract.View> mViewProvider) {
    return new SportingContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportingContract.Presenter instance) {
    // Only the view is injected, since the abstract presenter declares no injected fields. Each
    // call asks the provider anew.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

/*
 * Dagger members injector for the sport history presenter. It keeps a provider of
 * SportHistoryContract.View, and each injectMembers call takes one view from it and sets it
 * through BasePresenter_MembersInjector.injectMView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHistoryContract_Presenter_MembersInjector implements MembersInjector<SportHistoryContract.Presenter> {
  private final Provider<SportHistoryContract.View> mViewProvider;

  public SportHistoryContract_Presenter_MembersInjector(
      Provider<SportHistoryContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportHistoryContract.Presenter> create(
      Provider<SportHistoryContract.View> mViewProvider) {
    return new SportHistoryContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportHistoryContract.Presenter instance) {
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

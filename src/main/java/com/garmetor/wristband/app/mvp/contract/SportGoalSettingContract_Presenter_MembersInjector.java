/*
 * Dagger members injector for the sport goal presenter. It stores a provider of the matching View
 * and, whenever injectMembers runs, passes one get() result to
 * BasePresenter_MembersInjector.injectMView to fill the presenter.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportGoalSettingContract_Presenter_MembersInjector implements MembersInjector<SportGoalSettingContract.Presenter> {
  private final Provider<SportGoalSettingContract.View> mViewProvider;

  public SportGoalSettingContract_Presenter_MembersInjector(
      Provider<SportGoalSettingContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportGoalSettingContract.Presenter> create(
      Provider<SportGoalSettingContract.View> mViewProvider) {
    return new SportGoalSettingContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportGoalSettingContract.Presenter instance) {
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

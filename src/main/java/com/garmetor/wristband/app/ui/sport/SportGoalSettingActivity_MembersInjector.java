/*
 * Dagger injector for the goal-setting screen. It keeps a presenter provider, and when
 * injectMembers runs it fetches one presenter and hands it to the base activity's injector, which
 * stores it in the presenter field that Save uses.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportGoalSettingActivity_MembersInjector implements MembersInjector<SportGoalSettingActivity> {
  private final Provider<SportGoalSettingContract.Presenter> mPresenterProvider;

  public SportGoalSettingActivity_MembersInjector(
      Provider<SportGoalSettingContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SportGoalSettingActivity> create(
      Provider<SportGoalSettingContract.Presenter> mPresenterProvider) {
    return new SportGoalSettingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SportGoalSettingActivity instance) {
    // get() is called on every injection, so each injected activity asks the provider afresh.
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}

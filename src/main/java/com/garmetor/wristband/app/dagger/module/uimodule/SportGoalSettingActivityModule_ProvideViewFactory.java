/*
 * Supplies a SportGoalSettingContract.View by passing the SportGoalSettingActivity from
 * activityProvider through SportGoalSettingActivityModule.provideView, which returns that activity
 * unchanged. get() relies on the stored provider, and proxyProvideView accepts the module and
 * activity directly. Both throw on a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportGoalSettingActivityModule_ProvideViewFactory implements Factory<SportGoalSettingContract.View> {
  private final SportGoalSettingActivityModule module;

  private final Provider<SportGoalSettingActivity> activityProvider;

  public SportGoalSettingActivityModule_ProvideViewFactory(
      SportGoalSettingActivityModule module,
      Provider<SportGoalSettingActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportGoalSettingContract.View get() {
    // The activity is fetched on each call and not cached. A null from provideView throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportGoalSettingActivityModule_ProvideViewFactory create(
      SportGoalSettingActivityModule module,
      Provider<SportGoalSettingActivity> activityProvider) {
    // Only records the module and provider; the activity is not requested until get().
    return new SportGoalSettingActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportGoalSettingContract.View proxyProvideView(SportGoalSettingActivityModule instance,
      SportGoalSettingActivity activity) {
    // Because provideView returns its argument as is, a null activity passed here ends in
    // NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

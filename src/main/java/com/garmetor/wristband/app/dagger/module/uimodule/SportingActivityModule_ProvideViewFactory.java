/*
 * Supplies a SportingContract.View by passing the SportingActivity from activityProvider through
 * SportingActivityModule.provideView, which returns the activity unchanged. get() uses the stored
 * provider, and proxyProvideView takes the module and activity directly. Both reject a null
 * result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportingActivityModule_ProvideViewFactory implements Factory<SportingContract.View> {
  private final SportingActivityModule module;

  private final Provider<SportingActivity> activityProvider;

  public SportingActivityModule_ProvideViewFactory(SportingActivityModule module,
      Provider<SportingActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportingContract.View get() {
    // Each call fetches the activity anew and caches nothing. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportingActivityModule_ProvideViewFactory create(SportingActivityModule module,
      Provider<SportingActivity> activityProvider) {
    // Only records the module and provider; the activity is fetched later by get().
    return new SportingActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportingContract.View proxyProvideView(SportingActivityModule instance,
      SportingActivity activity) {
    return Preconditions.checkNotNull(
        instance.provideView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a SportHistoryContract.View by passing the SportHistoryActivity from activityProvider
 * through SportHistoryActivityModule.provideView, which hands the activity back unchanged. get()
 * uses the stored provider, and proxyProvideView takes the module and activity directly. Both
 * reject a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportHistoryActivityModule_ProvideViewFactory implements Factory<SportHistoryContract.View> {
  private final SportHistoryActivityModule module;

  private final Provider<SportHistoryActivity> activityProvider;

  public SportHistoryActivityModule_ProvideViewFactory(SportHistoryActivityModule module,
      Provider<SportHistoryActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportHistoryContract.View get() {
    // Each call fetches the activity again and keeps nothing. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportHistoryActivityModule_ProvideViewFactory create(SportHistoryActivityModule module,
      Provider<SportHistoryActivity> activityProvider) {
    // Only records the module and provider; nothing is fetched until get().
    return new SportHistoryActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportHistoryContract.View proxyProvideView(SportHistoryActivityModule instance,
      SportHistoryActivity activity) {
    return Preconditions.checkNotNull(
        instance.provideView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

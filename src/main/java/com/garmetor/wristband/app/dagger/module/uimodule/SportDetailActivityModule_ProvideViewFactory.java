/*
 * Supplies a SportDetailContract.View by passing the SportDetailActivity from activityProvider
 * through SportDetailActivityModule.provideView, which hands the activity back unchanged. get()
 * uses the stored provider, and proxyProvideView takes the module and activity directly. Both
 * reject a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportDetailActivityModule_ProvideViewFactory implements Factory<SportDetailContract.View> {
  private final SportDetailActivityModule module;

  private final Provider<SportDetailActivity> activityProvider;

  public SportDetailActivityModule_ProvideViewFactory(SportDetailActivityModule module,
      Provider<SportDetailActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportDetailContract.View get() {
    // Each call fetches the activity again and keeps nothing. A null result, for example a
    // provider yielding null, throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportDetailActivityModule_ProvideViewFactory create(
      SportDetailActivityModule module, Provider<SportDetailActivity> activityProvider) {
    // Only records the module and provider; nothing is fetched yet.
    return new SportDetailActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportDetailContract.View proxyProvideView(SportDetailActivityModule instance,
      SportDetailActivity activity) {
    return Preconditions.checkNotNull(
        instance.provideView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

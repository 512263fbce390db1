/*
 * Supplies a SportHomePageContract.View by passing the SportHomePageActivity from activityProvider
 * through SportHomePageActivityModule.provideView, which returns the activity unchanged. get()
 * relies on the stored provider, and proxyProvideView accepts the module and activity directly.
 * Both throw on a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportHomePageActivityModule_ProvideViewFactory implements Factory<SportHomePageContract.View> {
  private final SportHomePageActivityModule module;

  private final Provider<SportHomePageActivity> activityProvider;

  public SportHomePageActivityModule_ProvideViewFactory(SportHomePageActivityModule module,
      Provider<SportHomePageActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportHomePageContract.View get() {
    // The activity is fetched on each call and not cached. A null from provideView throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportHomePageActivityModule_ProvideViewFactory create(SportHomePageActivityModule module,
      Provider<SportHomePageActivity> activityProvider) {
    // Only records the module and provider; the activity is requested later by get().
    return new SportHomePageActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportHomePageContract.View proxyProvideView(SportHomePageActivityModule instance,
      SportHomePageActivity activity) {
    return Preconditions.checkNotNull(
        instance.provideView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

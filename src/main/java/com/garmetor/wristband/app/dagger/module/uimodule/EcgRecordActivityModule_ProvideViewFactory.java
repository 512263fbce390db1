/*
 * Supplies EcgRecordContract.View by fetching the EcgRecordActivity from activityProvider and
 * passing it through EcgRecordActivityModule.provideView, which returns that activity. Both entry
 * points null-check the result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgRecordActivityModule_ProvideViewFactory implements Factory<EcgRecordContract.View> {
  private final EcgRecordActivityModule module;

  private final Provider<EcgRecordActivity> activityProvider;

  public EcgRecordActivityModule_ProvideViewFactory(EcgRecordActivityModule module, Provider<EcgRecordActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public EcgRecordContract.View get() {
    // The activity comes from the provider on every call; because provideView returns its
    // argument, a null activity reaches checkNotNull and throws NullPointerException.
    return Preconditions.checkNotNull(module.provideView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EcgRecordActivityModule_ProvideViewFactory create(EcgRecordActivityModule module, Provider<EcgRecordActivity> activityProvider) {
    return new EcgRecordActivityModule_ProvideViewFactory(module, activityProvider);
  }

  /**
   * Static form for callers that already have the module and the activity in hand.
   */
  public static EcgRecordContract.View proxyProvideView(EcgRecordActivityModule instance, EcgRecordActivity activity) {
    return Preconditions.checkNotNull(instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

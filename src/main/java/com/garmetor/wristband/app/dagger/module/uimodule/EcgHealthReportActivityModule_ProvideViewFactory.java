/*
 * Supplies EcgHealthReportContract.View by taking the EcgHealthReportActivity from
 * activityProvider and passing it through EcgHealthReportActivityModule.provideView, which hands
 * back that same activity. Both get() and the static proxy null-check the result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgHealthReportActivityModule_ProvideViewFactory implements Factory<EcgHealthReportContract.View> {
  private final EcgHealthReportActivityModule module;

  private final Provider<EcgHealthReportActivity> activityProvider;

  public EcgHealthReportActivityModule_ProvideViewFactory(EcgHealthReportActivityModule module, Provider<EcgHealthReportActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public EcgHealthReportContract.View get() {
    // The activity is fetched on every call; if activityProvider yields null, provideView passes
    // it on and checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EcgHealthReportActivityModule_ProvideViewFactory create(EcgHealthReportActivityModule module, Provider<EcgHealthReportActivity> activityProvider) {
    return new EcgHealthReportActivityModule_ProvideViewFactory(module, activityProvider);
  }

  /**
   * For callers that already hold the module and the activity; no provider is read.
   */
  public static EcgHealthReportContract.View proxyProvideView(EcgHealthReportActivityModule instance, EcgHealthReportActivity activity) {
    return Preconditions.checkNotNull(instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Resolves EcgHealthReportContract.Presenter by fetching an EcgHealthReportPresenter from
 * presenterProvider and passing it through EcgHealthReportActivityModule.providePresenter. The
 * module method returns its argument, so callers receive the concrete presenter, typed by the
 * contract interface.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.mvp.presenter.EcgHealthReportPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgHealthReportActivityModule_ProvidePresenterFactory implements Factory<EcgHealthReportContract.Presenter> {
  private final EcgHealthReportActivityModule module;

  private final Provider<EcgHealthReportPresenter> presenterProvider;

  public EcgHealthReportActivityModule_ProvidePresenterFactory(EcgHealthReportActivityModule module, Provider<EcgHealthReportPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public EcgHealthReportContract.Presenter get() {
    // Each call reads presenterProvider again; any reuse across calls comes from the provider
    // given to create, not from this class. A null result throws NullPointerException with the
    // message shown.
    return Preconditions.checkNotNull(module.providePresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EcgHealthReportActivityModule_ProvidePresenterFactory create(EcgHealthReportActivityModule module, Provider<EcgHealthReportPresenter> presenterProvider) {
    return new EcgHealthReportActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * Same routing and null check as get(), taking the presenter directly instead of through a
   * provider.
   */
  public static EcgHealthReportContract.Presenter proxyProvidePresenter(EcgHealthReportActivityModule instance, EcgHealthReportPresenter presenter) {
    return Preconditions.checkNotNull(instance.providePresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}

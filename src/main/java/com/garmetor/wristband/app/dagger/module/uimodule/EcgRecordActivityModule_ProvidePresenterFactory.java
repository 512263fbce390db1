/*
 * Resolves EcgRecordContract.Presenter by taking an EcgRecordPresenter from presenterProvider and
 * routing it through EcgRecordActivityModule.providePresenter, which returns it unchanged. get()
 * serves the injection graph; the static proxy serves callers that already hold the module and a
 * presenter.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.mvp.presenter.EcgRecordPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgRecordActivityModule_ProvidePresenterFactory implements Factory<EcgRecordContract.Presenter> {
  private final EcgRecordActivityModule module;

  private final Provider<EcgRecordPresenter> presenterProvider;

  public EcgRecordActivityModule_ProvidePresenterFactory(EcgRecordActivityModule module, Provider<EcgRecordPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public EcgRecordContract.Presenter get() {
    // presenterProvider is read on each call and this class caches nothing; a null coming out of
    // providePresenter throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.providePresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EcgRecordActivityModule_ProvidePresenterFactory create(EcgRecordActivityModule module, Provider<EcgRecordPresenter> presenterProvider) {
    return new EcgRecordActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * Skips the provider and null-checks the module's result the same way get() does.
   */
  public static EcgRecordContract.Presenter proxyProvidePresenter(EcgRecordActivityModule instance, EcgRecordPresenter presenter) {
    return Preconditions.checkNotNull(instance.providePresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}

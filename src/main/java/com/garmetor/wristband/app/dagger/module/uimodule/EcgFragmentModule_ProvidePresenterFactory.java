/*
 * Turns an EcgPresenter from presenterProvider into the EcgContract.Presenter binding by passing
 * it through EcgFragmentModule.providePresenter. get() does this on each call; the static proxy
 * does the same for a caller that already holds the module and the presenter.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.mvp.presenter.EcgPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgFragmentModule_ProvidePresenterFactory implements Factory<EcgContract.Presenter> {
  private final EcgFragmentModule module;

  private final Provider<EcgPresenter> presenterProvider;

  public EcgFragmentModule_ProvidePresenterFactory(EcgFragmentModule module, Provider<EcgPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public EcgContract.Presenter get() {
    // presenterProvider.get() is read on each call; a null coming back from providePresenter
    // triggers a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.providePresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EcgFragmentModule_ProvidePresenterFactory create(EcgFragmentModule module, Provider<EcgPresenter> presenterProvider) {
    return new EcgFragmentModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * No provider is involved: the presenter passed in goes through the module and gets the same
   * null check.
   */
  public static EcgContract.Presenter proxyProvidePresenter(EcgFragmentModule instance, EcgPresenter presenter) {
    return Preconditions.checkNotNull(instance.providePresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}

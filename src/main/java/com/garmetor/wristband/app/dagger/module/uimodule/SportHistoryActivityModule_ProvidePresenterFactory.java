/*
 * Supplies a SportHistoryContract.Presenter by taking a SportHistoryPresenter from
 * presenterProvider and running it through SportHistoryActivityModule.providePresenter, which
 * returns it unchanged. get() works through the stored provider, while proxyProvidePresenter
 * receives the module and presenter as arguments. Both reject a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.mvp.presenter.SportHistoryPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportHistoryActivityModule_ProvidePresenterFactory implements Factory<SportHistoryContract.Presenter> {
  private final SportHistoryActivityModule module;

  private final Provider<SportHistoryPresenter> presenterProvider;

  public SportHistoryActivityModule_ProvidePresenterFactory(SportHistoryActivityModule module,
      Provider<SportHistoryPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SportHistoryContract.Presenter get() {
    // Nothing is cached here, so every call asks presenterProvider again. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportHistoryActivityModule_ProvidePresenterFactory create(
      SportHistoryActivityModule module, Provider<SportHistoryPresenter> presenterProvider) {
    // Only stores its arguments; no provider is invoked yet.
    return new SportHistoryActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public static SportHistoryContract.Presenter proxyProvidePresenter(SportHistoryActivityModule instance,
      SportHistoryPresenter presenter) {
    // Bypasses the provider. Because providePresenter returns its argument as is, a null presenter
    // comes back null and is rejected with NullPointerException.
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

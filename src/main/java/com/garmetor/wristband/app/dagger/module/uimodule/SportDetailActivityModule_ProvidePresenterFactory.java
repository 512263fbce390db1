/*
 * Supplies a SportDetailContract.Presenter by taking a SportDetailPresenter from presenterProvider
 * and passing it through SportDetailActivityModule.providePresenter, which returns it unchanged.
 * get() works through the stored provider, while proxyProvidePresenter receives the module and
 * presenter as arguments. Both reject a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.mvp.presenter.SportDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportDetailActivityModule_ProvidePresenterFactory implements Factory<SportDetailContract.Presenter> {
  private final SportDetailActivityModule module;

  private final Provider<SportDetailPresenter> presenterProvider;

  public SportDetailActivityModule_ProvidePresenterFactory(SportDetailActivityModule module,
      Provider<SportDetailPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SportDetailContract.Presenter get() {
    // No caching happens in this factory: each call asks presenterProvider again. A null result
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportDetailActivityModule_ProvidePresenterFactory create(
      SportDetailActivityModule module, Provider<SportDetailPresenter> presenterProvider) {
    // Only stores its arguments; neither provider is invoked until get() runs.
    return new SportDetailActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public static SportDetailContract.Presenter proxyProvidePresenter(SportDetailActivityModule instance,
      SportDetailPresenter presenter) {
    // Bypasses the provider. Because providePresenter returns its argument as is, a null presenter
    // passed in comes straight back and is rejected with NullPointerException.
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

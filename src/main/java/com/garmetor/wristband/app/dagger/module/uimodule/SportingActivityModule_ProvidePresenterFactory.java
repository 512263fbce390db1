/*
 * Supplies a SportingContract.Presenter by taking a SportingPresenter from presenterProvider and
 * handing it to SportingActivityModule.providePresenter, which returns it unchanged. get() uses
 * the stored provider, while proxyProvidePresenter receives the module and presenter as arguments.
 * Both refuse a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.mvp.presenter.SportingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportingActivityModule_ProvidePresenterFactory implements Factory<SportingContract.Presenter> {
  private final SportingActivityModule module;

  private final Provider<SportingPresenter> presenterProvider;

  public SportingActivityModule_ProvidePresenterFactory(SportingActivityModule module,
      Provider<SportingPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SportingContract.Presenter get() {
    // Nothing is kept here, so every call asks presenterProvider again. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportingActivityModule_ProvidePresenterFactory create(SportingActivityModule module,
      Provider<SportingPresenter> presenterProvider) {
    // Only stores its arguments; no provider runs yet.
    return new SportingActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public static SportingContract.Presenter proxyProvidePresenter(SportingActivityModule instance,
      SportingPresenter presenter) {
    // Because providePresenter returns its argument as is, a null presenter passed here ends in
    // NullPointerException.
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a SportHomePageContract.Presenter by taking a SportHomePagePresenter from
 * presenterProvider and passing it to SportHomePageActivityModule.providePresenter, which returns
 * it unchanged. get() works through the stored provider, while proxyProvidePresenter receives the
 * module and presenter directly. Both reject a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.mvp.presenter.SportHomePagePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportHomePageActivityModule_ProvidePresenterFactory implements Factory<SportHomePageContract.Presenter> {
  private final SportHomePageActivityModule module;

  private final Provider<SportHomePagePresenter> presenterProvider;

  public SportHomePageActivityModule_ProvidePresenterFactory(SportHomePageActivityModule module,
      Provider<SportHomePagePresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SportHomePageContract.Presenter get() {
    // No caching in this factory: every call asks presenterProvider anew. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportHomePageActivityModule_ProvidePresenterFactory create(
      SportHomePageActivityModule module, Provider<SportHomePagePresenter> presenterProvider) {
    // Only stores its arguments; the provider is first used when get() runs.
    return new SportHomePageActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public static SportHomePageContract.Presenter proxyProvidePresenter(SportHomePageActivityModule instance,
      SportHomePagePresenter presenter) {
    // Skips the provider. Since providePresenter returns its argument unchanged, a null presenter
    // passed in makes this throw NullPointerException.
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

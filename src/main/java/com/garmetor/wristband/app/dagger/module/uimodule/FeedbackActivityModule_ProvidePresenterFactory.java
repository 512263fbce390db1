/*
 * Resolves FeedbackContract.Presenter by taking a FeedbackPresenter from presenterProvider and
 * routing it through FeedbackActivityModule.providePresenter, which returns it unchanged. get()
 * serves the injection graph; the static proxy does the same for callers holding the module and a
 * presenter.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.mvp.presenter.FeedbackPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackActivityModule_ProvidePresenterFactory implements Factory<FeedbackContract.Presenter> {
  private final FeedbackActivityModule module;

  private final Provider<FeedbackPresenter> presenterProvider;

  public FeedbackActivityModule_ProvidePresenterFactory(FeedbackActivityModule module, Provider<FeedbackPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public FeedbackContract.Presenter get() {
    // presenterProvider is read anew on each call, so reuse depends on that provider; a null from
    // providePresenter throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.providePresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeedbackActivityModule_ProvidePresenterFactory create(FeedbackActivityModule module, Provider<FeedbackPresenter> presenterProvider) {
    return new FeedbackActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * Skips the provider and applies the same null check as get() to the module's result.
   */
  public static FeedbackContract.Presenter proxyProvidePresenter(FeedbackActivityModule instance, FeedbackPresenter presenter) {
    return Preconditions.checkNotNull(instance.providePresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}

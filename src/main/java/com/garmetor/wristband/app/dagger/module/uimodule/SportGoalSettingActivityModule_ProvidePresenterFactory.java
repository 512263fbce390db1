/*
 * Supplies a SportGoalSettingContract.Presenter by taking a SportGoalSettingPresenter from
 * presenterProvider and handing it to SportGoalSettingActivityModule.providePresenter, which
 * returns it unchanged. get() uses the stored module and provider. proxyProvidePresenter does the
 * same call with a module and presenter passed in, and both refuse a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.mvp.presenter.SportGoalSettingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportGoalSettingActivityModule_ProvidePresenterFactory implements Factory<SportGoalSettingContract.Presenter> {
  private final SportGoalSettingActivityModule module;

  private final Provider<SportGoalSettingPresenter> presenterProvider;

  public SportGoalSettingActivityModule_ProvidePresenterFactory(
      SportGoalSettingActivityModule module,
      Provider<SportGoalSettingPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SportGoalSettingContract.Presenter get() {
    // No instance is kept here: every call asks presenterProvider anew. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SportGoalSettingActivityModule_ProvidePresenterFactory create(
      SportGoalSettingActivityModule module, Provider<SportGoalSettingPresenter> presenterProvider) {
    // Only stores its arguments; the provider is first used when get() runs.
    return new SportGoalSettingActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public static SportGoalSettingContract.Presenter proxyProvidePresenter(
      SportGoalSettingActivityModule instance, SportGoalSettingPresenter presenter) {
    // Skips the provider. Since providePresenter returns its argument unchanged, passing a null
    // presenter makes this throw NullPointerException.
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

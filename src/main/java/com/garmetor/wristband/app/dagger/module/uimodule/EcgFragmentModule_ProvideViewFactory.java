/*
 * Exposes the EcgFragment from fragmentProvider as EcgContract.View via
 * EcgFragmentModule.provideView. Both get() and the static proxy go through that module method and
 * reject a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgFragmentModule_ProvideViewFactory implements Factory<EcgContract.View> {
  private final EcgFragmentModule module;

  private final Provider<EcgFragment> fragmentProvider;

  public EcgFragmentModule_ProvideViewFactory(EcgFragmentModule module, Provider<EcgFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public EcgContract.View get() {
    // Since provideView returns its argument, the result is whatever fragmentProvider yields; a
    // null fragment therefore fails the check with a NullPointerException.
    return Preconditions.checkNotNull(module.provideView(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EcgFragmentModule_ProvideViewFactory create(EcgFragmentModule module, Provider<EcgFragment> fragmentProvider) {
    return new EcgFragmentModule_ProvideViewFactory(module, fragmentProvider);
  }

  /**
   * Static form of get() for callers that already have the fragment; no provider is read.
   */
  public static EcgContract.View proxyProvideView(EcgFragmentModule instance, EcgFragment fragment) {
    return Preconditions.checkNotNull(instance.provideView(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

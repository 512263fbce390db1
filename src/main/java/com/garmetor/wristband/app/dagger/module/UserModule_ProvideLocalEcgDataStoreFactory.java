/*
 * Supplies LocalEcgDataStore by calling UserModule.provideLocalEcgDataStore with a context. get()
 * takes that context from its provider on each call, and the static proxy accepts one directly.
 * Either path throws NullPointerException with a fixed message if the module returns null.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideLocalEcgDataStoreFactory implements Factory<LocalEcgDataStore> {
  private final UserModule module;

  /**
   * Resolved freshly on every get(), not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public UserModule_ProvideLocalEcgDataStoreFactory(
      UserModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is stored, so each call returns whatever the module builds, which in UserModule is a
   * new DbEcgDataStore.
   */
  @Override
  public LocalEcgDataStore get() {
    return Preconditions.checkNotNull(
        module.provideLocalEcgDataStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideLocalEcgDataStoreFactory create(
      UserModule module, Provider<Context> contextProvider) {
    return new UserModule_ProvideLocalEcgDataStoreFactory(module, contextProvider);
  }

  /**
   * Skips the provider and uses a context the caller already has, with the same null check.
   */
  public static LocalEcgDataStore proxyProvideLocalEcgDataStore(
      UserModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideLocalEcgDataStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

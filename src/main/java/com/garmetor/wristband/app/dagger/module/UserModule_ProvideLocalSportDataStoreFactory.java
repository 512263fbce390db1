/*
 * Supplies LocalSportDataStore by passing a context to UserModule.provideLocalSportDataStore.
 * get() resolves the context from its provider on each call, and the static proxy takes a ready
 * context. Both paths fail with NullPointerException and a fixed message when the module returns
 * null.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideLocalSportDataStoreFactory implements Factory<LocalSportDataStore> {
  private final UserModule module;

  /**
   * The context is not read in the constructor, only when get() runs.
   */
  private final Provider<Context> contextProvider;

  public UserModule_ProvideLocalSportDataStoreFactory(
      UserModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * No instance is kept, so each call yields a fresh store from the module, which in UserModule is
   * a new DbSportDataStore.
   */
  @Override
  public LocalSportDataStore get() {
    return Preconditions.checkNotNull(
        module.provideLocalSportDataStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideLocalSportDataStoreFactory create(
      UserModule module, Provider<Context> contextProvider) {
    return new UserModule_ProvideLocalSportDataStoreFactory(module, contextProvider);
  }

  /**
   * The same construction as get(), but with a caller-supplied context in place of the provider.
   */
  public static LocalSportDataStore proxyProvideLocalSportDataStore(
      UserModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideLocalSportDataStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

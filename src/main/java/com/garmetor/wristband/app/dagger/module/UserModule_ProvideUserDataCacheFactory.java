/*
 * Builds a UserDataCache through UserModule.provideUserDataCache, fed by two providers: one for
 * the Android Context and one for the Integer user id. Both providers are read afresh on each
 * get(), and the result is null-checked before it is returned.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import com.garmetor.wristband.app.data.sp.UserDataCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserDataCacheFactory implements Factory<UserDataCache> {
  private final UserModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Integer> userIdProvider;

  public UserModule_ProvideUserDataCacheFactory(UserModule module, Provider<Context> contextProvider, Provider<Integer> userIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userIdProvider = userIdProvider;
  }

  @Override
  public UserDataCache get() {
    // Java evaluates arguments left to right, so the Context is fetched before the user id;
    // intValue() unboxes the id, and a null Integer from userIdProvider throws a
    // NullPointerException before the module is reached.
    return Preconditions.checkNotNull(module.provideUserDataCache(contextProvider.get(), userIdProvider.get().intValue()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideUserDataCacheFactory create(UserModule module, Provider<Context> contextProvider, Provider<Integer> userIdProvider) {
    return new UserModule_ProvideUserDataCacheFactory(module, contextProvider, userIdProvider);
  }

  /**
   * Takes the id as a primitive int, so no unboxing step happens here.
   */
  public static UserDataCache proxyProvideUserDataCache(UserModule instance, Context context, int userId) {
    return Preconditions.checkNotNull(instance.provideUserDataCache(context, userId), "Cannot return null from a non-@Nullable @Provides method");
  }
}

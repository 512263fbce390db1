/*
 * Hands out the UserApiClient built by UserModule.provideUserApiClient, either through get() or
 * through the static proxy that takes a module instance directly.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.data.net.UserApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideUserApiClientFactory implements Factory<UserApiClient> {
  private final UserModule module;

  public UserModule_ProvideUserApiClientFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public UserApiClient get() {
    // A null from the module makes checkNotNull throw a NullPointerException with this message
    // instead of returning null to the caller.
    return Preconditions.checkNotNull(module.provideUserApiClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideUserApiClientFactory create(UserModule module) {
    return new UserModule_ProvideUserApiClientFactory(module);
  }

  /**
   * Same call and check as get(), for callers holding a UserModule but no factory.
   */
  public static UserApiClient proxyProvideUserApiClient(UserModule instance) {
    return Preconditions.checkNotNull(instance.provideUserApiClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies an Integer by passing a UserManager from userManagerProvider to
 * UserModule.provideLoginedUserId on each get(). The value is returned as the module gives it,
 * with no null check in this class.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.UserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserModule_ProvideLoginedUserIdFactory implements Factory<Integer> {
  private final UserModule module;

  private final Provider<UserManager> userManagerProvider;

  public UserModule_ProvideLoginedUserIdFactory(UserModule module, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public Integer get() {
    // userManagerProvider.get() runs on every call, so whether the same UserManager is reused
    // depends on the provider passed to create.
    return module.provideLoginedUserId(userManagerProvider.get());
  }

  public static UserModule_ProvideLoginedUserIdFactory create(UserModule module, Provider<UserManager> userManagerProvider) {
    return new UserModule_ProvideLoginedUserIdFactory(module, userManagerProvider);
  }
}

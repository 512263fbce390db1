/*
 * Supplies the logged-in User by passing the UserManager from its provider to
 * UserModule.provideLoginedUser. get() resolves the manager on each call, and the static proxy
 * takes one directly. Since the module method returns getUser() unchanged, both paths throw
 * NullPointerException when no user is returned, rather than injecting null.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideLoginedUserFactory implements Factory<User> {
  private final UserModule module;

  /**
   * Read on every get(), so the user returned reflects the manager's state at call time.
   */
  private final Provider<UserManager> userManagerProvider;

  public UserModule_ProvideLoginedUserFactory(
      UserModule module, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Nothing is cached, which matches the unscoped binding: a user change becomes visible to the
   * next injection.
   */
  @Override
  public User get() {
    return Preconditions.checkNotNull(
        module.provideLoginedUser(userManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideLoginedUserFactory create(
      UserModule module, Provider<UserManager> userManagerProvider) {
    return new UserModule_ProvideLoginedUserFactory(module, userManagerProvider);
  }

  /**
   * Uses a caller-held UserManager with the same non-null rule.
   */
  public static User proxyProvideLoginedUser(UserModule instance, UserManager userManager) {
    return Preconditions.checkNotNull(
        instance.provideLoginedUser(userManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

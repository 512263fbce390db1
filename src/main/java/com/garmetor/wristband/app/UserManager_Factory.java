/*
 * Dagger factory that shares one stateless instance; each get call builds a new UserManager, which
 * reads the stored login again.
 */
package com.garmetor.wristband.app;

import dagger.internal.Factory;

public final class UserManager_Factory implements Factory<UserManager> {
  private static final UserManager_Factory INSTANCE = new UserManager_Factory();

  @Override
  public UserManager get() {
    return new UserManager();
  }

  public static UserManager_Factory create() {
    return INSTANCE;
  }
}

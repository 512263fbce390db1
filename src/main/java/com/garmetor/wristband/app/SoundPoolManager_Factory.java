/*
 * Dagger factory for SoundPoolManager: each get call fetches a Context from the provider and
 * builds a new manager, which loads its clips again; create only wraps the provider.
 */
package com.garmetor.wristband.app;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoundPoolManager_Factory implements Factory<SoundPoolManager> {
  private final Provider<Context> contextProvider;

  public SoundPoolManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SoundPoolManager get() {
    return new SoundPoolManager(contextProvider.get());
  }

  public static SoundPoolManager_Factory create(Provider<Context> contextProvider) {
    return new SoundPoolManager_Factory(contextProvider);
  }
}

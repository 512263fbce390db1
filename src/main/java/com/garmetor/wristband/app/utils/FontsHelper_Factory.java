/*
 * Dagger factory that builds a FontsHelper from the supplied context provider.
 */
package com.garmetor.wristband.app.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FontsHelper_Factory implements Factory<FontsHelper> {
  private final Provider<Context> contextProvider;

  public FontsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FontsHelper get() {
    // Builds a new FontsHelper, and so reloads the font asset, on every get call; any reuse must
    // come from whatever calls get.
    return new FontsHelper(contextProvider.get());
  }

  public static FontsHelper_Factory create(Provider<Context> contextProvider) {
    return new FontsHelper_Factory(contextProvider);
  }
}

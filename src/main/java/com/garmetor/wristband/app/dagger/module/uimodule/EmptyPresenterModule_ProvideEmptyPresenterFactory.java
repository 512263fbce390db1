/*
 * Wraps EmptyPresenterModule.provideEmptyPresenter as a Factory with no dependencies; get() and
 * the static proxy each call the module method and null-check the result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmptyPresenterModule_ProvideEmptyPresenterFactory implements Factory<EmptyPresenter> {
  private final EmptyPresenterModule module;

  public EmptyPresenterModule_ProvideEmptyPresenterFactory(EmptyPresenterModule module) {
    this.module = module;
  }

  @Override
  public EmptyPresenter get() {
    // Each call invokes provideEmptyPresenter, which constructs a new EmptyPresenter; this class
    // keeps no instance between calls.
    return Preconditions.checkNotNull(module.provideEmptyPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EmptyPresenterModule_ProvideEmptyPresenterFactory create(EmptyPresenterModule module) {
    return new EmptyPresenterModule_ProvideEmptyPresenterFactory(module);
  }

  /**
   * Static route for a caller that holds the module.
   */
  public static EmptyPresenter proxyProvideEmptyPresenter(EmptyPresenterModule instance) {
    return Preconditions.checkNotNull(instance.provideEmptyPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

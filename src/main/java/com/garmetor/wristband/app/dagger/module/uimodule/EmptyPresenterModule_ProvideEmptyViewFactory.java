/*
 * Wraps EmptyPresenterModule.provideEmptyView as a Factory with no dependencies; both get() and
 * the static proxy null-check what the module returns.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.compat.mvp.EmptyView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmptyPresenterModule_ProvideEmptyViewFactory implements Factory<EmptyView> {
  private final EmptyPresenterModule module;

  public EmptyPresenterModule_ProvideEmptyViewFactory(EmptyPresenterModule module) {
    this.module = module;
  }

  @Override
  public EmptyView get() {
    // Every call reaches provideEmptyView, which builds a new EmptyView; nothing is stored in this
    // class.
    return Preconditions.checkNotNull(module.provideEmptyView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EmptyPresenterModule_ProvideEmptyViewFactory create(EmptyPresenterModule module) {
    return new EmptyPresenterModule_ProvideEmptyViewFactory(module);
  }

  /**
   * Same call and check, taking the module directly.
   */
  public static EmptyView proxyProvideEmptyView(EmptyPresenterModule instance) {
    return Preconditions.checkNotNull(instance.provideEmptyView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

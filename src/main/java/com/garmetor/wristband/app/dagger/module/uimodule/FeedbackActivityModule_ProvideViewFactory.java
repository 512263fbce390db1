/*
 * Supplies a FeedbackContract.View by passing the FeedbackActivity taken from activityProvider to
 * FeedbackActivityModule.provideView and rejecting a null result. Both get() and proxyProvideView
 * make the same module call. The first pulls the activity from the stored provider, and the second
 * takes the module and activity directly as arguments.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackActivityModule_ProvideViewFactory implements Factory<FeedbackContract.View> {
  private final FeedbackActivityModule module;

  private final Provider<FeedbackActivity> activityProvider;

  public FeedbackActivityModule_ProvideViewFactory(FeedbackActivityModule module,
      Provider<FeedbackActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FeedbackContract.View get() {
    // Nothing is cached here, so each get() asks activityProvider and the module again. A null
    // from provideView throws NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeedbackActivityModule_ProvideViewFactory create(FeedbackActivityModule module,
      Provider<FeedbackActivity> activityProvider) {
    // Only stores its arguments; the provider is not invoked until get() runs.
    return new FeedbackActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static FeedbackContract.View proxyProvideView(FeedbackActivityModule instance,
      FeedbackActivity activity) {
    return Preconditions.checkNotNull(
        instance.provideView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies ImageUriToBase64 by fetching the FeedbackActivity from activityProvider and passing it
 * to FeedbackActivityModule.provideImageUriToBase64, which builds a LocalImageUriToBase64 around
 * it. Both get() and the static proxy reject a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.domain.feedback.ImageUriToBase64;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackActivityModule_ProvideImageUriToBase64Factory implements Factory<ImageUriToBase64> {
  private final FeedbackActivityModule module;

  private final Provider<FeedbackActivity> activityProvider;

  public FeedbackActivityModule_ProvideImageUriToBase64Factory(FeedbackActivityModule module, Provider<FeedbackActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ImageUriToBase64 get() {
    // The activity is read from its provider first; the module method then uses new, so each call
    // builds a fresh converter.
    return Preconditions.checkNotNull(module.provideImageUriToBase64(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeedbackActivityModule_ProvideImageUriToBase64Factory create(FeedbackActivityModule module, Provider<FeedbackActivity> activityProvider) {
    return new FeedbackActivityModule_ProvideImageUriToBase64Factory(module, activityProvider);
  }

  /**
   * Takes the activity directly, for callers outside the provider graph.
   */
  public static ImageUriToBase64 proxyProvideImageUriToBase64(FeedbackActivityModule instance, FeedbackActivity activity) {
    return Preconditions.checkNotNull(instance.provideImageUriToBase64(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

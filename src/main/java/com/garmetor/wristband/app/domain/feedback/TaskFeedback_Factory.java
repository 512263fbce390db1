/*
 * Provides TaskFeedback instances for injection. Each get() builds a new one from the
 * post-execution thread, API client and image converter that its providers return at that moment.
 * create() builds the factory from the same three providers.
 */
package com.garmetor.wristband.app.domain.feedback;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskFeedback_Factory implements Factory<TaskFeedback> {
  /**
   * Held as providers so nothing is resolved until get() is called, and each call asks again.
   */
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<ImageUriToBase64> imageUriToBase64Provider;

  public TaskFeedback_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<ImageUriToBase64> imageUriToBase64Provider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.imageUriToBase64Provider = imageUriToBase64Provider;
  }

  @Override
  public TaskFeedback get() {
    // The order must match the TaskFeedback constructor: thread, API client, then image converter.
    return new TaskFeedback(
        postExecutionThreadProvider.get(), userApiClientProvider.get(), imageUriToBase64Provider.get());
  }

  public static TaskFeedback_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<ImageUriToBase64> imageUriToBase64Provider) {
    return new TaskFeedback_Factory(
        postExecutionThreadProvider, userApiClientProvider, imageUriToBase64Provider);
  }
}

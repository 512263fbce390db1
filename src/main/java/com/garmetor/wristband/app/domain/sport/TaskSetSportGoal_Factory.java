/*
 * Provides TaskSetSportGoal instances for injection. Each get() builds a fresh use case from the
 * post-execution thread, API client and user cache that its providers return at that moment.
 * create() is a static form of the constructor.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskSetSportGoal_Factory implements Factory<TaskSetSportGoal> {
  /**
   * Held as providers so each dependency is fetched only when get() runs.
   */
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  public TaskSetSportGoal_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.userDataCacheProvider = userDataCacheProvider;
  }

  @Override
  public TaskSetSportGoal get() {
    // The order must match the TaskSetSportGoal constructor: thread, API client, then user cache.
    return new TaskSetSportGoal(
        postExecutionThreadProvider.get(), userApiClientProvider.get(), userDataCacheProvider.get());
  }

  public static TaskSetSportGoal_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskSetSportGoal_Factory(
        postExecutionThreadProvider, userApiClientProvider, userDataCacheProvider);
  }
}

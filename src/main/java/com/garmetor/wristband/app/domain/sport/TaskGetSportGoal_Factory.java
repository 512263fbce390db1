/*
 * Provides TaskGetSportGoal instances for injection. Each get() builds a fresh use case from the
 * post-execution thread, API client and user cache that the providers return at that moment.
 * create() is a static equivalent of the constructor.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetSportGoal_Factory implements Factory<TaskGetSportGoal> {
  /**
   * Kept as providers so each dependency is resolved only when get() runs.
   */
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  public TaskGetSportGoal_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.userDataCacheProvider = userDataCacheProvider;
  }

  @Override
  public TaskGetSportGoal get() {
    // Arguments must follow the TaskGetSportGoal constructor order: thread, API client, then user
    // cache.
    return new TaskGetSportGoal(
        postExecutionThreadProvider.get(), userApiClientProvider.get(), userDataCacheProvider.get());
  }

  public static TaskGetSportGoal_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskGetSportGoal_Factory(
        postExecutionThreadProvider, userApiClientProvider, userDataCacheProvider);
  }
}

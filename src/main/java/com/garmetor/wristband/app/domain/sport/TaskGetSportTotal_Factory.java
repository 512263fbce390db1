/*
 * Provides TaskGetSportTotal instances for injection. Each get() builds a new use case from the
 * post-execution thread, API client, user cache and local sport store that its four providers
 * return at that moment. create() takes the same four providers in the same order and returns a
 * new factory.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetSportTotal_Factory implements Factory<TaskGetSportTotal> {
  /**
   * Stored as providers so nothing is resolved until get() asks for it.
   */
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  private final Provider<LocalSportDataStore> localSportDataStoreProvider;

  public TaskGetSportTotal_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.userDataCacheProvider = userDataCacheProvider;
    this.localSportDataStoreProvider = localSportDataStoreProvider;
  }

  @Override
  public TaskGetSportTotal get() {
    // Arguments follow the TaskGetSportTotal constructor: thread, API client, user cache, then
    // local sport store. This puts the cache before the store, the reverse of TaskGetSportHistory.
    return new TaskGetSportTotal(
        postExecutionThreadProvider.get(),
        userApiClientProvider.get(),
        userDataCacheProvider.get(),
        localSportDataStoreProvider.get());
  }

  public static TaskGetSportTotal_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider) {
    return new TaskGetSportTotal_Factory(
        postExecutionThreadProvider,
        userApiClientProvider,
        userDataCacheProvider,
        localSportDataStoreProvider);
  }
}

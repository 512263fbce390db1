/*
 * Provides TaskGetSportHistory instances for injection. Each get() builds a new use case from four
 * providers: post-execution thread, API client, local sport store and user cache, each resolved at
 * that moment. create() builds the factory from the same four providers in the same order.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetSportHistory_Factory implements Factory<TaskGetSportHistory> {
  /**
   * Providers defer every lookup to get(), so the factory can be built before its dependencies
   * exist.
   */
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<LocalSportDataStore> localSportDataStoreProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  public TaskGetSportHistory_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.localSportDataStoreProvider = localSportDataStoreProvider;
    this.userDataCacheProvider = userDataCacheProvider;
  }

  @Override
  public TaskGetSportHistory get() {
    // The order must match the TaskGetSportHistory constructor: thread, API client, local sport
    // store, then user cache. This differs from TaskGetSportTotal, which takes the cache before
    // the store.
    return new TaskGetSportHistory(
        postExecutionThreadProvider.get(),
        userApiClientProvider.get(),
        localSportDataStoreProvider.get(),
        userDataCacheProvider.get());
  }

  public static TaskGetSportHistory_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskGetSportHistory_Factory(
        postExecutionThreadProvider, userApiClientProvider, localSportDataStoreProvider, userDataCacheProvider);
  }
}

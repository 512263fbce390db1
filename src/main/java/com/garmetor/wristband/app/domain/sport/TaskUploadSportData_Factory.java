/*
 * Creates TaskUploadSportData for Dagger by holding four providers and, on each get(), asking
 * every one of them for a value and passing the four values straight to the TaskUploadSportData
 * constructor. Nothing is cached in this factory, so whether the dependencies are shared between
 * instances depends only on how the providers behave.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory producing a fresh TaskUploadSportData each time get() is called, pulling all four
 * dependencies from providers.
 */
public final class TaskUploadSportData_Factory implements Factory<TaskUploadSportData> {
  /**
   * Each provider is stored as given with no null check, so a null provider shows up as a
   * NullPointerException only once get() runs.
   */
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  private final Provider<LocalSportDataStore> localSportDataStoreProvider;

  public TaskUploadSportData_Factory(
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
  public TaskUploadSportData get() {
    // The values go in the constructor's order: post-execution thread, API client, user data
    // cache, local sport store.
    return new TaskUploadSportData(
        postExecutionThreadProvider.get(),
        userApiClientProvider.get(),
        userDataCacheProvider.get(),
        localSportDataStoreProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order and returning a
   * new factory each call.
   */
  public static TaskUploadSportData_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider) {
    return new TaskUploadSportData_Factory(
        postExecutionThreadProvider,
        userApiClientProvider,
        userDataCacheProvider,
        localSportDataStoreProvider);
  }
}

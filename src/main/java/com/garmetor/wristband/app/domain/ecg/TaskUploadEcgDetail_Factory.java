/*
 * Supplies TaskUploadEcgDetail objects for dependency injection: each get() call builds a new use
 * case from whatever the three held providers return at that moment. create() is a static
 * shorthand that takes the same three providers as the constructor, so a caller can build the
 * factory once and call get() as often as it needs.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskUploadEcgDetail_Factory implements Factory<TaskUploadEcgDetail> {
  /**
   * Providers are kept instead of resolved values, so no dependency is fetched until get() runs,
   * and each call fetches again.
   */
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<LocalEcgDataStore> localEcgDataStoreProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  public TaskUploadEcgDetail_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<LocalEcgDataStore> localEcgDataStoreProvider,
      Provider<UserApiClient> userApiClientProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.localEcgDataStoreProvider = localEcgDataStoreProvider;
    this.userApiClientProvider = userApiClientProvider;
  }

  @Override
  public TaskUploadEcgDetail get() {
    // Arguments follow the TaskUploadEcgDetail constructor order: post-execution thread, local ECG
    // store, then API client. Changing one order means changing the other.
    return new TaskUploadEcgDetail(
        postExecutionThreadProvider.get(), localEcgDataStoreProvider.get(), userApiClientProvider.get());
  }

  public static TaskUploadEcgDetail_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<LocalEcgDataStore> localEcgDataStoreProvider,
      Provider<UserApiClient> userApiClientProvider) {
    return new TaskUploadEcgDetail_Factory(
        postExecutionThreadProvider, localEcgDataStoreProvider, userApiClientProvider);
  }
}

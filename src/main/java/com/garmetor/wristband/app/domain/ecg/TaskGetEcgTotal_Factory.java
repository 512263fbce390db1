/*
 * Dagger factory that builds a TaskGetEcgTotal from two providers. Each get() call asks both
 * providers again and constructs a new task, so whether the scheduler holder and the repository
 * are shared depends on how those providers are scoped. create() is a static shortcut for the
 * constructor.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetEcgTotal_Factory implements Factory<TaskGetEcgTotal> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<EcgDataRepository> ecgDataRepositoryProvider;

  public TaskGetEcgTotal_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.ecgDataRepositoryProvider = ecgDataRepositoryProvider;
  }

  @Override
  public TaskGetEcgTotal get() {
    return new TaskGetEcgTotal(postExecutionThreadProvider.get(), ecgDataRepositoryProvider.get());
  }

  public static TaskGetEcgTotal_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    return new TaskGetEcgTotal_Factory(postExecutionThreadProvider, ecgDataRepositoryProvider);
  }
}

/*
 * Dagger factory that builds a TaskGetEcgDetail from two providers. Each get() call asks both
 * providers again and constructs a new task, so whether the scheduler holder and the repository
 * are shared depends on how those providers are scoped. create() is a static shortcut for the
 * constructor.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetEcgDetail_Factory implements Factory<TaskGetEcgDetail> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<EcgDataRepository> ecgDataRepositoryProvider;

  public TaskGetEcgDetail_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.ecgDataRepositoryProvider = ecgDataRepositoryProvider;
  }

  @Override
  public TaskGetEcgDetail get() {
    return new TaskGetEcgDetail(postExecutionThreadProvider.get(), ecgDataRepositoryProvider.get());
  }

  public static TaskGetEcgDetail_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    return new TaskGetEcgDetail_Factory(postExecutionThreadProvider, ecgDataRepositoryProvider);
  }
}

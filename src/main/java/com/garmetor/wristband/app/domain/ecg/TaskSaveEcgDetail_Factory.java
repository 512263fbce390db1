/*
 * Dagger factory that builds a TaskSaveEcgDetail from two providers. Each get() call asks both
 * providers again and constructs a new task, so whether the scheduler holder and the repository
 * are shared depends on how those providers are scoped. create() is a static shortcut for the
 * constructor.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskSaveEcgDetail_Factory implements Factory<TaskSaveEcgDetail> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<EcgDataRepository> ecgDataRepositoryProvider;

  public TaskSaveEcgDetail_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.ecgDataRepositoryProvider = ecgDataRepositoryProvider;
  }

  @Override
  public TaskSaveEcgDetail get() {
    return new TaskSaveEcgDetail(postExecutionThreadProvider.get(), ecgDataRepositoryProvider.get());
  }

  public static TaskSaveEcgDetail_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    return new TaskSaveEcgDetail_Factory(postExecutionThreadProvider, ecgDataRepositoryProvider);
  }
}

/*
 * Builds a fully injected EcgHealthReportPresenter for Dagger. get creates a new instance, then
 * sets its view and its TaskGetEcgDetail from the two providers, in the same order as
 * EcgHealthReportPresenter_MembersInjector.injectMembers.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcgHealthReportPresenter_Factory implements Factory<EcgHealthReportPresenter> {
  private final Provider<EcgHealthReportContract.View> mViewProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  public EcgHealthReportPresenter_Factory(
      Provider<EcgHealthReportContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
  }

  @Override
  public EcgHealthReportPresenter get() {
    EcgHealthReportPresenter instance = new EcgHealthReportPresenter();
    // The view goes in first, then the task. Both providers are queried on every get call, so each
    // presenter receives whatever instance each provider's scope hands out.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    EcgHealthReportPresenter_MembersInjector.injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
    return instance;
  }

  public static EcgHealthReportPresenter_Factory create(
      Provider<EcgHealthReportContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    return new EcgHealthReportPresenter_Factory(mViewProvider, mTaskGetEcgDetailProvider);
  }

  /**
   * Returns a bare presenter from the empty constructor with neither the view nor the task set.
   * getEcgDetail uses both, so any caller has to inject it first.
   */
  public static EcgHealthReportPresenter newEcgHealthReportPresenter() {
    return new EcgHealthReportPresenter();
  }
}

/*
 * Injects the view and TaskGetEcgDetail into an existing EcgHealthReportPresenter. injectMembers
 * pulls one value from each provider, and the static injectMTaskGetEcgDetail is also used by
 * EcgHealthReportPresenter_Factory.get.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgHealthReportPresenter_MembersInjector implements MembersInjector<EcgHealthReportPresenter> {
  private final Provider<EcgHealthReportContract.View> mViewProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  public EcgHealthReportPresenter_MembersInjector(
      Provider<EcgHealthReportContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
  }

  public static MembersInjector<EcgHealthReportPresenter> create(
      Provider<EcgHealthReportContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    return new EcgHealthReportPresenter_MembersInjector(mViewProvider, mTaskGetEcgDetailProvider);
  }

  @Override
  public void injectMembers(EcgHealthReportPresenter instance) {
    // Same order as the factory: the view through the base injector, then the task.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
  }

  public static void injectMTaskGetEcgDetail(EcgHealthReportPresenter instance,
      TaskGetEcgDetail mTaskGetEcgDetail) {
    // Direct field assignment works because mTaskGetEcgDetail has package access and this class
    // sits in the presenter's package. Making that field private would break this line.
    instance.mTaskGetEcgDetail = mTaskGetEcgDetail;
  }
}

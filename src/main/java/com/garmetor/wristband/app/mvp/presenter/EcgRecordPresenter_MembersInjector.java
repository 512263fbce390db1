/*
 * Fills the injectable fields of an already constructed EcgRecordPresenter: the view field
 * declared in the base presenter and the ECG detail task. The static task setter is also called by
 * EcgRecordPresenter_Factory, so both paths assign that field the same way.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgRecordPresenter_MembersInjector
    implements MembersInjector<EcgRecordPresenter> {
  private final Provider<EcgRecordContract.View> mViewProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  public EcgRecordPresenter_MembersInjector(
      Provider<EcgRecordContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
  }

  public static MembersInjector<EcgRecordPresenter> create(
      Provider<EcgRecordContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    return new EcgRecordPresenter_MembersInjector(mViewProvider, mTaskGetEcgDetailProvider);
  }

  @Override
  public void injectMembers(EcgRecordPresenter instance) {
    // The base-class view is set before the subclass's task field, the same order the factory
    // uses.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
  }

  /**
   * Writes the presenter's package-visible field directly, which is why that field cannot be
   * private.
   */
  public static void injectMTaskGetEcgDetail(EcgRecordPresenter instance,
      TaskGetEcgDetail mTaskGetEcgDetail) {
    instance.mTaskGetEcgDetail = mTaskGetEcgDetail;
  }
}

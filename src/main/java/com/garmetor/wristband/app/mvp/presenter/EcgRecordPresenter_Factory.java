/*
 * Builds EcgRecordPresenter instances for Dagger. Each get() call creates a new presenter with the
 * no-argument constructor, then sets the view and the ECG detail task fields from the two
 * providers. Because those fields are filled only after construction, the presenter's constructor
 * cannot use them.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcgRecordPresenter_Factory
    implements Factory<EcgRecordPresenter> {
  private final Provider<EcgRecordContract.View> mViewProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  public EcgRecordPresenter_Factory(
      Provider<EcgRecordContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
  }

  @Override
  public EcgRecordPresenter get() {
    // Each provider's get() is called once per field on every call here, so whether two presenters
    // share a task depends on how that provider is bound.
    EcgRecordPresenter instance = newEcgRecordPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    EcgRecordPresenter_MembersInjector.injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
    return instance;
  }

  public static EcgRecordPresenter_Factory create(
      Provider<EcgRecordContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    return new EcgRecordPresenter_Factory(mViewProvider, mTaskGetEcgDetailProvider);
  }

  /**
   * Static construction helper used by get(). It performs no injection, so a presenter from here
   * has a null view and task until they are set.
   */
  public static EcgRecordPresenter newEcgRecordPresenter() {
    return new EcgRecordPresenter();
  }
}

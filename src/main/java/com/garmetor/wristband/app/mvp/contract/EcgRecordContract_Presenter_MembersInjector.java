/*
 * Dagger members injector for the ECG record presenter. It stores a view provider and, whenever
 * injectMembers runs, passes a fresh get() result to BasePresenter_MembersInjector.injectMView to
 * fill the presenter's view.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgRecordContract_Presenter_MembersInjector implements MembersInjector<EcgRecordContract.Presenter> {
  private final Provider<EcgRecordContract.View> mViewProvider;

  public EcgRecordContract_Presenter_MembersInjector(Provider<EcgRecordContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<EcgRecordContract.Presenter> create(
      Provider<EcgRecordContract.View> mViewProvider) {
    return new EcgRecordContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(EcgRecordContract.Presenter instance) {
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

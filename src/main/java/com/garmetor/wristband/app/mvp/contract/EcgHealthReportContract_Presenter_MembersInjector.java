/*
 * Dagger members injector for the health report presenter. It holds a provider of the matching
 * View, and on each injectMembers call it asks that provider for a view and hands it to
 * BasePresenter_MembersInjector.injectMView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgHealthReportContract_Presenter_MembersInjector implements MembersInjector<EcgHealthReportContract.Presenter> {
  private final Provider<EcgHealthReportContract.View> mViewProvider;

  public EcgHealthReportContract_Presenter_MembersInjector(Provider<EcgHealthReportContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor.
   */
  public static MembersInjector<EcgHealthReportContract.Presenter> create(
      Provider<EcgHealthReportContract.View> mViewProvider) {
    return new EcgHealthReportContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(EcgHealthReportContract.Presenter instance) {
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

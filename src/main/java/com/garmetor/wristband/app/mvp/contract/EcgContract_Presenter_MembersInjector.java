/*
 * Dagger members injector for the ECG presenter. It keeps a provider of EcgContract.View, and each
 * injectMembers call takes a view from it and sets it through
 * BasePresenter_MembersInjector.injectMView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgContract_Presenter_MembersInjector implements MembersInjector<EcgContract.Presenter> {
  private final Provider<EcgContract.View> mViewProvider;

  public EcgContract_Presenter_MembersInjector(Provider<EcgContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<EcgContract.Presenter> create(
      Provider<EcgContract.View> mViewProvider) {
    return new EcgContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(EcgContract.Presenter instance) {
    // get() runs once per injected presenter, so what each presenter receives depends on the
    // provider's binding scope.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

/*
 * Injects EcgRecordActivity's presenter through the parent activity injector's static helper. The
 * activity has no other injected fields, so that is the only step. Each injectMembers call takes a
 * value from the provider.
 */
package com.garmetor.wristband.app.ui.healthy;

import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgRecordActivity_MembersInjector implements MembersInjector<EcgRecordActivity> {
  private final Provider<EcgRecordContract.Presenter> mPresenterProvider;

  public EcgRecordActivity_MembersInjector(
      Provider<EcgRecordContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EcgRecordActivity> create(Provider<EcgRecordContract.Presenter> mPresenterProvider) {
      return new EcgRecordActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EcgRecordActivity instance) {
    OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}

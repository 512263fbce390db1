/*
 * Fills the activity's injected fields: first the presenter through the parent injector's static
 * helper, then the logged-in User into mUser. Each injection pulls a value from the providers, so
 * whether instances are shared depends on how those providers were built.
 */
package com.garmetor.wristband.app.ui.healthy;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgHealthReportActivity_MembersInjector implements MembersInjector<EcgHealthReportActivity> {
  private final Provider<EcgHealthReportContract.Presenter> mPresenterProvider;

  private final Provider<User> mUserProvider;

  public EcgHealthReportActivity_MembersInjector(
      Provider<EcgHealthReportContract.Presenter> mPresenterProvider, 
      Provider<User> mUserProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<EcgHealthReportActivity> create(Provider<EcgHealthReportContract.Presenter> mPresenterProvider, Provider<User> mUserProvider) {
      return new EcgHealthReportActivity_MembersInjector(mPresenterProvider, mUserProvider);
  }

  @Override
  public void injectMembers(EcgHealthReportActivity instance) {
    OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUser(instance, mUserProvider.get());
  }

  /**
   * Writes straight to the field, which therefore has to stay visible within the package.
   */
  public static void injectMUser(EcgHealthReportActivity instance, User mUser) {
    instance.mUser = mUser;
  }
}

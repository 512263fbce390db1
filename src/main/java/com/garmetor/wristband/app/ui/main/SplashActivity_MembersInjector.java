/*
 * A Dagger members injector that fills a SplashActivity's presenter and its mUseManager field from
 * two providers. injectMembers asks each provider for a value at call time. The presenter is set
 * first, through the static setter of CompatMvpToolbarActivity's injector, and the user manager is
 * set second. create does the same as the constructor. injectMUseManager is static, so it sets
 * that one field without needing an injector instance.
 */
package com.garmetor.wristband.app.ui.main;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUseManagerProvider;

  public SplashActivity_MembersInjector(
      Provider<EmptyPresenter> mPresenterProvider, Provider<UserManager> mUseManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUseManagerProvider = mUseManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUseManagerProvider) {
    return new SplashActivity_MembersInjector(mPresenterProvider, mUseManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUseManager(instance, mUseManagerProvider.get());
  }

  public static void injectMUseManager(SplashActivity instance, UserManager mUseManager) {
    instance.mUseManager = mUseManager;
  }
}

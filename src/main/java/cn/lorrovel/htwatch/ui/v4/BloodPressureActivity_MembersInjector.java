/*
 * Fills the injected fields of BloodPressureActivity. injectMembers first sets the presenter
 * through the base activity's injector, then sets the UserManager. Each injection pulls a value
 * from its Provider, so the lifetime of the supplied objects is decided by whatever builds those
 * providers.
 */
package cn.lorrovel.htwatch.ui.v4;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BloodPressureActivity_MembersInjector implements MembersInjector<BloodPressureActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;
  private final Provider<UserManager> mUserManagerProvider;

  public BloodPressureActivity_MembersInjector(Provider<EmptyPresenter> mPresenterProvider, Provider<UserManager> mUserManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<BloodPressureActivity> create(Provider<EmptyPresenter> mPresenterProvider, Provider<UserManager> mUserManagerProvider) {
    return new BloodPressureActivity_MembersInjector(mPresenterProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(BloodPressureActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Assigns the field directly, which works because mUserManager is package-visible and this class
   * is in the same package.
   */
  public static void injectMUserManager(BloodPressureActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}

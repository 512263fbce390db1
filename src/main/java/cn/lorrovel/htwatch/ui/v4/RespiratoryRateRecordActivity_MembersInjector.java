/*
 * Fills the injected fields of a RespiratoryRateRecordActivity after Dagger creates it. The
 * presenter is set through the shared toolbar-activity injector and the user manager by assigning
 * the activity's field. Both values are taken from the providers handed to the constructor or to
 * the static create factory.
 */
package cn.lorrovel.htwatch.ui.v4;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RespiratoryRateRecordActivity_MembersInjector implements MembersInjector<RespiratoryRateRecordActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public RespiratoryRateRecordActivity_MembersInjector(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<RespiratoryRateRecordActivity> create(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new RespiratoryRateRecordActivity_MembersInjector(mPresenterProvider, mUserManagerProvider);
  }

  /**
   * Calls get once on each provider per injection, setting the presenter before the user manager.
   */
  @Override
  public void injectMembers(RespiratoryRateRecordActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Sets the package-visible field directly, which only works while this class shares the
   * activity's package.
   */
  public static void injectMUserManager(RespiratoryRateRecordActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}

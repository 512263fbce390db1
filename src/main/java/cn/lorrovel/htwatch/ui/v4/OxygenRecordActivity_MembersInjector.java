/*
 * Fills the injected fields of an OxygenRecordActivity after Dagger builds it. The presenter goes
 * through the shared toolbar-activity injector and the user manager is assigned straight to the
 * activity's field. Both values come from the providers given to the constructor or to create.
 */
package cn.lorrovel.htwatch.ui.v4;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OxygenRecordActivity_MembersInjector implements MembersInjector<OxygenRecordActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public OxygenRecordActivity_MembersInjector(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<OxygenRecordActivity> create(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new OxygenRecordActivity_MembersInjector(mPresenterProvider, mUserManagerProvider);
  }

  /**
   * Calls get once on each provider for every injection, presenter first, then user manager.
   */
  @Override
  public void injectMembers(OxygenRecordActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Assigns the package-visible field directly, so this class has to live in the activity's
   * package.
   */
  public static void injectMUserManager(OxygenRecordActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}

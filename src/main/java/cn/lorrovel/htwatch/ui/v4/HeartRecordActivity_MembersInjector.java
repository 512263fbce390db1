/*
 * Fills the injected fields of a HeartRecordActivity once Dagger has built it. The presenter is
 * set through the shared toolbar-activity injector and the user manager by direct field
 * assignment. Both values come from the providers passed to the constructor or to create.
 */
package cn.lorrovel.htwatch.ui.v4;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartRecordActivity_MembersInjector implements MembersInjector<HeartRecordActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public HeartRecordActivity_MembersInjector(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<HeartRecordActivity> create(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new HeartRecordActivity_MembersInjector(mPresenterProvider, mUserManagerProvider);
  }

  /**
   * Calls get once on each provider for every injection, setting the presenter first and then the
   * user manager.
   */
  @Override
  public void injectMembers(HeartRecordActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Writes the package-visible field directly, so this class must stay in the activity's package.
   */
  public static void injectMUserManager(HeartRecordActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}

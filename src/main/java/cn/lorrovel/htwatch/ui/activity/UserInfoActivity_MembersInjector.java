/*
 * Fills the dependencies of a UserInfoActivity from two Dagger providers: a presenter from
 * mPresenterProvider is set through the base activity's injector, then a UserManager is written
 * straight into the activity's mUserManager field. create is a static factory for the same
 * constructor.
 */
package cn.lorrovel.htwatch.ui.activity;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoActivity_MembersInjector implements MembersInjector<UserInfoActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public UserInfoActivity_MembersInjector(Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<UserInfoActivity> create(
      Provider<EmptyPresenter> mPresenterProvider, Provider<UserManager> mUserManagerProvider) {
    return new UserInfoActivity_MembersInjector(mPresenterProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(UserInfoActivity instance) {
    // The presenter is set before the user manager, and each call to injectMembers asks both
    // providers again.
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(UserInfoActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}

/*
 * Sets MyApplication's four injected fields. injectMembers takes each value from its Provider,
 * while the static inject methods set one field from a value supplied directly. create builds an
 * instance from the four providers. Direct field access works because the target fields are
 * package-private and this class is in the same package.
 */
package cn.lorrovel.htwatch;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.UserManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SoundPoolManager> mSoundPoolManagerProvider;

  public MyApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSoundPoolManagerProvider = mSoundPoolManagerProvider;
  }

  public static MembersInjector<MyApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    return new MyApplication_MembersInjector(
        dispatchingActivityInjectorProvider,
        dispatchingFragmentInjectorProvider,
        mUserManagerProvider,
        mSoundPoolManagerProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // Each injectMembers call asks every provider again, so whether the same objects come back
    // depends on each provider's scope. This is why MyApplication can re-inject from a different
    // component.
    instance.dispatchingActivityInjector = dispatchingActivityInjectorProvider.get();
    instance.dispatchingFragmentInjector = dispatchingFragmentInjectorProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mSoundPoolManager = mSoundPoolManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these setters take ready values rather than providers, and each sets
   * only its own field.
   */
  public static void injectDispatchingActivityInjector(
      MyApplication instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectDispatchingFragmentInjector(
      MyApplication instance,
      DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
    instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
  }

  public static void injectMUserManager(MyApplication instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMSoundPoolManager(
      MyApplication instance, SoundPoolManager mSoundPoolManager) {
    instance.mSoundPoolManager = mSoundPoolManager;
  }
}

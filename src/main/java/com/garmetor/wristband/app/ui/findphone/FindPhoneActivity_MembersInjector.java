/*
 * Writes a SoundPoolManager from the provider straight into FindPhoneActivity's field, so that
 * field must not be private for the assignment to compile.
 */
package com.garmetor.wristband.app.ui.findphone;

import com.garmetor.wristband.app.SoundPoolManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindPhoneActivity_MembersInjector implements MembersInjector<FindPhoneActivity> {

  private final Provider<SoundPoolManager> mSoundPoolManagerProvider;

  public FindPhoneActivity_MembersInjector(Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    this.mSoundPoolManagerProvider = mSoundPoolManagerProvider;
  }

  public static MembersInjector<FindPhoneActivity> create(
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    return new FindPhoneActivity_MembersInjector(mSoundPoolManagerProvider);
  }

  @Override
  public void injectMembers(FindPhoneActivity instance) {
    injectMSoundPoolManager(instance, mSoundPoolManagerProvider.get());
  }

  /**
   * Static, so it can assign any SoundPoolManager instance, not only one drawn from this
   * injector's provider.
   */
  public static void injectMSoundPoolManager(FindPhoneActivity instance, SoundPoolManager mSoundPoolManager) {
    instance.mSoundPoolManager = mSoundPoolManager;
  }

}

/*
 * Fills the FontsHelper field of a SportKeyguardActivity from a Provider. The constructor and
 * create only store the provider. Each injectMembers call asks it for an instance and hands that
 * to the static injectMFontsHelper. That method assigns the field directly, so the field must stay
 * visible to this package.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportKeyguardActivity_MembersInjector implements MembersInjector<SportKeyguardActivity> {
  private final Provider<FontsHelper> mFontsHelperProvider;

  public SportKeyguardActivity_MembersInjector(Provider<FontsHelper> mFontsHelperProvider) {
    this.mFontsHelperProvider = mFontsHelperProvider;
  }

  public static MembersInjector<SportKeyguardActivity> create(Provider<FontsHelper> mFontsHelperProvider) {
    return new SportKeyguardActivity_MembersInjector(mFontsHelperProvider);
  }

  @Override
  public void injectMembers(SportKeyguardActivity instance) {
    injectMFontsHelper(instance, mFontsHelperProvider.get());
  }

  public static void injectMFontsHelper(SportKeyguardActivity instance, FontsHelper mFontsHelper) {
    instance.mFontsHelper = mFontsHelper;
  }
}

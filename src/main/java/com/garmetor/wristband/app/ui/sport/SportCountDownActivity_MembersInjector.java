/*
 * Gives a countdown screen its two dependencies, taking one value from each provider per
 * injectMembers call. The presenter is set through the parent activity's injector. The fonts
 * helper is written straight into the package-visible field. makeView reads that field, so
 * injection has to finish before the switcher's factory is set.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportCountDownActivity_MembersInjector
    implements MembersInjector<SportCountDownActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<FontsHelper> mFontsHelperProvider;

  public SportCountDownActivity_MembersInjector(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mFontsHelperProvider = mFontsHelperProvider;
  }

  public static MembersInjector<SportCountDownActivity> create(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    return new SportCountDownActivity_MembersInjector(mPresenterProvider, mFontsHelperProvider);
  }

  @Override
  public void injectMembers(SportCountDownActivity instance) {
    // The presenter goes through the shared parent injector, so the base field is filled the same
    // way as on every other screen.
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMFontsHelper(instance, mFontsHelperProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector. It assigns the field directly,
   * which needs the field to be non-private.
   */
  public static void injectMFontsHelper(SportCountDownActivity instance, FontsHelper mFontsHelper) {
    instance.mFontsHelper = mFontsHelper;
  }
}

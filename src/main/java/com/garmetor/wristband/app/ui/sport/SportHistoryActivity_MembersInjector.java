/*
 * Dagger injector for the history screen. It keeps providers for the presenter and the font
 * helper, and in injectMembers it fetches one of each and stores them in the activity.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHistoryActivity_MembersInjector implements MembersInjector<SportHistoryActivity> {
  private final Provider<SportHistoryContract.Presenter> mPresenterProvider;

  private final Provider<FontsHelper> mFontsHelperProvider;

  public SportHistoryActivity_MembersInjector(
      Provider<SportHistoryContract.Presenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mFontsHelperProvider = mFontsHelperProvider;
  }

  public static MembersInjector<SportHistoryActivity> create(
      Provider<SportHistoryContract.Presenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    return new SportHistoryActivity_MembersInjector(mPresenterProvider, mFontsHelperProvider);
  }

  @Override
  public void injectMembers(SportHistoryActivity instance) {
    // The presenter goes through the base activity's injector because that field belongs to an
    // ancestor class; the font helper field belongs to this activity itself.
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMFontsHelper(instance, mFontsHelperProvider.get());
  }

  /**
   * Sets the package-visible field directly. initView reads it for the distance typeface, so
   * injection must happen before onCreate lays out the screen.
   */
  public static void injectMFontsHelper(SportHistoryActivity instance, FontsHelper mFontsHelper) {
    instance.mFontsHelper = mFontsHelper;
  }
}

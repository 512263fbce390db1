/*
 * Gives a workout detail screen its presenter and fonts helper, taking one value from each
 * provider per injectMembers call. The presenter goes to the parent activity's injector. The
 * helper is written straight into the package-visible field, which the pages later read through
 * getFontsHelper.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportDetailActivity_MembersInjector
    implements MembersInjector<SportDetailActivity> {
  private final Provider<SportDetailContract.Presenter> mPresenterProvider;

  private final Provider<FontsHelper> mFontsHelperProvider;

  public SportDetailActivity_MembersInjector(
      Provider<SportDetailContract.Presenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mFontsHelperProvider = mFontsHelperProvider;
  }

  public static MembersInjector<SportDetailActivity> create(
      Provider<SportDetailContract.Presenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    return new SportDetailActivity_MembersInjector(mPresenterProvider, mFontsHelperProvider);
  }

  @Override
  public void injectMembers(SportDetailActivity instance) {
    // The parent class's field is filled first, then this class's own field.
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMFontsHelper(instance, mFontsHelperProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance. It assigns the field directly,
   * which needs the field to be non-private.
   */
  public static void injectMFontsHelper(SportDetailActivity instance, FontsHelper mFontsHelper) {
    instance.mFontsHelper = mFontsHelper;
  }
}

/*
 * Fills SportHomePageActivity's injected fields from two Dagger providers. The presenter is set
 * through the CompatMvpToolbarActivity injector, and the FontsHelper is written straight into the
 * activity's package-visible field. Every injectMembers call invokes get() on both providers.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHomePageActivity_MembersInjector implements MembersInjector<SportHomePageActivity> {
  private final Provider<SportHomePageContract.Presenter> mPresenterProvider;

  private final Provider<FontsHelper> mFontsHelperProvider;

  public SportHomePageActivity_MembersInjector(
      Provider<SportHomePageContract.Presenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mFontsHelperProvider = mFontsHelperProvider;
  }

  public static MembersInjector<SportHomePageActivity> create(
      Provider<SportHomePageContract.Presenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    return new SportHomePageActivity_MembersInjector(mPresenterProvider, mFontsHelperProvider);
  }

  @Override
  public void injectMembers(SportHomePageActivity instance) {
    // The presenter is set first, then fonts. Both must be in place before initView runs, because
    // it reads mFontsHelper.
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMFontsHelper(instance, mFontsHelperProvider.get());
  }

  /**
   * Writes the field directly, so mFontsHelper must stay non-private and in this package.
   */
  public static void injectMFontsHelper(SportHomePageActivity instance, FontsHelper mFontsHelper) {
    instance.mFontsHelper = mFontsHelper;
  }
}

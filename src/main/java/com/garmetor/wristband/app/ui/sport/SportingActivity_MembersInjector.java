/*
 * Supplies a SportingActivity with its presenter and its FontsHelper from two Providers stored at
 * construction. Each injectMembers call takes one value from each provider. The presenter goes in
 * through the toolbar activity's own static injectMPresenter, and the font helper through
 * injectMFontsHelper, which assigns the package-visible field directly.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportingActivity_MembersInjector implements MembersInjector<SportingActivity> {
  private final Provider<SportingContract.Presenter> mPresenterProvider;

  private final Provider<FontsHelper> mFontsHelperProvider;

  public SportingActivity_MembersInjector(
      Provider<SportingContract.Presenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mFontsHelperProvider = mFontsHelperProvider;
  }

  public static MembersInjector<SportingActivity> create(
      Provider<SportingContract.Presenter> mPresenterProvider,
      Provider<FontsHelper> mFontsHelperProvider) {
    return new SportingActivity_MembersInjector(mPresenterProvider, mFontsHelperProvider);
  }

  @Override
  public void injectMembers(SportingActivity instance) {
    // The presenter is set before the font helper. Both are set on every call, so injecting the
    // same activity twice replaces both with fresh provider values.
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMFontsHelper(instance, mFontsHelperProvider.get());
  }

  public static void injectMFontsHelper(SportingActivity instance, FontsHelper mFontsHelper) {
    instance.mFontsHelper = mFontsHelper;
  }
}

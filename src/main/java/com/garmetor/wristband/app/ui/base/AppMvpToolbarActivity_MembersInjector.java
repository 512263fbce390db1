/*
 * Sets the presenter on an AppMvpToolbarActivity by taking one instance from the provider and
 * handing it to the parent class's static injector. The field assignment therefore stays in one
 * place for the whole class hierarchy.
 */
package com.garmetor.wristband.app.ui.base;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppMvpToolbarActivity_MembersInjector<Presenter extends BasePresenter> implements MembersInjector<AppMvpToolbarActivity<Presenter>> {
  private final Provider<Presenter> mPresenterProvider;

  public AppMvpToolbarActivity_MembersInjector(Provider<Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <Presenter extends BasePresenter> MembersInjector<AppMvpToolbarActivity<Presenter>> create(
      Provider<Presenter> mPresenterProvider) {
    return new AppMvpToolbarActivity_MembersInjector<Presenter>(mPresenterProvider);
  }

  @Override
  public void injectMembers(AppMvpToolbarActivity<Presenter> instance) {
    // The provider is asked on every call, so each activity gets whatever instance the provider
    // yields at that moment.
    OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}

/*
 * Builds fully injected SportHomePagePresenter instances for Dagger. get() constructs a presenter
 * with its empty constructor, then sets the view, the totals task and the user id through the
 * static setters of BasePresenter_MembersInjector and SportHomePagePresenter_MembersInjector. Each
 * get() returns a new presenter and draws a new value from each provider. The constructor and
 * create only store the providers; nothing is fetched before get().
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportTotal;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportHomePagePresenter_Factory implements Factory<SportHomePagePresenter> {
  private final Provider<SportHomePageContract.View> mViewProvider;

  private final Provider<TaskGetSportTotal> mTaskGetSportTotalProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportHomePagePresenter_Factory(
      Provider<SportHomePageContract.View> mViewProvider,
      Provider<TaskGetSportTotal> mTaskGetSportTotalProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetSportTotalProvider = mTaskGetSportTotalProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  @Override
  public SportHomePagePresenter get() {
    // The presenter's injected fields are unset until the setters below run, so it is only
    // returned once all three are filled.
    SportHomePagePresenter instance = newSportHomePagePresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportHomePagePresenter_MembersInjector.injectMTaskGetSportTotal(instance, mTaskGetSportTotalProvider.get());
    // The Integer from the provider is unboxed into the int field, so a null user id would throw
    // NullPointerException here.
    SportHomePagePresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    return instance;
  }

  public static SportHomePagePresenter_Factory create(
      Provider<SportHomePageContract.View> mViewProvider,
      Provider<TaskGetSportTotal> mTaskGetSportTotalProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportHomePagePresenter_Factory(
        mViewProvider, mTaskGetSportTotalProvider, mUserIdProvider);
  }

  /**
   * Kept as a separate static method so other injection code can construct the presenter without
   * going through get().
   */
  public static SportHomePagePresenter newSportHomePagePresenter() {
    return new SportHomePagePresenter();
  }
}

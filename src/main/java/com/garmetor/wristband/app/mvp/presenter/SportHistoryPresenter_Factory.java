/*
 * Builds fully injected SportHistoryPresenter instances for Dagger. get() constructs a presenter
 * with its empty constructor, then sets the view, the history task and the user id through the
 * static setters of BasePresenter_MembersInjector and SportHistoryPresenter_MembersInjector. Each
 * get() returns a new presenter and draws a new value from each provider. The constructor and
 * create only store the providers; nothing is fetched before get().
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportHistory;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportHistoryPresenter_Factory implements Factory<SportHistoryPresenter> {
  private final Provider<SportHistoryContract.View> mViewProvider;

  private final Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportHistoryPresenter_Factory(
      Provider<SportHistoryContract.View> mViewProvider,
      Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetRunHistoryProvider = mTaskGetRunHistoryProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  @Override
  public SportHistoryPresenter get() {
    // The presenter's injected fields are unset until the setters below run, so it is only
    // returned once all three are filled.
    SportHistoryPresenter instance = newSportHistoryPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportHistoryPresenter_MembersInjector.injectMTaskGetRunHistory(instance, mTaskGetRunHistoryProvider.get());
    // The Integer from the provider is unboxed into the int field, so a null user id would throw
    // NullPointerException here.
    SportHistoryPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    return instance;
  }

  public static SportHistoryPresenter_Factory create(
      Provider<SportHistoryContract.View> mViewProvider,
      Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportHistoryPresenter_Factory(
        mViewProvider, mTaskGetRunHistoryProvider, mUserIdProvider);
  }

  /**
   * Kept as a separate static method so other injection code can construct the presenter without
   * going through get().
   */
  public static SportHistoryPresenter newSportHistoryPresenter() {
    return new SportHistoryPresenter();
  }
}

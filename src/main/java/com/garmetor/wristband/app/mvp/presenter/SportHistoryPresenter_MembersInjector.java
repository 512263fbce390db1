/*
 * Fills the injectable fields of an existing SportHistoryPresenter from three providers: the view,
 * the history task and the logged-in user id. injectMembers draws one value from each provider on
 * every call. The view is set through BasePresenter_MembersInjector, and the other two through
 * this class's static setters, which SportHistoryPresenter_Factory also calls when it builds new
 * presenters.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportHistory;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHistoryPresenter_MembersInjector implements MembersInjector<SportHistoryPresenter> {
  private final Provider<SportHistoryContract.View> mViewProvider;

  private final Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider;

  /**
   * Supplies a boxed Integer that injectMUserId unboxes into an int, so a null value would throw
   * NullPointerException during injection.
   */
  private final Provider<Integer> mUserIdProvider;

  public SportHistoryPresenter_MembersInjector(
      Provider<SportHistoryContract.View> mViewProvider,
      Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetRunHistoryProvider = mTaskGetRunHistoryProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<SportHistoryPresenter> create(
      Provider<SportHistoryContract.View> mViewProvider,
      Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportHistoryPresenter_MembersInjector(
        mViewProvider, mTaskGetRunHistoryProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(SportHistoryPresenter instance) {
    // Calling injectMembers twice replaces all three fields with fresh provider values; nothing
    // here checks whether they were already set.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetRunHistory(instance, mTaskGetRunHistoryProvider.get());
    injectMUserId(instance, mUserIdProvider.get());
  }

  public static void injectMTaskGetRunHistory(SportHistoryPresenter instance,
      TaskGetSportHistory mTaskGetRunHistory) {
    // The field is written directly, so it must stay visible from this package for the injection
    // to compile.
    instance.mTaskGetRunHistory = mTaskGetRunHistory;
  }

  public static void injectMUserId(SportHistoryPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }
}

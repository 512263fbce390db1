/*
 * Fills the injectable fields of an existing SportHomePagePresenter from three providers: the
 * view, the totals task and the logged-in user id. injectMembers draws one value from each
 * provider on every call. The view is set through BasePresenter_MembersInjector, and the other two
 * through this class's static setters, which SportHomePagePresenter_Factory also uses when it
 * builds new presenters.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportTotal;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHomePagePresenter_MembersInjector implements MembersInjector<SportHomePagePresenter> {
  private final Provider<SportHomePageContract.View> mViewProvider;

  private final Provider<TaskGetSportTotal> mTaskGetSportTotalProvider;

  /**
   * Supplies a boxed Integer that injectMUserId unboxes into an int, so a null value would throw
   * NullPointerException during injection.
   */
  private final Provider<Integer> mUserIdProvider;

  public SportHomePagePresenter_MembersInjector(
      Provider<SportHomePageContract.View> mViewProvider,
      Provider<TaskGetSportTotal> mTaskGetSportTotalProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetSportTotalProvider = mTaskGetSportTotalProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<SportHomePagePresenter> create(
      Provider<SportHomePageContract.View> mViewProvider,
      Provider<TaskGetSportTotal> mTaskGetSportTotalProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportHomePagePresenter_MembersInjector(
        mViewProvider, mTaskGetSportTotalProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(SportHomePagePresenter instance) {
    // Calling injectMembers again replaces all three fields with fresh provider values; nothing
    // here checks whether they were already set.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetSportTotal(instance, mTaskGetSportTotalProvider.get());
    injectMUserId(instance, mUserIdProvider.get());
  }

  public static void injectMTaskGetSportTotal(SportHomePagePresenter instance,
      TaskGetSportTotal mTaskGetSportTotal) {
    // The field is written directly, so it must stay visible from this package for the injection
    // to compile.
    instance.mTaskGetSportTotal = mTaskGetSportTotal;
  }

  public static void injectMUserId(SportHomePagePresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }
}

/*
 * Fills the injectable fields of an existing SportingPresenter from three providers: the view, the
 * goal task and the logged-in user id. injectMembers draws one value from each provider on every
 * call. The view is set through BasePresenter_MembersInjector, and the other two through this
 * class's static setters, which SportingPresenter_Factory also calls.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportingPresenter_MembersInjector implements MembersInjector<SportingPresenter> {
  private final Provider<SportingContract.View> mViewProvider;

  private final Provider<TaskGetSportGoal> mTaskGetSportGoalProvider;

  /**
   * Supplies a boxed Integer that injectMUserId unboxes into an int, so a null value would throw
   * NullPointerException during injection.
   */
  private final Provider<Integer> mUserIdProvider;

  public SportingPresenter_MembersInjector(
      Provider<SportingContract.View> mViewProvider,
      Provider<TaskGetSportGoal> mTaskGetSportGoalProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetSportGoalProvider = mTaskGetSportGoalProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<SportingPresenter> create(
      Provider<SportingContract.View> mViewProvider,
      Provider<TaskGetSportGoal> mTaskGetSportGoalProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportingPresenter_MembersInjector(
        mViewProvider, mTaskGetSportGoalProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(SportingPresenter instance) {
    // Calling injectMembers again replaces all three fields with fresh provider values; nothing
    // here checks whether they were already set.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetSportGoal(instance, mTaskGetSportGoalProvider.get());
    injectMUserId(instance, mUserIdProvider.get());
  }

  public static void injectMTaskGetSportGoal(SportingPresenter instance,
      TaskGetSportGoal mTaskGetSportGoal) {
    // The field is written directly, so it must stay visible from this package for the injection
    // to compile.
    instance.mTaskGetSportGoal = mTaskGetSportGoal;
  }

  public static void injectMUserId(SportingPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }
}

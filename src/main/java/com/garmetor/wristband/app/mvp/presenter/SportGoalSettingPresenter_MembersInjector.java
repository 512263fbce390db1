/*
 * Fills the injectable fields of an already constructed SportGoalSettingPresenter from three
 * Dagger providers: the view, the logged-in user id and the goal-setting task. injectMembers draws
 * one value from each provider on every call and hands it to a static setter. The view goes
 * through BasePresenter_MembersInjector's setter, and the other two go through this class's own
 * setters, which other injection code can also call directly.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskSetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportGoalSettingPresenter_MembersInjector implements MembersInjector<SportGoalSettingPresenter> {
  private final Provider<SportGoalSettingContract.View> mViewProvider;

  /**
   * Supplies a boxed Integer that injectMUserId unboxes into an int, so a null from this provider
   * would throw NullPointerException during injection.
   */
  private final Provider<Integer> mUserIdProvider;

  private final Provider<TaskSetSportGoal> mTaskSetRunGoalProvider;

  public SportGoalSettingPresenter_MembersInjector(
      Provider<SportGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetSportGoal> mTaskSetRunGoalProvider) {
    this.mViewProvider = mViewProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mTaskSetRunGoalProvider = mTaskSetRunGoalProvider;
  }

  public static MembersInjector<SportGoalSettingPresenter> create(
      Provider<SportGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetSportGoal> mTaskSetRunGoalProvider) {
    return new SportGoalSettingPresenter_MembersInjector(
        mViewProvider, mUserIdProvider, mTaskSetRunGoalProvider);
  }

  @Override
  public void injectMembers(SportGoalSettingPresenter instance) {
    // Every call asks each provider again, so whether two presenters share a view or task object
    // depends on how the provider is scoped, not on this injector.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMUserId(instance, mUserIdProvider.get());
    injectMTaskSetRunGoal(instance, mTaskSetRunGoalProvider.get());
  }

  public static void injectMUserId(SportGoalSettingPresenter instance, int mUserId) {
    // Writes the presenter field directly rather than through a setter, so the field must stay
    // visible from this package for injection to compile.
    instance.mUserId = mUserId;
  }

  public static void injectMTaskSetRunGoal(SportGoalSettingPresenter instance,
      TaskSetSportGoal mTaskSetRunGoal) {
    instance.mTaskSetRunGoal = mTaskSetRunGoal;
  }
}

/*
 * Creates SportGoalSettingPresenter instances for Dagger. get() calls the no-argument constructor,
 * then sets the view, the logged-in user id and the goal-setting task from three providers. The
 * user id is injected before the task, matching the constructor's parameter order. Each setter
 * writes a separate field, so this order does not change the result.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskSetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportGoalSettingPresenter_Factory
    implements Factory<SportGoalSettingPresenter> {
  private final Provider<SportGoalSettingContract.View> mViewProvider;

  /**
   * Boxed provider for the presenter's int user-id field, unboxed on injection.
   */
  private final Provider<Integer> mUserIdProvider;

  private final Provider<TaskSetSportGoal> mTaskSetRunGoalProvider;

  public SportGoalSettingPresenter_Factory(
      Provider<SportGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetSportGoal> mTaskSetRunGoalProvider) {
    this.mViewProvider = mViewProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mTaskSetRunGoalProvider = mTaskSetRunGoalProvider;
  }

  @Override
  public SportGoalSettingPresenter get() {
    // A new presenter is built on every call, and this factory caches no instance.
    SportGoalSettingPresenter instance = newSportGoalSettingPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportGoalSettingPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    SportGoalSettingPresenter_MembersInjector.injectMTaskSetRunGoal(instance, mTaskSetRunGoalProvider.get());
    return instance;
  }

  public static SportGoalSettingPresenter_Factory create(
      Provider<SportGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetSportGoal> mTaskSetRunGoalProvider) {
    return new SportGoalSettingPresenter_Factory(mViewProvider, mUserIdProvider, mTaskSetRunGoalProvider);
  }

  /**
   * Plain construction without injection. The view, user id and task fields must be set before
   * setSportGoal runs, because it reads all three.
   */
  public static SportGoalSettingPresenter newSportGoalSettingPresenter() {
    return new SportGoalSettingPresenter();
  }
}

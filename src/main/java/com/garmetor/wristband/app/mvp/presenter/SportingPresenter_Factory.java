/*
 * Builds fully injected SportingPresenter instances for Dagger. get() constructs a presenter with
 * its empty constructor, then sets the view, the goal task and the user id through the static
 * setters of BasePresenter_MembersInjector and SportingPresenter_MembersInjector. Each get()
 * returns a new presenter and draws a new value from each provider. The constructor and create
 * only store the providers.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportingPresenter_Factory implements Factory<SportingPresenter> {
  private final Provider<SportingContract.View> mViewProvider;

  private final Provider<TaskGetSportGoal> mTaskGetSportGoalProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportingPresenter_Factory(
      Provider<SportingContract.View> mViewProvider,
      Provider<TaskGetSportGoal> mTaskGetSportGoalProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetSportGoalProvider = mTaskGetSportGoalProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  @Override
  public SportingPresenter get() {
    // The presenter's injected fields are unset until the setters below run, so it is only
    // returned once all three are filled.
    SportingPresenter instance = newSportingPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportingPresenter_MembersInjector.injectMTaskGetSportGoal(instance, mTaskGetSportGoalProvider.get());
    // The Integer from the provider is unboxed into the int field, so a null user id would throw
    // NullPointerException here.
    SportingPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    return instance;
  }

  public static SportingPresenter_Factory create(
      Provider<SportingContract.View> mViewProvider,
      Provider<TaskGetSportGoal> mTaskGetSportGoalProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportingPresenter_Factory(
        mViewProvider, mTaskGetSportGoalProvider, mUserIdProvider);
  }

  /**
   * Kept as a separate static method so other injection code can construct the presenter without
   * going through get().
   */
  public static SportingPresenter newSportingPresenter() {
    return new SportingPresenter();
  }
}

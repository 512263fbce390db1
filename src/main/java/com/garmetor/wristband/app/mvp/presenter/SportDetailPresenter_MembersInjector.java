/*
 * Assigns the view, the sport upload task and the logged-in user id to an already constructed
 * SportDetailPresenter. The static setters are shared with SportDetailPresenter_Factory. The task
 * field is named mTaskUploadRunData although its type is TaskUploadSportData, and the setter and
 * provider names follow the field name, not the type.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportDetailPresenter_MembersInjector
    implements MembersInjector<SportDetailPresenter> {
  private final Provider<SportDetailContract.View> mViewProvider;

  private final Provider<TaskUploadSportData> mTaskUploadRunDataProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportDetailPresenter_MembersInjector(
      Provider<SportDetailContract.View> mViewProvider,
      Provider<TaskUploadSportData> mTaskUploadRunDataProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskUploadRunDataProvider = mTaskUploadRunDataProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<SportDetailPresenter> create(
      Provider<SportDetailContract.View> mViewProvider,
      Provider<TaskUploadSportData> mTaskUploadRunDataProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportDetailPresenter_MembersInjector(mViewProvider, mTaskUploadRunDataProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(SportDetailPresenter instance) {
    // Each provider is queried once per call, so injecting the same presenter twice replaces all
    // three fields with fresh provider values.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskUploadRunData(instance, mTaskUploadRunDataProvider.get());
    injectMUserId(instance, mUserIdProvider.get());
  }

  public static void injectMTaskUploadRunData(SportDetailPresenter instance,
      TaskUploadSportData mTaskUploadRunData) {
    instance.mTaskUploadRunData = mTaskUploadRunData;
  }

  /**
   * Takes an int, so the Integer from mUserIdProvider is unboxed at the call site.
   */
  public static void injectMUserId(SportDetailPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }
}

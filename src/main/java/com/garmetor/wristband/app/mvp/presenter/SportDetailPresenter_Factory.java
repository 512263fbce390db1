/*
 * Produces SportDetailPresenter instances for Dagger. Each get() constructs a new presenter and
 * then assigns the view, the sport upload task and the logged-in user id from three providers.
 * Since onCreate reads both the task and the user id, those fields must be filled, as get() does,
 * before the presenter's lifecycle starts.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportDetailPresenter_Factory
    implements Factory<SportDetailPresenter> {
  private final Provider<SportDetailContract.View> mViewProvider;

  private final Provider<TaskUploadSportData> mTaskUploadRunDataProvider;

  /**
   * Boxed id provider whose value is unboxed into the presenter's int field.
   */
  private final Provider<Integer> mUserIdProvider;

  public SportDetailPresenter_Factory(
      Provider<SportDetailContract.View> mViewProvider,
      Provider<TaskUploadSportData> mTaskUploadRunDataProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskUploadRunDataProvider = mTaskUploadRunDataProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  @Override
  public SportDetailPresenter get() {
    // The view is set through the base-class injector, then the two subclass fields through
    // SportDetailPresenter_MembersInjector's static setters.
    SportDetailPresenter instance = newSportDetailPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportDetailPresenter_MembersInjector.injectMTaskUploadRunData(instance, mTaskUploadRunDataProvider.get());
    SportDetailPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    return instance;
  }

  public static SportDetailPresenter_Factory create(
      Provider<SportDetailContract.View> mViewProvider,
      Provider<TaskUploadSportData> mTaskUploadRunDataProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportDetailPresenter_Factory(mViewProvider, mTaskUploadRunDataProvider, mUserIdProvider);
  }

  public static SportDetailPresenter newSportDetailPresenter() {
    return new SportDetailPresenter();
  }
}

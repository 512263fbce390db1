/*
 * Injects the view, feedback task, logged-in user id and logged-in user into an existing
 * FeedbackPresenter. injectMembers reads each provider once and passes the values to static
 * setters. FeedbackPresenter_Factory calls the same setters after construction, so both paths
 * share one assignment per field.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.feedback.TaskFeedback;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackPresenter_MembersInjector
    implements MembersInjector<FeedbackPresenter> {
  private final Provider<FeedbackContract.View> mViewProvider;

  private final Provider<TaskFeedback> mTaskFeedbackProvider;

  /**
   * Feeds the presenter's int user-id field. The Integer is unboxed when injectMUserId is called,
   * so a null value would throw NullPointerException.
   */
  private final Provider<Integer> mUserIdProvider;

  private final Provider<User> mUserProvider;

  public FeedbackPresenter_MembersInjector(
      Provider<FeedbackContract.View> mViewProvider,
      Provider<TaskFeedback> mTaskFeedbackProvider,
      Provider<Integer> mUserIdProvider,
      Provider<User> mUserProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskFeedbackProvider = mTaskFeedbackProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<FeedbackPresenter> create(
      Provider<FeedbackContract.View> mViewProvider,
      Provider<TaskFeedback> mTaskFeedbackProvider,
      Provider<Integer> mUserIdProvider,
      Provider<User> mUserProvider) {
    return new FeedbackPresenter_MembersInjector(mViewProvider, mTaskFeedbackProvider, mUserIdProvider, mUserProvider);
  }

  @Override
  public void injectMembers(FeedbackPresenter instance) {
    // The base presenter's view is assigned first, as in the factory.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskFeedback(instance, mTaskFeedbackProvider.get());
    injectMUserId(instance, mUserIdProvider.get());
    injectMUser(instance, mUserProvider.get());
  }

  /**
   * These static setters write the presenter's package-visible fields directly and can be called
   * on their own to set a single field.
   */
  public static void injectMTaskFeedback(FeedbackPresenter instance, TaskFeedback mTaskFeedback) {
    instance.mTaskFeedback = mTaskFeedback;
  }

  public static void injectMUserId(FeedbackPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }

  public static void injectMUser(FeedbackPresenter instance, User mUser) {
    instance.mUser = mUser;
  }
}

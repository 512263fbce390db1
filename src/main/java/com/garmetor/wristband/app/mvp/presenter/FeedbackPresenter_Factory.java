/*
 * Creates FeedbackPresenter instances for Dagger by calling the no-argument constructor and then
 * assigning four fields from providers: the view, the feedback task, the logged-in user id and the
 * logged-in user. Each get() returns a new presenter and queries every provider again. The user id
 * arrives as a boxed Integer and is unboxed when it is passed to the int setter.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.feedback.TaskFeedback;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackPresenter_Factory
    implements Factory<FeedbackPresenter> {
  private final Provider<FeedbackContract.View> mViewProvider;

  private final Provider<TaskFeedback> mTaskFeedbackProvider;

  /**
   * Backs the presenter's int user-id field. A null from this provider would throw
   * NullPointerException on unboxing inside get().
   */
  private final Provider<Integer> mUserIdProvider;

  private final Provider<User> mUserProvider;

  public FeedbackPresenter_Factory(
      Provider<FeedbackContract.View> mViewProvider,
      Provider<TaskFeedback> mTaskFeedbackProvider,
      Provider<Integer> mUserIdProvider,
      Provider<User> mUserProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskFeedbackProvider = mTaskFeedbackProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mUserProvider = mUserProvider;
  }

  @Override
  public FeedbackPresenter get() {
    // Injection order is the base view first, then the task, the user id and the user through
    // FeedbackPresenter_MembersInjector's static setters. Each setter writes a separate field, so
    // the order does not change the result.
    FeedbackPresenter instance = newFeedbackPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    FeedbackPresenter_MembersInjector.injectMTaskFeedback(instance, mTaskFeedbackProvider.get());
    FeedbackPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    FeedbackPresenter_MembersInjector.injectMUser(instance, mUserProvider.get());
    return instance;
  }

  public static FeedbackPresenter_Factory create(
      Provider<FeedbackContract.View> mViewProvider,
      Provider<TaskFeedback> mTaskFeedbackProvider,
      Provider<Integer> mUserIdProvider,
      Provider<User> mUserProvider) {
    return new FeedbackPresenter_Factory(mViewProvider, mTaskFeedbackProvider, mUserIdProvider, mUserProvider);
  }

  public static FeedbackPresenter newFeedbackPresenter() {
    return new FeedbackPresenter();
  }
}

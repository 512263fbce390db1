/*
 * Creates EcgPresenter instances for Dagger from six providers. get builds a presenter with the
 * empty constructor, then fills in the view and five fields through the static setters of
 * EcgPresenter_MembersInjector, with one provider call each. create wraps the providers in a
 * factory, and newEcgPresenter returns a presenter with nothing injected.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgTotal;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcgPresenter_Factory implements Factory<EcgPresenter> {
  private final Provider<EcgContract.View> mViewProvider;

  private final Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  private final Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider;

  /**
   * The user id arrives boxed. get unboxes it when calling injectMUserId, so a null from this
   * provider throws NullPointerException there.
   */
  private final Provider<Integer> mUserIdProvider;

  private final Provider<SoundPoolManager> mSoundPoolManagerProvider;

  public EcgPresenter_Factory(
      Provider<EcgContract.View> mViewProvider,
      Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider,
      Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider,
      Provider<Integer> mUserIdProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgTotalProvider = mTaskGetEcgTotalProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
    this.mTaskSaveEcgDetailProvider = mTaskSaveEcgDetailProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mSoundPoolManagerProvider = mSoundPoolManagerProvider;
  }

  @Override
  public EcgPresenter get() {
    // Each call creates a new presenter; no instance is cached here.
    EcgPresenter instance = new EcgPresenter();
    // Injection order is the view, the three tasks, the user id, then the sound manager. This
    // matches injectMembers, so both paths leave the presenter in the same state.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    EcgPresenter_MembersInjector.injectMTaskGetEcgTotal(instance, mTaskGetEcgTotalProvider.get());
    EcgPresenter_MembersInjector.injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
    EcgPresenter_MembersInjector.injectMTaskSaveEcgDetail(instance, mTaskSaveEcgDetailProvider.get());
    EcgPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    EcgPresenter_MembersInjector.injectMSoundPoolManager(instance, mSoundPoolManagerProvider.get());
    return instance;
  }

  public static EcgPresenter_Factory create(
      Provider<EcgContract.View> mViewProvider,
      Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider,
      Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider,
      Provider<Integer> mUserIdProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    return new EcgPresenter_Factory(mViewProvider, mTaskGetEcgTotalProvider, mTaskGetEcgDetailProvider, mTaskSaveEcgDetailProvider, mUserIdProvider, mSoundPoolManagerProvider);
  }

  /**
   * The result has no view, tasks, user id or sound manager. For example, getEcgTotal on it would
   * reach a null task.
   */
  public static EcgPresenter newEcgPresenter() {
    return new EcgPresenter();
  }
}

/*
 * Injects the view and five fields into an already built EcgPresenter. injectMembers pulls one
 * value from each provider and passes it to a static setter, and EcgPresenter_Factory.get calls
 * those same setters after construction. The setters assign fields directly, which works because
 * EcgPresenter's injected fields have package access and this class shares their package.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgTotal;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgPresenter_MembersInjector implements MembersInjector<EcgPresenter> {
  private final Provider<EcgContract.View> mViewProvider;

  private final Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  private final Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider;

  /**
   * The id comes boxed from a Provider<Integer> and is unboxed for injectMUserId, so this provider
   * must not return null.
   */
  private final Provider<Integer> mUserIdProvider;

  private final Provider<SoundPoolManager> mSoundPoolManagerProvider;

  public EcgPresenter_MembersInjector(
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

  public static MembersInjector<EcgPresenter> create(
      Provider<EcgContract.View> mViewProvider,
      Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider,
      Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider,
      Provider<Integer> mUserIdProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    return new EcgPresenter_MembersInjector(mViewProvider, mTaskGetEcgTotalProvider, mTaskGetEcgDetailProvider, mTaskSaveEcgDetailProvider, mUserIdProvider, mSoundPoolManagerProvider);
  }

  @Override
  public void injectMembers(EcgPresenter instance) {
    // The view goes first via BasePresenter_MembersInjector, then the three tasks, the user id and
    // the sound manager.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetEcgTotal(instance, mTaskGetEcgTotalProvider.get());
    injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
    injectMTaskSaveEcgDetail(instance, mTaskSaveEcgDetailProvider.get());
    // Unboxing happens here. If the provider returns 42, mUserId becomes 42. If it returns null, a
    // NullPointerException is thrown before the sound manager is set, leaving that field null.
    injectMUserId(instance, mUserIdProvider.get());
    injectMSoundPoolManager(instance, mSoundPoolManagerProvider.get());
  }

  public static void injectMTaskGetEcgTotal(EcgPresenter instance,
      TaskGetEcgTotal mTaskGetEcgTotal) {
    instance.mTaskGetEcgTotal = mTaskGetEcgTotal;
  }

  public static void injectMTaskGetEcgDetail(EcgPresenter instance,
      TaskGetEcgDetail mTaskGetEcgDetail) {
    instance.mTaskGetEcgDetail = mTaskGetEcgDetail;
  }

  public static void injectMTaskSaveEcgDetail(EcgPresenter instance,
      TaskSaveEcgDetail mTaskSaveEcgDetail) {
    instance.mTaskSaveEcgDetail = mTaskSaveEcgDetail;
  }

  /**
   * Takes a primitive int, so stopRealTimeTesting stamps records with the id present at injection
   * time; the presenter never reads the provider again.
   */
  public static void injectMUserId(EcgPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }

  public static void injectMSoundPoolManager(EcgPresenter instance,
      SoundPoolManager mSoundPoolManager) {
    instance.mSoundPoolManager = mSoundPoolManager;
  }
}

/*
 * Builds the app's object graph in two tiers and injects fields into MyApplication,
 * fourteen-plus-three activity classes and EcgFragment. DaggerAppComponent holds app-wide single
 * instances and maps three activity classes to per-screen subcomponent builders.
 * UserComponentImpl, built through provideUserComponentBuilder, adds user-wide single instances
 * and widens the maps to seventeen activities plus EcgFragment. Each injection takes a fresh
 * builder, seeds it with the target, builds a subcomponent and writes fields from it. Provider
 * fields must be assigned in dependency order, because each factory keeps the provider references
 * it is given.
 */
package com.garmetor.wristband.app.dagger.component;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.MyApplication_MembersInjector;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;
import cn.lorrovel.htwatch.ui.activity.UserInfoActivity_MembersInjector;
import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity;
import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity_MembersInjector;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity_MembersInjector;
import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity;
import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity_MembersInjector;
import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity;
import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity_MembersInjector;

import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.SoundPoolManager_Factory;
import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.UserManager_Factory;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.compat.ui.fragment.CompatMvpFragment_MembersInjector;
import com.garmetor.wristband.app.dagger.module.AppComponentExtensionModule_ProvideFindPhoneActivity;
import com.garmetor.wristband.app.dagger.module.AppComponentExtensionModule_ProvideSplashActivity;
import com.garmetor.wristband.app.dagger.module.AppComponentExtensionModule_ProvideUserInfoActivity;
import com.garmetor.wristband.app.dagger.module.AppModule;
import com.garmetor.wristband.app.dagger.module.AppModule_ProvideContextFactory;
import com.garmetor.wristband.app.dagger.module.AppModule_ProvidePostExecutionThreadFactory;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideBloodPressureActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideEcgFragment;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideEcgHealthReportActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideEcgRecordActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideFeedbackActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideHeartRecordActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideOxygenRecordActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportCountDownActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportDetailActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportGoalSettingActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportHistoryActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportHomePageActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportKeyguardActivity;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportingActivity;
import com.garmetor.wristband.app.dagger.module.UserModule;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideEcgDataRepositoryFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideLocalEcgDataStoreFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideLocalSportDataStoreFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideLoginedUserFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideLoginedUserIdFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideUserApiClientFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideUserDataCacheFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgFragmentModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgFragmentModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgFragmentModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgHealthReportActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgHealthReportActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgHealthReportActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgRecordActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgRecordActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgRecordActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule_ProvideEmptyPresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule_ProvideImageUriToBase64Factory;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportDetailActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportDetailActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportDetailActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportGoalSettingActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportGoalSettingActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportGoalSettingActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHistoryActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHistoryActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHistoryActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHomePageActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHomePageActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHomePageActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportingActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportingActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportingActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.ecg.EcgDataRepository;
import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail_Factory;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgTotal_Factory;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail_Factory;
import com.garmetor.wristband.app.domain.ecg.TaskUploadEcgDetail;
import com.garmetor.wristband.app.domain.feedback.ImageUriToBase64;
import com.garmetor.wristband.app.domain.feedback.TaskFeedback_Factory;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.garmetor.wristband.app.domain.sport.TaskGetSportGoal_Factory;
import com.garmetor.wristband.app.domain.sport.TaskGetSportHistory_Factory;
import com.garmetor.wristband.app.domain.sport.TaskGetSportTotal_Factory;
import com.garmetor.wristband.app.domain.sport.TaskSetSportGoal_Factory;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData_Factory;
import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.mvp.presenter.EcgHealthReportPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.EcgPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.EcgRecordPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.FeedbackPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportDetailPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportGoalSettingPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportHistoryPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportHomePagePresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportingPresenter_Factory;
import com.garmetor.wristband.app.ui.findphone.FindPhoneActivity;
import com.garmetor.wristband.app.ui.findphone.FindPhoneActivity_MembersInjector;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity_MembersInjector;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;
import com.garmetor.wristband.app.ui.main.SplashActivity;
import com.garmetor.wristband.app.ui.main.SplashActivity_MembersInjector;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;
import com.garmetor.wristband.app.ui.sport.SportCountDownActivity;
import com.garmetor.wristband.app.ui.sport.SportCountDownActivity_MembersInjector;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity_MembersInjector;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity_MembersInjector;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity_MembersInjector;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity_MembersInjector;
import com.garmetor.wristband.app.ui.sport.SportingActivity;
import com.garmetor.wristband.app.ui.sport.SportingActivity_MembersInjector;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.FontsHelper_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Top-tier graph, created only through Builder, which requires an AppModule. Its provider fields
 * are the single instances for the whole app. The inner subcomponent classes are non-static, so
 * they reach these fields through DaggerAppComponent.this instead of holding their own copies.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each get() returns a new builder, so each SplashActivity injection gets its own subcomponent.
   * The user-tier map reuses this same provider object, so Splash injection works the same from
   * either tier.
   */
  private Provider<AppComponentExtensionModule_ProvideSplashActivity.SplashActivitySubcomponent.Builder> splashActivitySubcomponentBuilderProvider;

  /**
   * Same pattern as the Splash provider. FindPhoneActivity is one of the three activity classes
   * the app tier can inject on its own, without a user component.
   */
  private Provider<AppComponentExtensionModule_ProvideFindPhoneActivity.FindPhoneActivitySubcomponent.Builder> findPhoneActivitySubcomponentBuilderProvider;

  /**
   * Third and last app-level builder provider. It also appears in the user-tier map, so
   * UserInfoActivity can be injected before and after a user component exists.
   */
  private Provider<AppComponentExtensionModule_ProvideUserInfoActivity.UserInfoActivitySubcomponent.Builder> userInfoActivitySubcomponentBuilderProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() creates the UserManager and every later get()
   * returns that same object. The user component and every activity subcomponent read it through
   * this field, so they all share one UserManager.
   */
  private Provider<UserManager> userManagerProvider;

  /**
   * Taken from the AppModule passed to Builder and cached after the first get(). It feeds
   * SoundPoolManager, FontsHelper and the user-tier ECG store, sport store and data cache.
   */
  private Provider<Context> provideContextProvider;

  /**
   * One SoundPoolManager per app component. FindPhoneActivity, MyApplication and the EcgFragment
   * presenter all receive this same instance.
   */
  private Provider<SoundPoolManager> soundPoolManagerProvider;

  /**
   * Cached app-wide and passed into every task factory and task constructor in the user tier. All
   * tasks therefore share one PostExecutionThread.
   */
  private Provider<PostExecutionThread> providePostExecutionThreadProvider;

  /**
   * One FontsHelper per app component. The sport screens and the keyguard screen all receive the
   * same instance.
   */
  private Provider<FontsHelper> fontsHelperProvider;

  /**
   * Private, so only Builder.build() can call it. build() has already rejected a missing
   * AppModule, so initialize can read builder.appModule without checking it.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder. appModule(...) must be called on it before build(), or build()
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new 3-entry map on every call, keyed by exact activity class. The raw Provider casts
   * let each builder provider stand as a provider of AndroidInjector.Factory; each builder is one,
   * because it extends its subcomponent's AndroidInjector.Builder. An activity class missing from
   * the map, such as SportingActivity, has no factory at this tier.
   */
  @SuppressWarnings("rawtypes")
  private Map<Class<? extends Activity>, Provider<
          AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder
        .<Class<? extends Activity>, javax.inject.Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(
            3)
        .put(SplashActivity.class, ((Provider) splashActivitySubcomponentBuilderProvider))
        .put(FindPhoneActivity.class, ((Provider) findPhoneActivitySubcomponentBuilderProvider))
        .put(UserInfoActivity.class, ((Provider) userInfoActivitySubcomponentBuilderProvider))
        .build();
  }

  /**
   * The dispatcher looks up the activity's class in the map, calls get() for a new builder, then
   * seeds, builds and injects. For example, a SplashActivity goes to
   * SplashActivitySubcomponentBuilder, then SplashActivitySubcomponentImpl, and receives an
   * EmptyPresenter and the shared UserManager.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * The map is empty, so this dispatcher has no factory for any fragment class. EcgFragment can
   * only be injected once MyApplication holds the user tier's fragment dispatcher.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {

    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends Fragment>, javax.inject.Provider<AndroidInjector.Factory<? extends Fragment>>>emptyMap());
  }

  /**
   * Order matters here. provideContextProvider must be assigned before soundPoolManagerProvider
   * and fontsHelperProvider, because their factories keep the reference passed to create(). If the
   * order were swapped, they would keep null and fail on their first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // A plain anonymous Provider rather than DoubleCheck. A builder holds one seeded activity and
    // is used once, so caching it would hand a stale builder to the next activity.
    this.splashActivitySubcomponentBuilderProvider =
        new Provider<AppComponentExtensionModule_ProvideSplashActivity.SplashActivitySubcomponent.Builder>() {
          @Override
          public AppComponentExtensionModule_ProvideSplashActivity.SplashActivitySubcomponent.Builder get() {
            return new SplashActivitySubcomponentBuilder();
          }
        };
    this.findPhoneActivitySubcomponentBuilderProvider =
        new Provider<AppComponentExtensionModule_ProvideFindPhoneActivity.FindPhoneActivitySubcomponent.Builder>() {
          @Override
          public AppComponentExtensionModule_ProvideFindPhoneActivity.FindPhoneActivitySubcomponent.Builder
              get() {
            return new FindPhoneActivitySubcomponentBuilder();
          }
        };
    this.userInfoActivitySubcomponentBuilderProvider =
        new Provider<AppComponentExtensionModule_ProvideUserInfoActivity.UserInfoActivitySubcomponent.Builder>() {
          @Override
          public AppComponentExtensionModule_ProvideUserInfoActivity.UserInfoActivitySubcomponent.Builder
              get() {
            return new UserInfoActivitySubcomponentBuilder();
          }
        };
    // UserManager_Factory takes no inputs. DoubleCheck turns it into a single instance for the
    // component's lifetime.
    this.userManagerProvider = DoubleCheck.provider(UserManager_Factory.create());
    // builder.appModule is never null here, because build() refused to construct the component
    // without it.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    // SoundPoolManager depends only on the cached Context. That is why provideContextProvider is
    // assigned first.
    this.soundPoolManagerProvider =
        DoubleCheck.provider(SoundPoolManager_Factory.create(provideContextProvider));
    // Uses the same AppModule as the Context provider. Its result is cached, so every task gets
    // the same PostExecutionThread.
    this.providePostExecutionThreadProvider =
        DoubleCheck.provider(AppModule_ProvidePostExecutionThreadFactory.create(builder.appModule));
    // Last step, because it depends on provideContextProvider from above. It is cached like the
    // others.
    this.fontsHelperProvider = DoubleCheck.provider(FontsHelper_Factory.create(provideContextProvider));
  }

  /**
   * Writes the 3-activity dispatcher, the empty fragment dispatcher and the shared UserManager and
   * SoundPoolManager into the application. If UserComponentImpl.inject runs later on the same
   * application, it overwrites both dispatchers with the wider user-tier maps.
   */
  @Override
  public void inject(MyApplication application) {
    injectMyApplication(application);
  }

  /**
   * Returns a new builder on each call. Each build() gives a separate UserComponentImpl with its
   * own user-scoped single instances, while app-scoped objects stay shared through the outer
   * fields.
   */
  @Override
  public UserComponent.Builder provideUserComponentBuilder() {
    return new UserComponentBuilder();
  }

  /**
   * Builds new dispatcher objects, and new maps under them, on every call. The UserManager and
   * SoundPoolManager it writes are the cached singletons, so repeated calls write the same two
   * objects.
   */
  private MyApplication injectMyApplication(MyApplication instance) {
    MyApplication_MembersInjector.injectDispatchingActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    MyApplication_MembersInjector.injectDispatchingFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    // get() on the DoubleCheck provider returns the cached instance, creating it on the first call
    // only.
    MyApplication_MembersInjector.injectMUserManager(instance, userManagerProvider.get());
    MyApplication_MembersInjector.injectMSoundPoolManager(instance, soundPoolManagerProvider.get());
    return instance;
  }

  /**
   * The only way to create a DaggerAppComponent. Unlike the per-screen builders, it has no default
   * module to fall back on.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * Throws IllegalStateException with the AppModule canonical name plus " must be set" when
     * appModule(...) was never called. Otherwise it returns a fully initialized component.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so build() sees either no
     * module or a non-null one. A second call replaces the first module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Builder for the FindPhone subcomponent, which has no module. build() only requires that
   * seedInstance was called first; AndroidInjector.Builder.create calls seedInstance and then
   * build in that order.
   */
  private final class FindPhoneActivitySubcomponentBuilder
      extends AppComponentExtensionModule_ProvideFindPhoneActivity.FindPhoneActivitySubcomponent
          .Builder {
    /**
     * Set by seedInstance and read only by the null check in build().
     * FindPhoneActivitySubcomponentImpl ignores the builder, because nothing it supplies depends
     * on the activity.
     */
    private FindPhoneActivity seedInstance;

    @Override
    public AppComponentExtensionModule_ProvideFindPhoneActivity.FindPhoneActivitySubcomponent
        build() {
      // Calling build() without a seeded activity fails here with IllegalStateException, before
      // any subcomponent is created.
      if (seedInstance == null) {
        throw new IllegalStateException(
            FindPhoneActivity.class.getCanonicalName() + " must be set");
      }
      return new FindPhoneActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FindPhoneActivity instance) {
      // Null is rejected with NullPointerException at seeding time. A builder that reaches build()
      // after a successful seed therefore always passes the check there.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Holds no providers of its own. Its single injection reads the app-wide SoundPoolManager, so
   * every FindPhoneActivity shares the instance that MyApplication also holds.
   */
  private final class FindPhoneActivitySubcomponentImpl
      implements AppComponentExtensionModule_ProvideFindPhoneActivity.FindPhoneActivitySubcomponent {
    private FindPhoneActivitySubcomponentImpl(FindPhoneActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(FindPhoneActivity activity) {
      injectFindPhoneActivity(activity);
    }

    /**
     * Writes one field and returns the same activity object it was given. The return value is not
     * used by inject.
     */
    private FindPhoneActivity injectFindPhoneActivity(FindPhoneActivity instance) {
      FindPhoneActivity_MembersInjector.injectMSoundPoolManager(
          instance, DaggerAppComponent.this.soundPoolManagerProvider.get());
      return instance;
    }
  }

  /**
   * EmptyPresenterModule has no setter, so build() always creates a default module. Because the
   * module check comes first, a module is created even when the seed check that follows throws.
   */
  private final class SplashActivitySubcomponentBuilder
      extends AppComponentExtensionModule_ProvideSplashActivity.SplashActivitySubcomponent.Builder {
    private EmptyPresenterModule emptyPresenterModule;

    private SplashActivity seedInstance;

    @Override
    public AppComponentExtensionModule_ProvideSplashActivity.SplashActivitySubcomponent build() {
      // The only place emptyPresenterModule is assigned. SplashActivitySubcomponentImpl.initialize
      // reads it when building the presenter provider.
      if (emptyPresenterModule == null) {
        this.emptyPresenterModule = new EmptyPresenterModule();
      }
      if (seedInstance == null) {
        // IllegalStateException names the missing activity class, for example SplashActivity's
        // canonical name followed by " must be set".
        throw new IllegalStateException(
            SplashActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SplashActivity instance) {
      // Rejects null immediately with NullPointerException, so the later check in build() only
      // fires when seedInstance was never called.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * One EmptyPresenter per subcomponent instance. DoubleCheck caches it, but each injection builds
   * a new subcomponent, so two SplashActivity launches get two different presenters.
   */
  private final class SplashActivitySubcomponentImpl
      implements AppComponentExtensionModule_ProvideSplashActivity.SplashActivitySubcomponent {
    private Provider<EmptyPresenter> provideEmptyPresenterProvider;

    /**
     * All providers are set during construction, so inject() can be called right away without
     * further setup.
     */
    private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SplashActivitySubcomponentBuilder builder) {
      // The factory keeps builder.emptyPresenterModule, which build() has already filled.
      // DoubleCheck makes the presenter single within this subcomponent.
      this.provideEmptyPresenterProvider =
          DoubleCheck.provider(
              EmptyPresenterModule_ProvideEmptyPresenterFactory.create(
                  builder.emptyPresenterModule));
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    /**
     * Sets the presenter through the shared toolbar-activity base injector first, then the
     * UserManager through the Splash-specific injector. The UserManager comes from the outer
     * component, so it is the same object MyApplication holds.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
          instance, provideEmptyPresenterProvider.get());
      SplashActivity_MembersInjector.injectMUseManager(
          instance, DaggerAppComponent.this.userManagerProvider.get());
      return instance;
    }
  }

  /**
   * Same shape as the Splash builder: a default EmptyPresenterModule is always created, and a
   * seeded UserInfoActivity is required.
   */
  private final class UserInfoActivitySubcomponentBuilder
      extends AppComponentExtensionModule_ProvideUserInfoActivity.UserInfoActivitySubcomponent
          .Builder {
    private EmptyPresenterModule emptyPresenterModule;

    private UserInfoActivity seedInstance;

    @Override
    public AppComponentExtensionModule_ProvideUserInfoActivity.UserInfoActivitySubcomponent build() {
      // This module is created inside build(); no caller can supply one.
      if (emptyPresenterModule == null) {
        this.emptyPresenterModule = new EmptyPresenterModule();
      }
      if (seedInstance == null) {
        // Thrown when build() runs before seedInstance. The message uses UserInfoActivity's
        // canonical name.
        throw new IllegalStateException(
            UserInfoActivity.class.getCanonicalName() + " must be set");
      }
      return new UserInfoActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(UserInfoActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Gives each UserInfoActivity its own EmptyPresenter. It shares the app-wide UserManager with
   * every other screen.
   */
  private final class UserInfoActivitySubcomponentImpl
      implements AppComponentExtensionModule_ProvideUserInfoActivity.UserInfoActivitySubcomponent {
    private Provider<EmptyPresenter> provideEmptyPresenterProvider;

    private UserInfoActivitySubcomponentImpl(UserInfoActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final UserInfoActivitySubcomponentBuilder builder) {
      // The presenter is cached inside this subcomponent only. A second UserInfoActivity builds a
      // new subcomponent and gets a new presenter.
      this.provideEmptyPresenterProvider =
          DoubleCheck.provider(
              EmptyPresenterModule_ProvideEmptyPresenterFactory.create(
                  builder.emptyPresenterModule));
    }

    @Override
    public void inject(UserInfoActivity activity) {
      injectUserInfoActivity(activity);
    }

    /**
     * Sets two fields: the base-class presenter first, then the UserManager. No user-tier object
     * is needed, which is why this screen can be served from the app tier.
     */
    private UserInfoActivity injectUserInfoActivity(UserInfoActivity instance) {
      CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
          instance, provideEmptyPresenterProvider.get());
      UserInfoActivity_MembersInjector.injectMUserManager(
          instance, DaggerAppComponent.this.userManagerProvider.get());
      return instance;
    }
  }

  /**
   * Has no setter for userModule, so build() always supplies a new UserModule. Each build()
   * returns an independent user graph, with its own cached API client, stores and user id.
   */
  private final class UserComponentBuilder implements UserComponent.Builder {
    private UserModule userModule;

    @Override
    public UserComponent build() {
      if (userModule == null) {
        this.userModule = new UserModule();
      }
      // UserComponentImpl's constructor runs initialize at once, so the returned component is
      // fully wired.
      return new UserComponentImpl(this);
    }
  }

  /**
   * User-tier graph. It is a non-static inner class, so it reads app providers through
   * DaggerAppComponent.this. Its DoubleCheck fields hold one API client, ECG store, user id,
   * repository, data cache and sport store per instance, shared by every screen subcomponent built
   * from it.
   */
  private final class UserComponentImpl implements UserComponent {
    /**
     * First of fifteen builder providers: fourteen for activities, which join the three app-level
     * entries to make the 17-entry map, and one for EcgFragment. Each is set once in initialize
     * and hands out a new builder per get().
     */
    private Provider<UserComponentExtensionModule_ProvideBloodPressureActivity.BloodPressureActivitySubcomponent.Builder>
        bloodPressureActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideHeartRecordActivity.HeartRecordActivitySubcomponent.Builder>
        heartRecordActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideOxygenRecordActivity.OxygenRecordActivitySubcomponent.Builder>
        oxygenRecordActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity.RespiratoryRateRecordActivitySubcomponent.Builder>
        respiratoryRateRecordActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideFeedbackActivity.FeedbackActivitySubcomponent.Builder>
        feedbackActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideEcgRecordActivity.EcgRecordActivitySubcomponent.Builder>
        ecgRecordActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideEcgHealthReportActivity.EcgHealthReportActivitySubcomponent.Builder>
        ecgHealthReportActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideSportHomePageActivity.SportHomePageActivitySubcomponent.Builder>
        sportHomePageActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideSportCountDownActivity.SportCountDownActivitySubcomponent.Builder>
        sportCountDownActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideSportHistoryActivity.SportHistoryActivitySubcomponent.Builder>
        sportHistoryActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideSportingActivity.SportingActivitySubcomponent.Builder>
        sportingActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideSportGoalSettingActivity.SportGoalSettingActivitySubcomponent.Builder>
        sportGoalSettingActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideSportKeyguardActivity.SportKeyguardActivitySubcomponent.Builder>
        sportKeyguardActivitySubcomponentBuilderProvider;

    private Provider<UserComponentExtensionModule_ProvideSportDetailActivity.SportDetailActivitySubcomponent.Builder>
        sportDetailActivitySubcomponentBuilderProvider;

    /**
     * The only fragment builder provider in the whole graph. It backs the singleton fragment map
     * that MyApplication receives from this component.
     */
    private Provider<UserComponentExtensionModule_ProvideEcgFragment.EcgFragmentSubcomponent.Builder>
        ecgFragmentSubcomponentBuilderProvider;

    /**
     * Cached per user component and shared by the ECG repository, the feedback task, the sport
     * tasks and TaskUploadEcgDetail.
     */
    private Provider<UserApiClient> provideUserApiClientProvider;

    /**
     * Cached per user component. Both the ECG repository and TaskUploadEcgDetail read this same
     * store instance.
     */
    private Provider<LocalEcgDataStore> provideLocalEcgDataStoreProvider;

    /**
     * Cached after the first get(). The id read from UserManager at that moment is reused by the
     * repository, the data cache and every presenter for the life of this UserComponentImpl; a
     * different id needs a new user component.
     */
    private Provider<Integer> provideLoginedUserIdProvider;

    /**
     * Single repository per user component, built from the API client, local ECG store and cached
     * user id. All ECG get and save tasks share it.
     */
    private Provider<EcgDataRepository> provideEcgDataRepositoryProvider;

    /**
     * An unscoped factory, so each get() constructs a new TaskSaveEcgDetail. Only EcgPresenter
     * receives it, through the fragment subcomponent.
     */
    private TaskSaveEcgDetail_Factory taskSaveEcgDetailProvider;

    /**
     * Cached per user component and built from the app Context and the cached user id. The sport
     * tasks and TaskUploadSportData share it.
     */
    private Provider<UserDataCache> provideUserDataCacheProvider;

    /**
     * Cached per user component. It is exposed through provideLocalRunDataStore and used by the
     * sport total, history and upload tasks.
     */
    private Provider<LocalSportDataStore> provideLocalSportDataStoreProvider;

    /**
     * Unscoped, unlike the user id. Each get() asks UserModule again using the current
     * UserManager. Only FeedbackPresenter receives it.
     */
    private UserModule_ProvideLoginedUserFactory provideLoginedUserProvider;

    /**
     * Kept so getLoginedUserUser can call the module method directly. It is assigned in
     * initialize, before any injection can call that method.
     */
    private UserModule userModule;

    /**
     * An unscoped factory shared with SportDetailActivitySubcomponentImpl, which passes it into
     * SportDetailPresenter. Each presenter creation gets a new upload task.
     */
    private TaskUploadSportData_Factory taskUploadSportDataProvider;

    /**
     * Runs initialize immediately. Every field below is set before the component is returned from
     * UserComponentBuilder.build().
     */
    private UserComponentImpl(UserComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * 17 entries: the three app-level builder providers reused from the outer component, plus
     * fourteen user-tier ones. SportingActivity has no entry in the outer 3-entry map, so it can
     * be injected only after MyApplication holds the dispatcher built from this map.
     */
    @SuppressWarnings("rawtypes")
    private Map<Class<? extends Activity>, Provider<
            AndroidInjector.Factory<? extends Activity>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Activity>,
              javax.inject.Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(
              17)
          .put(
              SplashActivity.class,
              ((Provider) DaggerAppComponent.this.splashActivitySubcomponentBuilderProvider))
          .put(
              FindPhoneActivity.class,
              ((Provider) DaggerAppComponent.this.findPhoneActivitySubcomponentBuilderProvider))
          .put(
              UserInfoActivity.class,
              ((Provider) DaggerAppComponent.this.userInfoActivitySubcomponentBuilderProvider))
          .put(
              BloodPressureActivity.class,
              ((Provider) bloodPressureActivitySubcomponentBuilderProvider))
          .put(HeartRecordActivity.class, ((Provider) heartRecordActivitySubcomponentBuilderProvider))
          .put(
              OxygenRecordActivity.class,
              ((Provider) oxygenRecordActivitySubcomponentBuilderProvider))
          .put(
              RespiratoryRateRecordActivity.class,
              ((Provider) respiratoryRateRecordActivitySubcomponentBuilderProvider))
          .put(FeedbackActivity.class, ((Provider) feedbackActivitySubcomponentBuilderProvider))
          .put(EcgRecordActivity.class, ((Provider) ecgRecordActivitySubcomponentBuilderProvider))
          .put(
              EcgHealthReportActivity.class,
              ((Provider) ecgHealthReportActivitySubcomponentBuilderProvider))
          .put(
              SportHomePageActivity.class,
              ((Provider) sportHomePageActivitySubcomponentBuilderProvider))
          .put(
              SportCountDownActivity.class,
              ((Provider) sportCountDownActivitySubcomponentBuilderProvider))
          .put(
              SportHistoryActivity.class,
              ((Provider) sportHistoryActivitySubcomponentBuilderProvider))
          .put(SportingActivity.class, ((Provider) sportingActivitySubcomponentBuilderProvider))
          .put(
              SportGoalSettingActivity.class,
              ((Provider) sportGoalSettingActivitySubcomponentBuilderProvider))
          .put(
              SportKeyguardActivity.class,
              ((Provider) sportKeyguardActivitySubcomponentBuilderProvider))
          .put(
              SportDetailActivity.class,
              ((Provider) sportDetailActivitySubcomponentBuilderProvider))
          .build();
    }

    /**
     * Wraps a new 17-entry map on each call. Injecting a SportDetailActivity through it takes a
     * new SportDetailActivitySubcomponentBuilder, seeds it, builds it and injects.
     */
    private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * singletonMap gives an immutable one-entry map. EcgFragment is the only fragment class any
     * dispatcher in this graph can inject.
     */
    private Map<Class<? extends Fragment>, Provider<
            AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf2() {
      return Collections
          .<Class<? extends Fragment>,
              javax.inject.Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(
              EcgFragment.class,
              ((Provider) ecgFragmentSubcomponentBuilderProvider));
    }

    /**
     * The dispatcher MyApplication receives for fragments once this user component injects it. It
     * replaces the empty app-level one.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf2());
    }

    /**
     * Calls the module method directly on each call instead of caching. Each
     * EcgHealthReportActivity injection reads the user from UserManager at that moment.
     */
    private User getLoginedUserUser() {
      return UserModule_ProvideLoginedUserFactory.proxyProvideLoginedUser(
          userModule, DaggerAppComponent.this.userManagerProvider.get());
    }

    /**
     * Order matters, because each create() keeps the provider references it receives. The API
     * client, ECG store and user id must exist before the repository, and the cache and sport
     * store before the upload task. Reordering would capture null fields that fail on first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final UserComponentBuilder builder) {
      // New builder per get(). Two BloodPressureActivity instances are therefore served by two
      // separate subcomponents and two presenters.
      this.bloodPressureActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideBloodPressureActivity.BloodPressureActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideBloodPressureActivity.BloodPressureActivitySubcomponent.Builder
                get() {
              return new BloodPressureActivitySubcomponentBuilder();
            }
          };
      this.heartRecordActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideHeartRecordActivity.HeartRecordActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideHeartRecordActivity.HeartRecordActivitySubcomponent.Builder
                get() {
              return new HeartRecordActivitySubcomponentBuilder();
            }
          };
      // Same pattern: the dispatcher calls get(), then seeds and builds the returned builder for
      // one OxygenRecordActivity.
      this.oxygenRecordActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideOxygenRecordActivity.OxygenRecordActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideOxygenRecordActivity.OxygenRecordActivitySubcomponent.Builder
                get() {
              return new OxygenRecordActivitySubcomponentBuilder();
            }
          };
      this.respiratoryRateRecordActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity.RespiratoryRateRecordActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity.RespiratoryRateRecordActivitySubcomponent.Builder
                get() {
              return new RespiratoryRateRecordActivitySubcomponentBuilder();
            }
          };
      // The FeedbackActivity builder differs from the empty-presenter ones: it carries
      // FeedbackActivityModule and produces a full view–task–presenter chain.
      this.feedbackActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideFeedbackActivity.FeedbackActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideFeedbackActivity.FeedbackActivitySubcomponent.Builder
                get() {
              return new FeedbackActivitySubcomponentBuilder();
            }
          };
      this.ecgRecordActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideEcgRecordActivity.EcgRecordActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideEcgRecordActivity.EcgRecordActivitySubcomponent.Builder
                get() {
              return new EcgRecordActivitySubcomponentBuilder();
            }
          };
      this.ecgHealthReportActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideEcgHealthReportActivity.EcgHealthReportActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideEcgHealthReportActivity.EcgHealthReportActivitySubcomponent.Builder
                get() {
              return new EcgHealthReportActivitySubcomponentBuilder();
            }
          };
      this.sportHomePageActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideSportHomePageActivity.SportHomePageActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideSportHomePageActivity.SportHomePageActivitySubcomponent.Builder
                get() {
              return new SportHomePageActivitySubcomponentBuilder();
            }
          };
      this.sportCountDownActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideSportCountDownActivity.SportCountDownActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideSportCountDownActivity.SportCountDownActivitySubcomponent.Builder
                get() {
              return new SportCountDownActivitySubcomponentBuilder();
            }
          };
      this.sportHistoryActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideSportHistoryActivity.SportHistoryActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideSportHistoryActivity.SportHistoryActivitySubcomponent.Builder
                get() {
              return new SportHistoryActivitySubcomponentBuilder();
            }
          };
      this.sportingActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideSportingActivity.SportingActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideSportingActivity.SportingActivitySubcomponent.Builder
                get() {
              return new SportingActivitySubcomponentBuilder();
            }
          };
      this.sportGoalSettingActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideSportGoalSettingActivity.SportGoalSettingActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideSportGoalSettingActivity.SportGoalSettingActivitySubcomponent.Builder
                get() {
              return new SportGoalSettingActivitySubcomponentBuilder();
            }
          };
      this.sportKeyguardActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideSportKeyguardActivity.SportKeyguardActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideSportKeyguardActivity.SportKeyguardActivitySubcomponent.Builder
                get() {
              return new SportKeyguardActivitySubcomponentBuilder();
            }
          };
      this.sportDetailActivitySubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideSportDetailActivity.SportDetailActivitySubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideSportDetailActivity.SportDetailActivitySubcomponent.Builder
                get() {
              return new SportDetailActivitySubcomponentBuilder();
            }
          };
      // Builder provider for EcgFragment. It is referenced only from the singleton fragment map.
      this.ecgFragmentSubcomponentBuilderProvider =
          new Provider<UserComponentExtensionModule_ProvideEcgFragment.EcgFragmentSubcomponent.Builder>() {
            @Override
            public UserComponentExtensionModule_ProvideEcgFragment.EcgFragmentSubcomponent.Builder
                get() {
              return new EcgFragmentSubcomponentBuilder();
            }
          };
      // builder.userModule is never null, because UserComponentBuilder.build() always fills it
      // before constructing this class.
      this.provideUserApiClientProvider =
          DoubleCheck.provider(UserModule_ProvideUserApiClientFactory.create(builder.userModule));
      // Needs the app Context, so it reads the outer provider. The ECG store is then cached once
      // per user component.
      this.provideLocalEcgDataStoreProvider =
          DoubleCheck.provider(
              UserModule_ProvideLocalEcgDataStoreFactory.create(
                  builder.userModule, DaggerAppComponent.this.provideContextProvider));
      // Reads the id through the app-wide UserManager provider. The DoubleCheck wrapper keeps the
      // first value for this component's lifetime.
      this.provideLoginedUserIdProvider =
          DoubleCheck.provider(
              UserModule_ProvideLoginedUserIdFactory.create(
                  builder.userModule, DaggerAppComponent.this.userManagerProvider));
      // Assigned after its three inputs, because the factory keeps those provider references. The
      // repository itself is created lazily on the first get().
      this.provideEcgDataRepositoryProvider =
          DoubleCheck.provider(
              UserModule_ProvideEcgDataRepositoryFactory.create(
                  builder.userModule,
                  provideUserApiClientProvider,
                  provideLocalEcgDataStoreProvider,
                  provideLoginedUserIdProvider));
      // Also depends on the cached user id, so the cache and the repository both see the id read
      // at first use.
      this.provideUserDataCacheProvider =
          DoubleCheck.provider(
              UserModule_ProvideUserDataCacheFactory.create(
                  builder.userModule,
                  DaggerAppComponent.this.provideContextProvider,
                  provideLoginedUserIdProvider));
      // Needs only the module and the app Context. It is cached for later use by the sport tasks.
      this.provideLocalSportDataStoreProvider =
          DoubleCheck.provider(
              UserModule_ProvideLocalSportDataStoreFactory.create(
                  builder.userModule, DaggerAppComponent.this.provideContextProvider));
      // Not wrapped in DoubleCheck: each get() produces the user anew from UserManager.
      this.provideLoginedUserProvider =
          UserModule_ProvideLoginedUserFactory.create(
              builder.userModule, DaggerAppComponent.this.userManagerProvider);
      // Stored for getLoginedUserUser, which bypasses the provider above and calls the module
      // method itself.
      this.userModule = builder.userModule;
      // Its four inputs are all assigned above. SportDetailActivitySubcomponentImpl later passes
      // this factory into SportDetailPresenter.
      this.taskUploadSportDataProvider =
          TaskUploadSportData_Factory.create(
              DaggerAppComponent.this.providePostExecutionThreadProvider,
              provideUserApiClientProvider,
              provideUserDataCacheProvider,
              provideLocalSportDataStoreProvider);
      // Placed after provideEcgDataRepositoryProvider, which it keeps as an input.
      // EcgFragmentSubcomponentImpl reuses this factory field.
      this.taskSaveEcgDetailProvider =
          TaskSaveEcgDetail_Factory.create(
              DaggerAppComponent.this.providePostExecutionThreadProvider,
              provideEcgDataRepositoryProvider);
    }

    /**
     * Overwrites the application's dispatchers with the 17-activity and EcgFragment maps.
     * UserManager and SoundPoolManager stay the outer component's single instances, so those two
     * fields get the same objects again.
     */
    @Override
    public void inject(MyApplication application) {
      injectMyApplication(application);
    }

    /**
     * Calls the constructor directly rather than the factory field. The result is a new task on
     * every call, sharing the cached thread and repository.
     */
    @Override
    public TaskSaveEcgDetail provideTaskSaveEcgDetail() {
      return new TaskSaveEcgDetail(
          DaggerAppComponent.this.providePostExecutionThreadProvider.get(),
          provideEcgDataRepositoryProvider.get());
    }

    /**
     * Returns the cached data cache, so callers see the same instance that the sport tasks use.
     */
    @Override
    public UserDataCache provideUserDataCache() {
      return provideUserDataCacheProvider.get();
    }

    /**
     * Despite the method name, it returns the cached LocalSportDataStore, the same object the
     * sport tasks hold.
     */
    @Override
    public LocalSportDataStore provideLocalRunDataStore() {
      return provideLocalSportDataStoreProvider.get();
    }

    /**
     * A new TaskUploadSportData per call, built from four cached dependencies. Two calls give two
     * tasks that share one API client, cache and store.
     */
    @Override
    public TaskUploadSportData provideTaskUploadSportData() {
      return new TaskUploadSportData(
          DaggerAppComponent.this.providePostExecutionThreadProvider.get(),
          provideUserApiClientProvider.get(),
          provideUserDataCacheProvider.get(),
          provideLocalSportDataStoreProvider.get());
    }

    /**
     * Unlike the ECG get and save tasks, this one takes the local ECG store and API client
     * directly, not the repository. A new task is made on each call.
     */
    @Override
    public TaskUploadEcgDetail provideTaskUploadEcgDetail() {
      return new TaskUploadEcgDetail(
          DaggerAppComponent.this.providePostExecutionThreadProvider.get(),
          provideLocalEcgDataStoreProvider.get(),
          provideUserApiClientProvider.get());
    }

    /**
     * New dispatcher maps are built on each call, so repeated injections get new dispatcher
     * objects backed by the same builder providers.
     */
    private MyApplication injectMyApplication(MyApplication instance) {
      MyApplication_MembersInjector.injectDispatchingActivityInjector(
          instance, getDispatchingAndroidInjectorOfActivity());
      MyApplication_MembersInjector.injectDispatchingFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      MyApplication_MembersInjector.injectMUserManager(
          instance, DaggerAppComponent.this.userManagerProvider.get());
      MyApplication_MembersInjector.injectMSoundPoolManager(
          instance, DaggerAppComponent.this.soundPoolManagerProvider.get());
      return instance;
    }

    /**
     * Builder for the blood pressure screen. It always creates a default EmptyPresenterModule, and
     * it requires a seeded activity before build() succeeds.
     */
    private final class BloodPressureActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideBloodPressureActivity
            .BloodPressureActivitySubcomponent.Builder {
      private EmptyPresenterModule emptyPresenterModule;

      private BloodPressureActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideBloodPressureActivity.BloodPressureActivitySubcomponent
          build() {
        // Module creation comes before the seed check, so it happens even when build() then
        // throws.
        if (emptyPresenterModule == null) {
          this.emptyPresenterModule = new EmptyPresenterModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              BloodPressureActivity.class.getCanonicalName() + " must be set");
        }
        return new BloodPressureActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(BloodPressureActivity instance) {
        // NullPointerException on null. Otherwise the activity is kept only so build() can verify
        // it was set.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Same contract as the BloodPressure builder: a default EmptyPresenterModule, and
     * IllegalStateException if no HeartRecordActivity was seeded.
     */
    private final class HeartRecordActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideHeartRecordActivity
            .HeartRecordActivitySubcomponent.Builder {
      private EmptyPresenterModule emptyPresenterModule;

      private HeartRecordActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideHeartRecordActivity.HeartRecordActivitySubcomponent
          build() {
        if (emptyPresenterModule == null) {
          this.emptyPresenterModule = new EmptyPresenterModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              HeartRecordActivity.class.getCanonicalName() + " must be set");
        }
        return new HeartRecordActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(HeartRecordActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for OxygenRecordActivity. Its module defaults the same way, and the seed is
     * required.
     */
    private final class OxygenRecordActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideOxygenRecordActivity
            .OxygenRecordActivitySubcomponent.Builder {
      private EmptyPresenterModule emptyPresenterModule;

      private OxygenRecordActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideOxygenRecordActivity.OxygenRecordActivitySubcomponent
          build() {
        if (emptyPresenterModule == null) {
          this.emptyPresenterModule = new EmptyPresenterModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              OxygenRecordActivity.class.getCanonicalName() + " must be set");
        }
        return new OxygenRecordActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(OxygenRecordActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for RespiratoryRateRecordActivity, the last of the four empty-presenter record
     * screens in the user tier.
     */
    private final class RespiratoryRateRecordActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity
            .RespiratoryRateRecordActivitySubcomponent.Builder {
      private EmptyPresenterModule emptyPresenterModule;

      private RespiratoryRateRecordActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity.RespiratoryRateRecordActivitySubcomponent
          build() {
        if (emptyPresenterModule == null) {
          this.emptyPresenterModule = new EmptyPresenterModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              RespiratoryRateRecordActivity.class.getCanonicalName() + " must be set");
        }
        return new RespiratoryRateRecordActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(RespiratoryRateRecordActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Carries FeedbackActivityModule and the seeded activity. Unlike the empty-presenter builders,
     * the seed is later wrapped as a provider for the view and image conversion.
     */
    private final class FeedbackActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideFeedbackActivity.FeedbackActivitySubcomponent
            .Builder {
      private FeedbackActivityModule feedbackActivityModule;

      private FeedbackActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideFeedbackActivity.FeedbackActivitySubcomponent
          build() {
        // FeedbackActivityModule has no setter here, so the default module is always used.
        if (feedbackActivityModule == null) {
          this.feedbackActivityModule = new FeedbackActivityModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              FeedbackActivity.class.getCanonicalName() + " must be set");
        }
        return new FeedbackActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(FeedbackActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for EcgRecordActivity. It defaults its module and requires the activity, which the
     * subcomponent turns into the presenter's view.
     */
    private final class EcgRecordActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideEcgRecordActivity.EcgRecordActivitySubcomponent
            .Builder {
      private EcgRecordActivityModule ecgRecordActivityModule;

      private EcgRecordActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideEcgRecordActivity.EcgRecordActivitySubcomponent
          build() {
        if (ecgRecordActivityModule == null) {
          this.ecgRecordActivityModule = new EcgRecordActivityModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              EcgRecordActivity.class.getCanonicalName() + " must be set");
        }
        return new EcgRecordActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(EcgRecordActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for EcgHealthReportActivity. It creates its module by default and needs the seeded
     * activity for the view provider.
     */
    private final class EcgHealthReportActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideEcgHealthReportActivity
            .EcgHealthReportActivitySubcomponent.Builder {
      private EcgHealthReportActivityModule ecgHealthReportActivityModule;

      private EcgHealthReportActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideEcgHealthReportActivity.EcgHealthReportActivitySubcomponent
          build() {
        if (ecgHealthReportActivityModule == null) {
          this.ecgHealthReportActivityModule = new EcgHealthReportActivityModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              EcgHealthReportActivity.class.getCanonicalName() + " must be set");
        }
        return new EcgHealthReportActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(EcgHealthReportActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for SportHomePageActivity. Its module supplies the view and wraps the presenter.
     */
    private final class SportHomePageActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideSportHomePageActivity
            .SportHomePageActivitySubcomponent.Builder {
      private SportHomePageActivityModule sportHomePageActivityModule;

      private SportHomePageActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideSportHomePageActivity.SportHomePageActivitySubcomponent
          build() {
        if (sportHomePageActivityModule == null) {
          this.sportHomePageActivityModule = new SportHomePageActivityModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              SportHomePageActivity.class.getCanonicalName() + " must be set");
        }
        return new SportHomePageActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SportHomePageActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The only sport screen that uses EmptyPresenterModule. Its subcomponent supplies no task or
     * presenter chain.
     */
    private final class SportCountDownActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideSportCountDownActivity
            .SportCountDownActivitySubcomponent.Builder {
      private EmptyPresenterModule emptyPresenterModule;

      private SportCountDownActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideSportCountDownActivity.SportCountDownActivitySubcomponent
          build() {
        if (emptyPresenterModule == null) {
          this.emptyPresenterModule = new EmptyPresenterModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              SportCountDownActivity.class.getCanonicalName() + " must be set");
        }
        return new SportCountDownActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SportCountDownActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for SportHistoryActivity, with its own module and a required seed.
     */
    private final class SportHistoryActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideSportHistoryActivity
            .SportHistoryActivitySubcomponent.Builder {
      private SportHistoryActivityModule sportHistoryActivityModule;

      private SportHistoryActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideSportHistoryActivity.SportHistoryActivitySubcomponent
          build() {
        if (sportHistoryActivityModule == null) {
          this.sportHistoryActivityModule = new SportHistoryActivityModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              SportHistoryActivity.class.getCanonicalName() + " must be set");
        }
        return new SportHistoryActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SportHistoryActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for SportingActivity. build() fills the module first and then checks that the
     * activity was seeded.
     */
    private final class SportingActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideSportingActivity
            .SportingActivitySubcomponent.Builder {
      private SportingActivityModule sportingActivityModule;

      private SportingActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideSportingActivity.SportingActivitySubcomponent
          build() {
        if (sportingActivityModule == null) {
          this.sportingActivityModule = new SportingActivityModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              SportingActivity.class.getCanonicalName() + " must be set");
        }
        return new SportingActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SportingActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for SportGoalSettingActivity, following the same default-module and required-seed
     * pattern.
     */
    private final class SportGoalSettingActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideSportGoalSettingActivity
            .SportGoalSettingActivitySubcomponent.Builder {
      private SportGoalSettingActivityModule sportGoalSettingActivityModule;

      private SportGoalSettingActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideSportGoalSettingActivity.SportGoalSettingActivitySubcomponent
          build() {
        if (sportGoalSettingActivityModule == null) {
          this.sportGoalSettingActivityModule = new SportGoalSettingActivityModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              SportGoalSettingActivity.class.getCanonicalName() + " must be set");
        }
        return new SportGoalSettingActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SportGoalSettingActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The only user-tier builder with no module at all. build() checks just the seed, since its
     * subcomponent injects nothing but FontsHelper.
     */
    private final class SportKeyguardActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideSportKeyguardActivity
            .SportKeyguardActivitySubcomponent.Builder {
      private SportKeyguardActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideSportKeyguardActivity.SportKeyguardActivitySubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SportKeyguardActivity.class.getCanonicalName() + " must be set");
        }
        return new SportKeyguardActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SportKeyguardActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for SportDetailActivity. Its subcomponent pairs the module's view and presenter with
     * the user-tier upload task factory.
     */
    private final class SportDetailActivitySubcomponentBuilder
        extends UserComponentExtensionModule_ProvideSportDetailActivity
            .SportDetailActivitySubcomponent.Builder {
      private SportDetailActivityModule sportDetailActivityModule;

      private SportDetailActivity seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideSportDetailActivity.SportDetailActivitySubcomponent
          build() {
        if (sportDetailActivityModule == null) {
          this.sportDetailActivityModule = new SportDetailActivityModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              SportDetailActivity.class.getCanonicalName() + " must be set");
        }
        return new SportDetailActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SportDetailActivity instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Builder for the single fragment subcomponent. It defaults EcgFragmentModule and requires the
     * seeded EcgFragment.
     */
    private final class EcgFragmentSubcomponentBuilder
        extends UserComponentExtensionModule_ProvideEcgFragment.EcgFragmentSubcomponent.Builder {
      private EcgFragmentModule ecgFragmentModule;

      private EcgFragment seedInstance;

      @Override
      public UserComponentExtensionModule_ProvideEcgFragment.EcgFragmentSubcomponent build() {
        if (ecgFragmentModule == null) {
          this.ecgFragmentModule = new EcgFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              EcgFragment.class.getCanonicalName() + " must be set");
        }
        return new EcgFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(EcgFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Holds one cached EmptyPresenter for the blood pressure screen it was built for. The
     * UserManager still comes from the outer component.
     */
    private final class BloodPressureActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideBloodPressureActivity
            .BloodPressureActivitySubcomponent {
      private Provider<EmptyPresenter> provideEmptyPresenterProvider;

      private BloodPressureActivitySubcomponentImpl(
          BloodPressureActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final BloodPressureActivitySubcomponentBuilder builder) {
        // Reads builder.emptyPresenterModule, which build() has already filled.
        this.provideEmptyPresenterProvider =
            DoubleCheck.provider(
                EmptyPresenterModule_ProvideEmptyPresenterFactory.create(
                    builder.emptyPresenterModule));
      }

      @Override
      public void inject(BloodPressureActivity bloodPressureActivity) {
        injectBloodPressureActivity(bloodPressureActivity);
      }

      /**
       * Writes the base-class presenter, then the shared UserManager. It uses nothing from the
       * user tier, even though it is served from the user-tier map.
       */
      private BloodPressureActivity injectBloodPressureActivity(BloodPressureActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, provideEmptyPresenterProvider.get());
        BloodPressureActivity_MembersInjector.injectMUserManager(
            instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }
    }

    /**
     * Same wiring as the blood pressure subcomponent, for HeartRecordActivity: one EmptyPresenter
     * per subcomponent, plus the app-wide UserManager.
     */
    private final class HeartRecordActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideHeartRecordActivity
            .HeartRecordActivitySubcomponent {
      private Provider<EmptyPresenter> provideEmptyPresenterProvider;

      private HeartRecordActivitySubcomponentImpl(HeartRecordActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final HeartRecordActivitySubcomponentBuilder builder) {
        this.provideEmptyPresenterProvider =
            DoubleCheck.provider(
                EmptyPresenterModule_ProvideEmptyPresenterFactory.create(
                    builder.emptyPresenterModule));
      }

      @Override
      public void inject(HeartRecordActivity heartRecordActivity) {
        injectHeartRecordActivity(heartRecordActivity);
      }

      /**
       * Presenter first through the base injector, then the UserManager through the screen's own
       * injector.
       */
      private HeartRecordActivity injectHeartRecordActivity(HeartRecordActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, provideEmptyPresenterProvider.get());
        HeartRecordActivity_MembersInjector.injectMUserManager(
            instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }
    }

    /**
     * One EmptyPresenter per OxygenRecordActivity subcomponent. The UserManager is shared.
     */
    private final class OxygenRecordActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideOxygenRecordActivity
            .OxygenRecordActivitySubcomponent {
      private Provider<EmptyPresenter> provideEmptyPresenterProvider;

      private OxygenRecordActivitySubcomponentImpl(OxygenRecordActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final OxygenRecordActivitySubcomponentBuilder builder) {
        this.provideEmptyPresenterProvider =
            DoubleCheck.provider(
                EmptyPresenterModule_ProvideEmptyPresenterFactory.create(
                    builder.emptyPresenterModule));
      }

      @Override
      public void inject(OxygenRecordActivity activity) {
        injectOxygenRecordActivity(activity);
      }

      private OxygenRecordActivity injectOxygenRecordActivity(OxygenRecordActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, provideEmptyPresenterProvider.get());
        OxygenRecordActivity_MembersInjector.injectMUserManager(
            instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }
    }

    /**
     * The fourth empty-presenter record screen. Its fields mirror the other three.
     */
    private final class RespiratoryRateRecordActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity
            .RespiratoryRateRecordActivitySubcomponent {
      private Provider<EmptyPresenter> provideEmptyPresenterProvider;

      private RespiratoryRateRecordActivitySubcomponentImpl(
          RespiratoryRateRecordActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final RespiratoryRateRecordActivitySubcomponentBuilder builder) {
        this.provideEmptyPresenterProvider =
            DoubleCheck.provider(
                EmptyPresenterModule_ProvideEmptyPresenterFactory.create(
                    builder.emptyPresenterModule));
      }

      @Override
      public void inject(RespiratoryRateRecordActivity respiratoryRateRecordActivity) {
        injectRespiratoryRateRecordActivity(respiratoryRateRecordActivity);
      }

      private RespiratoryRateRecordActivity injectRespiratoryRateRecordActivity(
          RespiratoryRateRecordActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, provideEmptyPresenterProvider.get());
        RespiratoryRateRecordActivity_MembersInjector.injectMUserManager(
            instance, DaggerAppComponent.this.userManagerProvider.get());
        return instance;
      }
    }

    /**
     * Wiring chain: seeded activity, then view and ImageUriToBase64, then TaskFeedback, then
     * FeedbackPresenter, then the module's presenter, which is cached once per subcomponent.
     */
    private final class FeedbackActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideFeedbackActivity.FeedbackActivitySubcomponent {
      private Provider<FeedbackContract.View> provideViewProvider;

      private Provider<ImageUriToBase64> provideImageUriToBase64Provider;

      private TaskFeedback_Factory taskFeedbackProvider;

      private FeedbackPresenter_Factory feedbackPresenterProvider;

      private Provider<FeedbackContract.Presenter> providePresenterProvider;

      private Provider<FeedbackActivity> seedInstanceProvider;

      private FeedbackActivitySubcomponentImpl(FeedbackActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final FeedbackActivitySubcomponentBuilder builder) {
        // Must be assigned first, because both the view and image-converter factories keep this
        // provider. The seed is non-null, because build() already checked it.
        this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
        // The view is derived from the seeded activity by the module and cached, so the presenter
        // and any later get() see the same view.
        this.provideViewProvider =
            DoubleCheck.provider(
                FeedbackActivityModule_ProvideViewFactory.create(
                    builder.feedbackActivityModule, seedInstanceProvider));
        // Also built from the seeded activity and cached. The feedback task receives this
        // converter.
        this.provideImageUriToBase64Provider =
            DoubleCheck.provider(
                FeedbackActivityModule_ProvideImageUriToBase64Factory.create(
                    builder.feedbackActivityModule, seedInstanceProvider));
        // Unscoped task factory that combines the app thread, the user-tier API client and the
        // converter above. The presenter factory calls it when the presenter is first created.
        this.taskFeedbackProvider =
            TaskFeedback_Factory.create(
                DaggerAppComponent.this.providePostExecutionThreadProvider,
                provideUserApiClientProvider,
                provideImageUriToBase64Provider);
        // The presenter receives both the cached user id and the uncached logged-in user provider,
        // so its two user values can come from different moments.
        this.feedbackPresenterProvider =
            FeedbackPresenter_Factory.create(
                provideViewProvider,
                taskFeedbackProvider,
                provideLoginedUserIdProvider,
                provideLoginedUserProvider);
        // Placed last, because it keeps feedbackPresenterProvider. DoubleCheck holds one presenter
        // for this activity's subcomponent.
        this.providePresenterProvider =
            DoubleCheck.provider(
                FeedbackActivityModule_ProvidePresenterFactory.create(
                    builder.feedbackActivityModule, feedbackPresenterProvider));
      }

      @Override
      public void inject(FeedbackActivity activity) {
        injectFeedbackActivity(activity);
      }

      /**
       * Only the presenter is injected, through the older toolbar-activity base injector. This
       * screen receives no UserManager or FontsHelper.
       */
      private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
        OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, providePresenterProvider.get());
        return instance;
      }
    }

    /**
     * Chain: seeded activity, then view, then a TaskGetEcgDetail over the shared repository, then
     * EcgRecordPresenter, then the module-wrapped presenter.
     */
    private final class EcgRecordActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideEcgRecordActivity
            .EcgRecordActivitySubcomponent {
      private Provider<EcgRecordContract.View> provideViewProvider;

      private TaskGetEcgDetail_Factory taskGetEcgDetailProvider;

      private EcgRecordPresenter_Factory ecgRecordPresenterProvider;

      private Provider<EcgRecordContract.Presenter> providePresenterProvider;

      private Provider<EcgRecordActivity> seedInstanceProvider;

      private EcgRecordActivitySubcomponentImpl(EcgRecordActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final EcgRecordActivitySubcomponentBuilder builder) {
        // Assigned before the view provider, which keeps this reference.
        this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
        this.provideViewProvider =
            DoubleCheck.provider(
                EcgRecordActivityModule_ProvideViewFactory.create(
                    builder.ecgRecordActivityModule, seedInstanceProvider));
        // Unscoped, so each presenter creation gets a new task. The repository under it is the
        // single user-tier instance.
        this.taskGetEcgDetailProvider =
            TaskGetEcgDetail_Factory.create(
                DaggerAppComponent.this.providePostExecutionThreadProvider,
                provideEcgDataRepositoryProvider);
        // The presenter needs only the view and the detail task, with no user id. This differs
        // from the sport presenters.
        this.ecgRecordPresenterProvider =
            EcgRecordPresenter_Factory.create(provideViewProvider, taskGetEcgDetailProvider);
        this.providePresenterProvider =
            DoubleCheck.provider(
                EcgRecordActivityModule_ProvidePresenterFactory.create(
                    builder.ecgRecordActivityModule, ecgRecordPresenterProvider));
      }

      @Override
      public void inject(EcgRecordActivity activity) {
        injectEcgRecordActivity(activity);
      }

      /**
       * A single field, set through the older base injector, like FeedbackActivity.
       */
      private EcgRecordActivity injectEcgRecordActivity(EcgRecordActivity instance) {
        OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, providePresenterProvider.get());
        return instance;
      }
    }

    /**
     * Same presenter chain as EcgRecordActivity. Its injection also writes the logged-in user
     * object.
     */
    private final class EcgHealthReportActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideEcgHealthReportActivity
            .EcgHealthReportActivitySubcomponent {
      private Provider<EcgHealthReportActivity> seedInstanceProvider;

      private Provider<EcgHealthReportContract.View> provideViewProvider;

      private TaskGetEcgDetail_Factory taskGetEcgDetailProvider;

      private EcgHealthReportPresenter_Factory ecgHealthReportPresenterProvider;

      private Provider<EcgHealthReportContract.Presenter> providePresenterProvider;

      private EcgHealthReportActivitySubcomponentImpl(
          EcgHealthReportActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final EcgHealthReportActivitySubcomponentBuilder builder) {
        // The first assignment, even though the fields are declared in a different order. What
        // counts is assignment order, because the view factory keeps this provider.
        this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
        this.provideViewProvider =
            DoubleCheck.provider(
                EcgHealthReportActivityModule_ProvideViewFactory.create(
                    builder.ecgHealthReportActivityModule, seedInstanceProvider));
        // A separate TaskGetEcgDetail factory from the EcgRecord one, but over the same cached
        // repository.
        this.taskGetEcgDetailProvider =
            TaskGetEcgDetail_Factory.create(
                DaggerAppComponent.this.providePostExecutionThreadProvider,
                provideEcgDataRepositoryProvider);
        this.ecgHealthReportPresenterProvider =
            EcgHealthReportPresenter_Factory.create(provideViewProvider, taskGetEcgDetailProvider);
        this.providePresenterProvider =
            DoubleCheck.provider(
                EcgHealthReportActivityModule_ProvidePresenterFactory.create(
                    builder.ecgHealthReportActivityModule, ecgHealthReportPresenterProvider));
      }

      @Override
      public void inject(EcgHealthReportActivity activity) {
        injectEcgHealthReportActivity(activity);
      }

      /**
       * Writes the presenter through the older base injector, then a User read fresh through
       * getLoginedUserUser. That User is not cached between injections.
       */
      private EcgHealthReportActivity injectEcgHealthReportActivity(
          EcgHealthReportActivity instance) {
        OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, providePresenterProvider.get());
        EcgHealthReportActivity_MembersInjector.injectMUser(instance, getLoginedUserUser());
        return instance;
      }
    }

    /**
     * Chain: seeded activity, then view, then a TaskGetSportTotal over the API client, data cache
     * and sport store, then SportHomePagePresenter with the cached user id.
     */
    private final class SportHomePageActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideSportHomePageActivity
            .SportHomePageActivitySubcomponent {
      private Provider<SportHomePageContract.View> provideViewProvider;

      private TaskGetSportTotal_Factory taskGetSportTotalProvider;

      private SportHomePagePresenter_Factory sportHomePagePresenterProvider;

      private Provider<SportHomePageContract.Presenter> providePresenterProvider;

      private Provider<SportHomePageActivity> seedInstanceProvider;

      private SportHomePageActivitySubcomponentImpl(
          SportHomePageActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final SportHomePageActivitySubcomponentBuilder builder) {
        this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
        this.provideViewProvider =
            DoubleCheck.provider(
                SportHomePageActivityModule_ProvideViewFactory.create(
                    builder.sportHomePageActivityModule, seedInstanceProvider));
        // Four inputs: the app thread plus three user-tier singletons. Each presenter creation
        // builds a new task over them.
        this.taskGetSportTotalProvider =
            TaskGetSportTotal_Factory.create(
                DaggerAppComponent.this.providePostExecutionThreadProvider,
                provideUserApiClientProvider,
                provideUserDataCacheProvider,
                provideLocalSportDataStoreProvider);
        // The argument order here is view, task, user id. SportGoalSetting passes the id before
        // the task.
        this.sportHomePagePresenterProvider =
            SportHomePagePresenter_Factory.create(
                provideViewProvider, taskGetSportTotalProvider, provideLoginedUserIdProvider);
        this.providePresenterProvider =
            DoubleCheck.provider(
                SportHomePageActivityModule_ProvidePresenterFactory.create(
                    builder.sportHomePageActivityModule, sportHomePagePresenterProvider));
      }

      @Override
      public void inject(SportHomePageActivity activity) {
        injectSportHomePageActivity(activity);
      }

      /**
       * Writes the presenter through the newer toolbar base injector, then the app-wide
       * FontsHelper.
       */
      private SportHomePageActivity injectSportHomePageActivity(SportHomePageActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, providePresenterProvider.get());
        SportHomePageActivity_MembersInjector.injectMFontsHelper(
            instance, DaggerAppComponent.this.fontsHelperProvider.get());
        return instance;
      }
    }

    /**
     * Sport screen with an EmptyPresenter and no tasks. Besides that presenter, it only needs the
     * shared FontsHelper.
     */
    private final class SportCountDownActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideSportCountDownActivity
            .SportCountDownActivitySubcomponent {
      private Provider<EmptyPresenter> provideEmptyPresenterProvider;

      private SportCountDownActivitySubcomponentImpl(
          SportCountDownActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final SportCountDownActivitySubcomponentBuilder builder) {
        // Cached per subcomponent, so each countdown screen instance gets its own EmptyPresenter.
        this.provideEmptyPresenterProvider =
            DoubleCheck.provider(
                EmptyPresenterModule_ProvideEmptyPresenterFactory.create(
                    builder.emptyPresenterModule));
      }

      @Override
      public void inject(SportCountDownActivity sportCountDownActivity) {
        injectSportCountDownActivity(sportCountDownActivity);
      }

      /**
       * Two fields: the EmptyPresenter through the toolbar base injector, then FontsHelper.
       */
      private SportCountDownActivity injectSportCountDownActivity(
          SportCountDownActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, provideEmptyPresenterProvider.get());
        SportCountDownActivity_MembersInjector.injectMFontsHelper(
            instance, DaggerAppComponent.this.fontsHelperProvider.get());
        return instance;
      }
    }

    /**
     * Chain: seeded activity, then view, then TaskGetSportHistory, then SportHistoryPresenter with
     * the cached id, then the module-wrapped presenter.
     */
    private final class SportHistoryActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideSportHistoryActivity
            .SportHistoryActivitySubcomponent {
      private Provider<SportHistoryContract.View> provideViewProvider;

      private TaskGetSportHistory_Factory taskGetSportHistoryProvider;

      private SportHistoryPresenter_Factory sportHistoryPresenterProvider;

      private Provider<SportHistoryContract.Presenter> providePresenterProvider;

      private Provider<SportHistoryActivity> seedInstanceProvider;

      private SportHistoryActivitySubcomponentImpl(
          SportHistoryActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final SportHistoryActivitySubcomponentBuilder builder) {
        this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
        this.provideViewProvider =
            DoubleCheck.provider(
                SportHistoryActivityModule_ProvideViewFactory.create(
                    builder.sportHistoryActivityModule, seedInstanceProvider));
        // Note the argument order: the sport store comes before the data cache, the reverse of
        // TaskGetSportTotal and TaskUploadSportData.
        this.taskGetSportHistoryProvider =
            TaskGetSportHistory_Factory.create(
                DaggerAppComponent.this.providePostExecutionThreadProvider,
                provideUserApiClientProvider,
                provideLocalSportDataStoreProvider,
                provideUserDataCacheProvider);
        this.sportHistoryPresenterProvider =
            SportHistoryPresenter_Factory.create(
                provideViewProvider, taskGetSportHistoryProvider, provideLoginedUserIdProvider);
        this.providePresenterProvider =
            DoubleCheck.provider(
                SportHistoryActivityModule_ProvidePresenterFactory.create(
                    builder.sportHistoryActivityModule, sportHistoryPresenterProvider));
      }

      @Override
      public void inject(SportHistoryActivity activity) {
        injectSportHistoryActivity(activity);
      }

      /**
       * Presenter first, then FontsHelper, like the other sport screens.
       */
      private SportHistoryActivity injectSportHistoryActivity(SportHistoryActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, providePresenterProvider.get());
        SportHistoryActivity_MembersInjector.injectMFontsHelper(
            instance, DaggerAppComponent.this.fontsHelperProvider.get());
        return instance;
      }
    }

    /**
     * Chain: seeded activity, then view, then TaskGetSportGoal over the API client and data cache,
     * then SportingPresenter with the cached user id.
     */
    private final class SportingActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideSportingActivity.SportingActivitySubcomponent {
      private Provider<SportingContract.View> provideViewProvider;

      private TaskGetSportGoal_Factory taskGetSportGoalProvider;

      private SportingPresenter_Factory sportingPresenterProvider;

      private Provider<SportingContract.Presenter> providePresenterProvider;

      private Provider<SportingActivity> seedInstanceProvider;

      private SportingActivitySubcomponentImpl(SportingActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final SportingActivitySubcomponentBuilder builder) {
        this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
        this.provideViewProvider =
            DoubleCheck.provider(
                SportingActivityModule_ProvideViewFactory.create(
                    builder.sportingActivityModule, seedInstanceProvider));
        // Takes only three inputs and no sport store.
        this.taskGetSportGoalProvider =
            TaskGetSportGoal_Factory.create(
                DaggerAppComponent.this.providePostExecutionThreadProvider,
                provideUserApiClientProvider,
                provideUserDataCacheProvider);
        this.sportingPresenterProvider =
            SportingPresenter_Factory.create(
                provideViewProvider, taskGetSportGoalProvider, provideLoginedUserIdProvider);
        this.providePresenterProvider =
            DoubleCheck.provider(
                SportingActivityModule_ProvidePresenterFactory.create(
                    builder.sportingActivityModule, sportingPresenterProvider));
      }

      @Override
      public void inject(SportingActivity activity) {
        injectSportingActivity(activity);
      }

      /**
       * Writes the presenter and the shared FontsHelper. Both injectors run on the same activity
       * instance.
       */
      private SportingActivity injectSportingActivity(SportingActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, providePresenterProvider.get());
        SportingActivity_MembersInjector.injectMFontsHelper(
            instance, DaggerAppComponent.this.fontsHelperProvider.get());
        return instance;
      }
    }

    /**
     * Chain: seeded activity, then view, then TaskSetSportGoal, then SportGoalSettingPresenter,
     * then the module-wrapped presenter.
     */
    private final class SportGoalSettingActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideSportGoalSettingActivity
            .SportGoalSettingActivitySubcomponent {
      private Provider<SportGoalSettingContract.View> provideViewProvider;

      private TaskSetSportGoal_Factory taskSetSportGoalProvider;

      private SportGoalSettingPresenter_Factory sportGoalSettingPresenterProvider;

      private Provider<SportGoalSettingContract.Presenter> providePresenterProvider;

      private Provider<SportGoalSettingActivity> seedInstanceProvider;

      private SportGoalSettingActivitySubcomponentImpl(
          SportGoalSettingActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final SportGoalSettingActivitySubcomponentBuilder builder) {
        this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
        this.provideViewProvider =
            DoubleCheck.provider(
                SportGoalSettingActivityModule_ProvideViewFactory.create(
                    builder.sportGoalSettingActivityModule, seedInstanceProvider));
        this.taskSetSportGoalProvider =
            TaskSetSportGoal_Factory.create(
                DaggerAppComponent.this.providePostExecutionThreadProvider,
                provideUserApiClientProvider,
                provideUserDataCacheProvider);
        // The argument order here is view, user id, task, unlike the sport presenters that take
        // the task second.
        this.sportGoalSettingPresenterProvider =
            SportGoalSettingPresenter_Factory.create(
                provideViewProvider, provideLoginedUserIdProvider, taskSetSportGoalProvider);
        this.providePresenterProvider =
            DoubleCheck.provider(
                SportGoalSettingActivityModule_ProvidePresenterFactory.create(
                    builder.sportGoalSettingActivityModule, sportGoalSettingPresenterProvider));
      }

      @Override
      public void inject(SportGoalSettingActivity activity) {
        injectSportGoalSettingActivity(activity);
      }

      /**
       * Only the presenter is written. Unlike the other sport screens, no FontsHelper is injected
       * here.
       */
      private SportGoalSettingActivity injectSportGoalSettingActivity(
          SportGoalSettingActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, providePresenterProvider.get());
        return instance;
      }
    }

    /**
     * No providers or module. Its constructor ignores the builder, and injection writes only the
     * app-wide FontsHelper.
     */
    private final class SportKeyguardActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideSportKeyguardActivity
            .SportKeyguardActivitySubcomponent {
      private SportKeyguardActivitySubcomponentImpl(
          SportKeyguardActivitySubcomponentBuilder builder) {}

      @Override
      public void inject(SportKeyguardActivity activity) {
        injectSportKeyguardActivity(activity);
      }

      private SportKeyguardActivity injectSportKeyguardActivity(SportKeyguardActivity instance) {
        SportKeyguardActivity_MembersInjector.injectMFontsHelper(
            instance, DaggerAppComponent.this.fontsHelperProvider.get());
        return instance;
      }
    }

    /**
     * Has no task factory of its own. The presenter is built from the user-tier
     * taskUploadSportDataProvider, so uploads share the cached API client, cache and store.
     */
    private final class SportDetailActivitySubcomponentImpl
        implements UserComponentExtensionModule_ProvideSportDetailActivity
            .SportDetailActivitySubcomponent {
      private Provider<SportDetailContract.View> provideViewProvider;

      private SportDetailPresenter_Factory sportDetailPresenterProvider;

      private Provider<SportDetailContract.Presenter> providePresenterProvider;

      private Provider<SportDetailActivity> seedInstanceProvider;

      private SportDetailActivitySubcomponentImpl(SportDetailActivitySubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final SportDetailActivitySubcomponentBuilder builder) {
        this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
        this.provideViewProvider =
            DoubleCheck.provider(
                SportDetailActivityModule_ProvideViewFactory.create(
                    builder.sportDetailActivityModule, seedInstanceProvider));
        // Uses the outer user component's factory field, which UserComponentImpl.initialize has
        // already set. A new upload task is made each time this presenter factory runs.
        this.sportDetailPresenterProvider =
            SportDetailPresenter_Factory.create(
                provideViewProvider, taskUploadSportDataProvider, provideLoginedUserIdProvider);
        this.providePresenterProvider =
            DoubleCheck.provider(
                SportDetailActivityModule_ProvidePresenterFactory.create(
                    builder.sportDetailActivityModule, sportDetailPresenterProvider));
      }

      @Override
      public void inject(SportDetailActivity activity) {
        injectSportDetailActivity(activity);
      }

      /**
       * Presenter through the toolbar base injector, then the app-wide FontsHelper.
       */
      private SportDetailActivity injectSportDetailActivity(SportDetailActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(
            instance, providePresenterProvider.get());
        SportDetailActivity_MembersInjector.injectMFontsHelper(
            instance, DaggerAppComponent.this.fontsHelperProvider.get());
        return instance;
      }
    }

    /**
     * The only fragment subcomponent. Its presenter combines two get tasks, the user-tier save
     * task, the cached user id and the app-wide SoundPoolManager.
     */
    private final class EcgFragmentSubcomponentImpl
        implements UserComponentExtensionModule_ProvideEcgFragment.EcgFragmentSubcomponent {
      private Provider<EcgContract.View> provideViewProvider;

      private TaskGetEcgTotal_Factory taskGetEcgTotalProvider;

      private TaskGetEcgDetail_Factory taskGetEcgDetailProvider;

      private EcgPresenter_Factory ecgPresenterProvider;

      private Provider<EcgContract.Presenter> providePresenterProvider;

      private Provider<EcgFragment> seedInstanceProvider;

      private EcgFragmentSubcomponentImpl(EcgFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final EcgFragmentSubcomponentBuilder builder) {
        // Assigned first, because the view factory keeps this provider of the seeded fragment.
        this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
        this.provideViewProvider =
            DoubleCheck.provider(
                EcgFragmentModule_ProvideViewFactory.create(
                    builder.ecgFragmentModule, seedInstanceProvider));
        // Both ECG get tasks share the same cached repository and thread, so totals and details
        // read through one repository instance.
        this.taskGetEcgTotalProvider =
            TaskGetEcgTotal_Factory.create(
                DaggerAppComponent.this.providePostExecutionThreadProvider,
                provideEcgDataRepositoryProvider);
        this.taskGetEcgDetailProvider =
            TaskGetEcgDetail_Factory.create(
                DaggerAppComponent.this.providePostExecutionThreadProvider,
                provideEcgDataRepositoryProvider);
        // Six inputs: the view and the two get tasks are local, the save task and user id come
        // from the user tier, and the SoundPoolManager from the app tier.
        this.ecgPresenterProvider =
            EcgPresenter_Factory.create(
                provideViewProvider,
                taskGetEcgTotalProvider,
                taskGetEcgDetailProvider,
                taskSaveEcgDetailProvider,
                provideLoginedUserIdProvider,
                DaggerAppComponent.this.soundPoolManagerProvider);
        // Placed after ecgPresenterProvider, which it keeps. One presenter is cached per fragment
        // subcomponent.
        this.providePresenterProvider =
            DoubleCheck.provider(
                EcgFragmentModule_ProvidePresenterFactory.create(
                    builder.ecgFragmentModule, ecgPresenterProvider));
      }

      @Override
      public void inject(EcgFragment fragment) {
        injectEcgFragment(fragment);
      }

      /**
       * Uses the fragment base injector rather than an activity one. Only the presenter is
       * written.
       */
      private EcgFragment injectEcgFragment(EcgFragment instance) {
        CompatMvpFragment_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
        return instance;
      }
    }
  }
}

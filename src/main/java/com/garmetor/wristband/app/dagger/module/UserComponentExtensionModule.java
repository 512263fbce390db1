/*
 * Registers the sport, health record, ECG and feedback screens for injection from the per-user
 * graph. This lets them receive user-scoped objects such as the user data cache and upload tasks,
 * alongside root bindings. Each method yields an injector-map entry plus a scoped child graph
 * built from its listed modules. The child graph is built anew for each injection, so activity- or
 * fragment-scoped objects bound in those modules last only as long as that one screen instance.
 * The single fragment entry uses fragment scope and goes into the support fragment map instead of
 * the activity map.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;
import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity;
import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.annonation.FragmentScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgFragmentModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgHealthReportActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgRecordActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportDetailActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportGoalSettingActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHistoryActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHomePageActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportingActivityModule;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;
import com.garmetor.wristband.app.ui.sport.SportCountDownActivity;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

import dagger.android.ContributesAndroidInjector;

/**
 * All the Activity which in {@link com.garmetor.wristband.app.dagger.component.UserComponent}
 */

@dagger.Module
public abstract class UserComponentExtensionModule {

    /**
     * The goal-setting screen's child graph adds its own module on top of every user and root
     * binding.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = SportGoalSettingActivityModule.class)
    public abstract SportGoalSettingActivity provideSportGoalSettingActivity();

    /**
     * Sport history bindings come from its own module; user-scoped stores are shared with the
     * other screens here.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = SportHistoryActivityModule.class)
    public abstract SportHistoryActivity provideSportHistoryActivity();

    /**
     * The four record screens from here down share EmptyPresenterModule, so each gets the same
     * extra bindings and nothing screen-specific.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = EmptyPresenterModule.class)
    public abstract HeartRecordActivity provideHeartRecordActivity();

    @ActivityScope
    @ContributesAndroidInjector(modules = EmptyPresenterModule.class)
    public abstract BloodPressureActivity provideBloodPressureActivity();

    @ActivityScope
    @ContributesAndroidInjector(modules = EmptyPresenterModule.class)
    public abstract OxygenRecordActivity provideOxygenRecordActivity();

    @ActivityScope
    @ContributesAndroidInjector(modules = EmptyPresenterModule.class)
    public abstract RespiratoryRateRecordActivity provideRespiratoryRateRecordActivity();

    /**
     * This entry is keyed in the support fragment injector map, so it is found by fragment class,
     * not activity class. Its scoped objects live for one fragment injection.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = EcgFragmentModule.class)
    public abstract EcgFragment provideEcgFragment();

    /**
     * The ECG record screen's child graph uses its dedicated module and can reach user-scoped ECG
     * tasks.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = EcgRecordActivityModule.class)
    public abstract EcgRecordActivity provideEcgRecordActivity();

    /**
     * The health report screen gets bindings from its own module on top of user-scoped data.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = EcgHealthReportActivityModule.class)
    public abstract EcgHealthReportActivity provideEcgHealthReportActivity();

    /**
     * The running-sport screen's module adds its bindings; the local sport store stays shared at
     * user scope.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = SportingActivityModule.class)
    public abstract SportingActivity provideSportingActivity();

    /**
     * The countdown screen uses EmptyPresenterModule, so it has no screen-specific presenter
     * bindings.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = EmptyPresenterModule.class)
    public abstract SportCountDownActivity provideSportCountDownActivity();

    /**
     * No modules are listed, so this screen sees only user and root bindings plus its own
     * instance.
     */
    @ActivityScope
    @ContributesAndroidInjector
    public abstract SportKeyguardActivity provideSportKeyguardActivity();

    /**
     * The sport detail screen's module supplies its bindings inside a per-injection child graph.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = SportDetailActivityModule.class)
    public abstract SportDetailActivity provideSportDetailActivity();

    /**
     * The sport home page gets its own module's bindings plus every user-scoped object.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = SportHomePageActivityModule.class)
    public abstract SportHomePageActivity provideSportHomePageActivity();

    /**
     * The feedback screen is registered at user level, so its module can depend on user-scoped
     * objects.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = FeedbackActivityModule.class)
    public abstract FeedbackActivity provideFeedbackActivity();
}

/*
 * Wires SportGoalSettingActivity into dagger-android. The builder of an activity-scoped
 * subcomponent is bound as the injector factory for that activity class. The subcomponent supplies
 * the activity's dependencies from SportGoalSettingActivityModule and from the enclosing
 * component, and it is rebuilt each time an activity instance is injected.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportGoalSettingActivityModule;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportGoalSettingActivity.SportGoalSettingActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportGoalSettingActivity {
    /**
     * The module is purely declarative, with only abstract bindings, and is not meant to be
     * instantiated.
     */
    private UserComponentExtensionModule_ProvideSportGoalSettingActivity(){}

    /**
     * dagger-android finds the builder for this activity through the class key, then builds a
     * subcomponent just for the instance being injected.
     */
    @Binds
    @IntoMap
    @ActivityKey(SportGoalSettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SportGoalSettingActivitySubcomponent.Builder builder);

    /**
     * ActivityScope ties the lifetime of scoped objects in SportGoalSettingActivityModule to the
     * subcomponent built for one activity.
     */
    @ActivityScope
    @Subcomponent(modules = SportGoalSettingActivityModule.class)
    public interface SportGoalSettingActivitySubcomponent extends AndroidInjector<SportGoalSettingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SportGoalSettingActivity> {}
    }
}

/*
 * Adds the blood pressure activity to the activity injector map of the graph that includes this
 * module. A builder for an activity-scoped child graph is bound as the factory keyed by that
 * class. Each injection builds a new child graph with EmptyPresenterModule and the parent's
 * bindings, including user-scoped ones.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Declaring the child graph here is what lets its builder be bound below.
 */
@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideBloodPressureActivity.BloodPressureActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideBloodPressureActivity {
    /**
     * Private constructor: the class carries only binding declarations.
     */
    private UserComponentExtensionModule_ProvideBloodPressureActivity() {}

    /**
     * Lookup uses the exact runtime class; a duplicate key in this map would make graph building
     * fail.
     */
    @Binds
    @IntoMap
    @ActivityKey(BloodPressureActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(BloodPressureActivitySubcomponent.Builder builder);

    /**
     * ActivityScope objects here last for one child graph, meaning one injection.
     */
    @Subcomponent(
        modules = EmptyPresenterModule.class
    )
    @ActivityScope
    public interface BloodPressureActivitySubcomponent extends AndroidInjector<BloodPressureActivity> {
        /**
         * The builder seeds the activity instance so the child graph can inject it.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BloodPressureActivity> {}
    }
}

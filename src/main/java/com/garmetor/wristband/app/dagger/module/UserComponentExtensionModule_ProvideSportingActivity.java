/*
 * Makes SportingActivity injectable through dagger-android. An activity-scoped subcomponent
 * installs SportingActivityModule, and its builder is bound as the injector factory keyed by the
 * activity's class. Each injection builds a new subcomponent for that activity instance.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportingActivityModule;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportingActivity.SportingActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportingActivity {
    /**
     * Blocks instantiation; the module only declares bindings.
     */
    private UserComponentExtensionModule_ProvideSportingActivity(){}

    /**
     * The builder's type argument and the map key both name SportingActivity, so the lookup
     * returns a factory for the right type.
     */
    @Binds
    @IntoMap
    @ActivityKey(SportingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SportingActivitySubcomponent.Builder builder);

    /**
     * Objects that SportingActivityModule binds in ActivityScope are shared only within one
     * activity instance's subcomponent.
     */
    @ActivityScope
    @Subcomponent(modules = SportingActivityModule.class)
    public interface SportingActivitySubcomponent extends AndroidInjector<SportingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SportingActivity> {}
    }
}

/*
 * Makes SportDetailActivity injectable. A subcomponent scoped to the activity installs
 * SportDetailActivityModule, and its builder is bound into the activity-keyed factory map. On
 * injection, the builder is fetched by class, given the activity instance, and used to build the
 * subcomponent that injects the activity's fields.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportDetailActivityModule;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportDetailActivity.SportDetailActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportDetailActivity {
    /**
     * Dagger uses no instance of this module, so the constructor is private.
     */
    private UserComponentExtensionModule_ProvideSportDetailActivity(){}

    /**
     * This entry ties the SportDetailActivity key to the builder below.
     */
    @Binds
    @IntoMap
    @ActivityKey(SportDetailActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SportDetailActivitySubcomponent.Builder builder);

    /**
     * The activity instance given to the builder can itself be injected into bindings inside
     * SportDetailActivityModule.
     */
    @ActivityScope
    @Subcomponent(modules = SportDetailActivityModule.class)
    public interface SportDetailActivitySubcomponent extends AndroidInjector<SportDetailActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SportDetailActivity> {}
    }
}

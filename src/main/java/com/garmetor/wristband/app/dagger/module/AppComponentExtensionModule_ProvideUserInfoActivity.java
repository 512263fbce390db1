/*
 * Adds the user info activity to the root-level activity injector map. Its builder for an
 * activity-scoped child graph is bound as the factory keyed by that class. Because this sits under
 * the root graph, the child graph sees root bindings and EmptyPresenterModule, but no user-scoped
 * objects.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;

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
@dagger.Module(subcomponents = AppComponentExtensionModule_ProvideUserInfoActivity.UserInfoActivitySubcomponent.class)
public abstract class AppComponentExtensionModule_ProvideUserInfoActivity {
    /**
     * Private constructor: the class holds only binding declarations.
     */
    private AppComponentExtensionModule_ProvideUserInfoActivity() {}

    /**
     * A duplicate key for this activity class in the same map would make graph building fail.
     */
    @Binds
    @IntoMap
    @ActivityKey(UserInfoActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(UserInfoActivitySubcomponent.Builder builder);

    /**
     * Each injection call gets a fresh child graph, so ActivityScope objects are not shared
     * between activity instances.
     */
    @Subcomponent(
        modules = EmptyPresenterModule.class
    )
    @ActivityScope
    public interface UserInfoActivitySubcomponent extends AndroidInjector<UserInfoActivity> {
        /**
         * The builder seeds the activity instance into the child graph.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<UserInfoActivity> {}
    }
}

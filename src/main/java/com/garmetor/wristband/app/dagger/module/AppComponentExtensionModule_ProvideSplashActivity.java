/*
 * Adds the splash activity to the activity injector map. Its builder for an activity-scoped child
 * graph is bound as the factory keyed by that class. Each injection builds a new child graph whose
 * only extra module is EmptyPresenterModule.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;
import com.garmetor.wristband.app.ui.main.SplashActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * The child graph must be declared here before its builder can be bound.
 */
@dagger.Module(subcomponents = AppComponentExtensionModule_ProvideSplashActivity.SplashActivitySubcomponent.class)
public abstract class AppComponentExtensionModule_ProvideSplashActivity {
    /**
     * Private constructor: the class only carries binding declarations and is never instantiated.
     */
    private AppComponentExtensionModule_ProvideSplashActivity() {}

    /**
     * Lookup is by exact runtime class, so a subclass of this activity would not match this key.
     */
    @Binds
    @IntoMap
    @ActivityKey(SplashActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SplashActivitySubcomponent.Builder builder);

    /**
     * ActivityScope bindings in EmptyPresenterModule live for one child graph, meaning one
     * injection.
     */
    @Subcomponent(
        modules = EmptyPresenterModule.class
    )
    @ActivityScope
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
        /**
         * The seeded activity instance becomes injectable inside this child graph.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SplashActivity> {}
    }
}

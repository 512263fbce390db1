/*
 * Adds one activity to the activity injector map. A dedicated activity-scoped child graph's
 * builder is bound as the factory under that activity's class. Injection looks up the factory by
 * the activity's runtime class and builds a fresh child graph per call.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.ui.findphone.FindPhoneActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Listing the child graph here is what makes its builder available to bind below.
 */
@dagger.Module(subcomponents = AppComponentExtensionModule_ProvideFindPhoneActivity.FindPhoneActivitySubcomponent.class)
public abstract class AppComponentExtensionModule_ProvideFindPhoneActivity {
    private AppComponentExtensionModule_ProvideFindPhoneActivity() {}

    /**
     * A second entry with the same activity key in this map would make graph building fail.
     */
    @Binds
    @IntoMap
    @ActivityKey(FindPhoneActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(FindPhoneActivitySubcomponent.Builder builder);

    /**
     * Declares no modules; parent bindings and the seeded activity are all it offers.
     */
    @Subcomponent
    @ActivityScope
    public interface FindPhoneActivitySubcomponent extends AndroidInjector<FindPhoneActivity> {
        /**
         * The inherited builder seeds the activity being injected into the child graph.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FindPhoneActivity> {}
    }
}

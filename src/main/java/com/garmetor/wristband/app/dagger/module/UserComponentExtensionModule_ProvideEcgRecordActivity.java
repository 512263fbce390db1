/*
 * Adds the ECG record activity to the activity injector map. A builder for an activity-scoped
 * child graph is bound as the factory keyed by that class. Every injection builds a new child
 * graph from EcgRecordActivityModule, and it can also use the parent's user-scoped bindings.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgRecordActivityModule;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Declaring the child graph here lets its builder be bound below.
 */
@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideEcgRecordActivity.EcgRecordActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideEcgRecordActivity {
    /**
     * Private constructor: the class holds only binding declarations.
     */
    private UserComponentExtensionModule_ProvideEcgRecordActivity() {}

    /**
     * The activity's exact runtime class selects this factory; duplicate keys in this map make
     * graph building fail.
     */
    @Binds
    @IntoMap
    @ActivityKey(EcgRecordActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(EcgRecordActivitySubcomponent.Builder builder);

    /**
     * ActivityScope objects from the listed module last for a single injection's child graph.
     */
    @Subcomponent(
        modules = EcgRecordActivityModule.class
    )
    @ActivityScope
    public interface EcgRecordActivitySubcomponent extends AndroidInjector<EcgRecordActivity> {
        /**
         * The builder seeds the activity instance before the child graph is built.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EcgRecordActivity> {}
    }
}

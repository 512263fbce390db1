/*
 * Registers SportCountDownActivity for dagger-android injection. Its activity-scoped subcomponent
 * installs EmptyPresenterModule, and the subcomponent's builder is bound as the AndroidInjector
 * factory under the activity's class key. The lookup runs when the activity asks to be injected.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;
import com.garmetor.wristband.app.ui.sport.SportCountDownActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportCountDownActivity.SportCountDownActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportCountDownActivity {
    /**
     * The private constructor blocks instantiation; Dagger uses only the abstract bindings here.
     */
    private UserComponentExtensionModule_ProvideSportCountDownActivity(){}

    /**
     * Each activity class may appear only once as a key in this map, and a second binding with the
     * same key is a duplicate-binding error.
     */
    @Binds
    @IntoMap
    @ActivityKey(SportCountDownActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SportCountDownActivitySubcomponent.Builder builder);

    /**
     * Scope annotations on bindings in EmptyPresenterModule must match ActivityScope, or be
     * absent, for this subcomponent to compile.
     */
    @ActivityScope
    @Subcomponent(modules = EmptyPresenterModule.class)
    public interface SportCountDownActivitySubcomponent extends AndroidInjector<SportCountDownActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SportCountDownActivity> {}
    }
}

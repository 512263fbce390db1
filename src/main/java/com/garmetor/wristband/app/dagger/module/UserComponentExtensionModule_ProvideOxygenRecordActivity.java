/*
 * Makes OxygenRecordActivity injectable through dagger-android. The activity class is the map key,
 * and the value is the builder of an activity-scoped subcomponent that installs
 * EmptyPresenterModule. Injecting the activity looks up the builder by class, hands it the
 * activity, then builds and applies the subcomponent.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideOxygenRecordActivity.OxygenRecordActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideOxygenRecordActivity {
    private UserComponentExtensionModule_ProvideOxygenRecordActivity(){}

    /**
     * Without this entry, dagger-android finds no factory for OxygenRecordActivity, and injecting
     * it fails at runtime.
     */
    @Binds
    @IntoMap
    @ActivityKey(OxygenRecordActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(OxygenRecordActivitySubcomponent.Builder builder);

    /**
     * The builder's type argument must match the activity in the key, or the map entry would
     * inject the wrong type.
     */
    @ActivityScope
    @Subcomponent(modules = EmptyPresenterModule.class)
    public interface OxygenRecordActivitySubcomponent extends AndroidInjector<OxygenRecordActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OxygenRecordActivity> {}
    }
}

/*
 * Wires HeartRecordActivity into dagger-android. The builder of a dedicated activity-scoped
 * subcomponent is bound into the activity-keyed injector factory map. That subcomponent installs
 * EmptyPresenterModule, and every other dependency must come from the parent component or from the
 * activity's own injectable members.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideHeartRecordActivity.HeartRecordActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideHeartRecordActivity {
    /**
     * The private constructor prevents instantiation; the abstract bindings are all Dagger reads
     * from this class.
     */
    private UserComponentExtensionModule_ProvideHeartRecordActivity(){}

    /**
     * The binding type is the wildcard factory type, so several activities can share one map; the
     * key keeps entries distinct.
     */
    @Binds
    @IntoMap
    @ActivityKey(HeartRecordActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(HeartRecordActivitySubcomponent.Builder builder);

    /**
     * A new subcomponent is built each time a HeartRecordActivity is injected, so its scoped
     * objects are not shared between activity instances.
     */
    @ActivityScope
    @Subcomponent(modules = EmptyPresenterModule.class)
    public interface HeartRecordActivitySubcomponent extends AndroidInjector<HeartRecordActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HeartRecordActivity> {}
    }
}

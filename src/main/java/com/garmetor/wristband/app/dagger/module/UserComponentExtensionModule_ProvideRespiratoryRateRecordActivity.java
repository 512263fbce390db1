/*
 * Connects RespiratoryRateRecordActivity to dagger-android member injection. The binding adds this
 * subcomponent's builder to the factory map under the activity's class. The activity-scoped
 * subcomponent installs EmptyPresenterModule and builds one object graph per injected activity, on
 * top of the parent component's bindings.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity.RespiratoryRateRecordActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity {
    /**
     * Private because this abstract module holds only bindings and is never instantiated.
     */
    private UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity(){}

    /**
     * The builder parameter is the bound value, and its factory type lets a class-keyed lookup
     * build this subcomponent.
     */
    @Binds
    @IntoMap
    @ActivityKey(RespiratoryRateRecordActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(RespiratoryRateRecordActivitySubcomponent.Builder builder);

    /**
     * Only one ActivityScope instance of each scoped object exists per built subcomponent, and it
     * is released along with that subcomponent.
     */
    @ActivityScope
    @Subcomponent(modules = EmptyPresenterModule.class)
    public interface RespiratoryRateRecordActivitySubcomponent extends AndroidInjector<RespiratoryRateRecordActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RespiratoryRateRecordActivity> {}
    }
}

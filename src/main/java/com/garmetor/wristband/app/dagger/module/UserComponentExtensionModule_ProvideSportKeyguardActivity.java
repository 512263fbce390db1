/*
 * Registers SportKeyguardActivity for dagger-android injection. Its activity-scoped subcomponent
 * installs no module, so everything injected into the activity must come from the parent component
 * or from types with injectable constructors. The subcomponent's builder is bound into the factory
 * map under the activity's class.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportKeyguardActivity.SportKeyguardActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportKeyguardActivity {
    /**
     * A private constructor, because this abstract module is never instantiated.
     */
    private UserComponentExtensionModule_ProvideSportKeyguardActivity(){}

    /**
     * The class key picks this builder when a SportKeyguardActivity requests injection.
     */
    @Binds
    @IntoMap
    @ActivityKey(SportKeyguardActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SportKeyguardActivitySubcomponent.Builder builder);

    /**
     * The annotation lists no modules, so only the parent's bindings and the activity instance
     * itself are visible here.
     */
    @ActivityScope
    @Subcomponent
    public interface SportKeyguardActivitySubcomponent extends AndroidInjector<SportKeyguardActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SportKeyguardActivity> {}
    }
}

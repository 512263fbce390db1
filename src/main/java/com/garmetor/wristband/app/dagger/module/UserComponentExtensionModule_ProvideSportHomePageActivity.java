/*
 * Connects SportHomePageActivity to dagger-android injection. The class key maps to the builder of
 * an activity-scoped subcomponent that installs SportHomePageActivityModule. The subcomponent
 * inherits the parent component's bindings and adds that module's bindings for one activity
 * instance at a time.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHomePageActivityModule;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportHomePageActivity.SportHomePageActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportHomePageActivity {
    /**
     * With only abstract bindings, the module needs no instance, so construction is blocked.
     */
    private UserComponentExtensionModule_ProvideSportHomePageActivity(){}

    /**
     * Removing this entry leaves SportHomePageActivity without a registered injector factory, so
     * its injection fails when it runs.
     */
    @Binds
    @IntoMap
    @ActivityKey(SportHomePageActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SportHomePageActivitySubcomponent.Builder builder);

    /**
     * Scoped bindings in SportHomePageActivityModule live as long as the subcomponent built for a
     * given activity instance.
     */
    @ActivityScope
    @Subcomponent(modules = SportHomePageActivityModule.class)
    public interface SportHomePageActivitySubcomponent extends AndroidInjector<SportHomePageActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SportHomePageActivity> {}
    }
}

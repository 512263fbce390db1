/*
 * Registers FeedbackActivity for dagger-android injection. The abstract binding puts this file's
 * subcomponent builder into the map of AndroidInjector factories, keyed by activity class. The
 * subcomponent installs FeedbackActivityModule under activity scope, so the activity gets its
 * dependencies from that module and from the enclosing component.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideFeedbackActivity.FeedbackActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideFeedbackActivity {
    /**
     * The module has only abstract bindings, so Dagger needs no instance of it, and the private
     * constructor stops anyone from creating one.
     */
    private UserComponentExtensionModule_ProvideFeedbackActivity(){}

    /**
     * When an injector is requested for a FeedbackActivity, this map entry returns the builder,
     * which takes the activity, builds the subcomponent and injects it.
     */
    @Binds
    @IntoMap
    @ActivityKey(FeedbackActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(FeedbackActivitySubcomponent.Builder builder);

    /**
     * Objects scoped to ActivityScope live once per built subcomponent, which means once per
     * injected activity instance.
     */
    @ActivityScope
    @Subcomponent(modules = FeedbackActivityModule.class)
    public interface FeedbackActivitySubcomponent extends AndroidInjector<FeedbackActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FeedbackActivity> {}
    }
}

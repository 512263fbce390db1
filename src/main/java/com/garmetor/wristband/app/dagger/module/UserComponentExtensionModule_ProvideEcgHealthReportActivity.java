/*
 * Adds the ECG health report activity to the activity injector map. A builder for an
 * activity-scoped child graph is bound as the factory keyed by that class. Each injection builds a
 * fresh child graph from EcgHealthReportActivityModule plus every parent binding, so report
 * screens do not share ActivityScope objects.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgHealthReportActivityModule;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Declaring the child graph here is what makes its builder available to the binding below.
 */
@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideEcgHealthReportActivity.EcgHealthReportActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideEcgHealthReportActivity {
    /**
     * Private constructor: the class only carries binding declarations.
     */
    private UserComponentExtensionModule_ProvideEcgHealthReportActivity() {}

    /**
     * The injector finds this factory by the activity's exact runtime class; a duplicate key would
     * make graph building fail.
     */
    @Binds
    @IntoMap
    @ActivityKey(EcgHealthReportActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(EcgHealthReportActivitySubcomponent.Builder builder);

    /**
     * Scoped objects in the listed module live as long as this one child graph.
     */
    @Subcomponent(
        modules = EcgHealthReportActivityModule.class
    )
    @ActivityScope
    public interface EcgHealthReportActivitySubcomponent extends AndroidInjector<EcgHealthReportActivity> {
        /**
         * The builder seeds the activity being injected into the child graph.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EcgHealthReportActivity> {}
    }
}

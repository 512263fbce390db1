/*
 * Adds the ECG fragment to the support fragment injector map. A builder for a fragment-scoped
 * child graph is bound as the factory keyed by that fragment class. Each fragment injection builds
 * a new child graph with EcgFragmentModule on top of the parent's bindings.
 */
package com.garmetor.wristband.app.dagger.module;

import android.support.v4.app.Fragment;

import com.garmetor.wristband.app.dagger.annonation.FragmentScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgFragmentModule;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * The child graph must be declared here for its builder to be bindable below.
 */
@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideEcgFragment.EcgFragmentSubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideEcgFragment {
    /**
     * Private constructor: the class holds only binding declarations.
     */
    private UserComponentExtensionModule_ProvideEcgFragment() {}

    /**
     * Keyed in the support fragment map, so it matches support library fragments of exactly this
     * class.
     */
    @Binds
    @IntoMap
    @FragmentKey(EcgFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(EcgFragmentSubcomponent.Builder builder);

    /**
     * FragmentScope objects from EcgFragmentModule are shared only within one fragment injection.
     */
    @Subcomponent(
        modules = EcgFragmentModule.class
    )
    @FragmentScope
    public interface EcgFragmentSubcomponent extends AndroidInjector<EcgFragment> {
        /**
         * The builder seeds the fragment instance into its child graph.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EcgFragment> {}
    }
}

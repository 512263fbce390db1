/*
 * Registers SportHistoryActivity with dagger-android. An activity-scoped subcomponent installs
 * SportHistoryActivityModule, and its builder is bound under the activity class in the
 * AndroidInjector factory map. Injecting the activity selects that builder, seeds it with the
 * activity, and builds the subcomponent that fills the activity's fields.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHistoryActivityModule;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportHistoryActivity.SportHistoryActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportHistoryActivity {
    /**
     * Instantiation is blocked, since Dagger reads only the abstract binding declarations.
     */
    private UserComponentExtensionModule_ProvideSportHistoryActivity(){}

    /**
     * The bound builder is exposed as a wildcard factory so that entries for different activities
     * can share one map.
     */
    @Binds
    @IntoMap
    @ActivityKey(SportHistoryActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SportHistoryActivitySubcomponent.Builder builder);

    /**
     * Each SportHistoryActivity instance gets its own subcomponent, so activity-scoped objects are
     * not reused across instances.
     */
    @ActivityScope
    @Subcomponent(modules = SportHistoryActivityModule.class)
    public interface SportHistoryActivitySubcomponent extends AndroidInjector<SportHistoryActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SportHistoryActivity> {}
    }
}

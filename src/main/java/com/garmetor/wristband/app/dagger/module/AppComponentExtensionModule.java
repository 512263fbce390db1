/*
 * Declares the per-user graph as a child of the root graph and registers three activities for
 * root-level injection. Each registration gets its own activity-scoped child graph, built from the
 * modules listed on that method. These activities cannot reach user-scoped bindings.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;
import com.garmetor.wristband.app.ui.findphone.FindPhoneActivity;
import com.garmetor.wristband.app.ui.main.SplashActivity;

import dagger.android.ContributesAndroidInjector;

/**
 * All the Activity which in {@link com.garmetor.wristband.app.dagger.component.AppComponent}
 */

@dagger.Module(subcomponents = {
        UserComponent.class
})
public abstract class AppComponentExtensionModule {

    // The child graph adds EmptyPresenterModule, so the splash screen gets no screen-specific
    // presenter bindings.
    @ActivityScope
    @ContributesAndroidInjector(modules = EmptyPresenterModule.class)
    public abstract SplashActivity provideSplashActivity();

    // No modules are listed, so this activity gets only root bindings plus its own instance.
    @ActivityScope
    @ContributesAndroidInjector
    public abstract FindPhoneActivity provideFindPhoneActivity();

    @ActivityScope
    @ContributesAndroidInjector(modules = EmptyPresenterModule.class)
    public abstract UserInfoActivity provideUserInfoActivity();
}

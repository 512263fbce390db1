/*
 * Root singleton graph built with the application. It joins the Android injection maps, the
 * application-wide providers and the root-level screen registrations.
 */
package com.garmetor.wristband.app.dagger.component;

import cn.lorrovel.htwatch.MyApplication;

import com.garmetor.wristband.app.dagger.module.AppComponentExtensionModule;
import com.garmetor.wristband.app.dagger.module.AppModule;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

/**
 * Started with Application
 */

@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        AndroidSupportInjectionModule.class,
        AppModule.class,
        AppComponentExtensionModule.class})
public interface AppComponent {

    // Fills the application's injected members from root bindings only.
    void inject(MyApplication application);

    // Each built user graph keeps its own user-scoped instances.
    UserComponent.Builder provideUserComponentBuilder();

}

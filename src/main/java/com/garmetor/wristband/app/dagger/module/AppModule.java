/*
 * Supplies the one application object under three types (Context, Application and its own class)
 * and a main-thread executor for posted results. All four are singletons of the root graph.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Application;
import android.content.Context;

import cn.lorrovel.htwatch.MyApplication;

import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.extensions.AndroidMainThread;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Application Module
 */

@dagger.Module
public class AppModule {

    /**
     * Set once by the constructor. Since the module needs this argument, the root graph's builder
     * must be handed an instance.
     */
    private MyApplication mApplication;

    public AppModule(MyApplication application) {
        this.mApplication = application;
    }

    /**
     * Context, Application and MyApplication bindings all resolve to this same object.
     */
    @Provides @Singleton
    public Context provideContext() {
        return mApplication;
    }

    @Provides @Singleton
    public MyApplication provideMyApplication() {
        return mApplication;
    }

    @Provides @Singleton
    public Application provideApplication() {
        return mApplication;
    }

    /**
     * The singleton scope means one AndroidMainThread per root graph; the method itself makes a
     * new one per call.
     */
    @Provides @Singleton
    public PostExecutionThread providePostExecutionThread() {
        return new AndroidMainThread();
    }

}

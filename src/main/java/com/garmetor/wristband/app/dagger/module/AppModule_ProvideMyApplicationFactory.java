/*
 * Provider that fetches the application object from an application module on every request. A null
 * from the module method is rejected with a NullPointerException by the precondition check.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.MyApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMyApplicationFactory implements Factory<MyApplication> {
    /**
     * Module instance whose provider method is called on each request.
     */
    private final AppModule module;

    public AppModule_ProvideMyApplicationFactory(AppModule module) {
        this.module = module;
    }

    /**
     * There is no caching here: each call invokes the module method again.
     */
    @Override
    public MyApplication get() {
        return Preconditions.checkNotNull(
                module.provideMyApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creation path that wraps the given module in a factory.
     */
    public static AppModule_ProvideMyApplicationFactory create(AppModule module) {
        return new AppModule_ProvideMyApplicationFactory(module);
    }

    /**
     * Static path for callers that hold a module but no factory; it applies the same null check.
     */
    public static MyApplication proxyProvideMyApplication(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.provideMyApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

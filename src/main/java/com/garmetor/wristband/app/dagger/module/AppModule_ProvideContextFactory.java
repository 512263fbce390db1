/*
 * Supplies the application Context to Dagger by calling AppModule.provideContext and refusing a
 * null result.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the Context binding; get() defers to AppModule on each call, scoping is applied by
 * the caller.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_ProvideContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        // A null from the module throws a NullPointerException with this message rather than being
        // injected.
        return Preconditions.checkNotNull(
                module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvideContextFactory create(AppModule module) {
        return new AppModule_ProvideContextFactory(module);
    }

    /**
     * The same call and null check on a given module instance, without building a factory.
     */
    public static Context proxyProvideContext(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

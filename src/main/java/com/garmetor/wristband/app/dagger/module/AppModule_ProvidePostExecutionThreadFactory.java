/*
 * Provider for the post-execution thread that calls the application module's method on every
 * request and rejects null with a NullPointerException. Because that method builds a new
 * AndroidMainThread per call, two calls on this factory return two distinct objects unless the
 * caller caches them.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePostExecutionThreadFactory implements Factory<PostExecutionThread> {
    /**
     * Module instance whose providePostExecutionThread is invoked per request.
     */
    private final AppModule module;

    public AppModule_ProvidePostExecutionThreadFactory(AppModule module) {
        this.module = module;
    }

    /**
     * There is no memoization: three calls yield three new AndroidMainThread instances.
     */
    @Override
    public PostExecutionThread get() {
        return Preconditions.checkNotNull(
                module.providePostExecutionThread(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creation path that wraps the given module in a factory.
     */
    public static AppModule_ProvidePostExecutionThreadFactory create(AppModule module) {
        return new AppModule_ProvidePostExecutionThreadFactory(module);
    }

    /**
     * Static path for callers holding only a module; it applies the same null check.
     */
    public static PostExecutionThread proxyProvidePostExecutionThread(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.providePostExecutionThread(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

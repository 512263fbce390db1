/*
 * Creates an EmptyView and an EmptyPresenter with no dependencies, each bound under
 * @ActivityScope.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.mvp.EmptyView;
import com.garmetor.wristband.app.dagger.annonation.ActivityScope;

import dagger.Provides;

@dagger.Module
public class EmptyPresenterModule {

    @ActivityScope
    @Provides
    public EmptyView provideEmptyView() {
        // Unlike the other modules here, both objects are built with new rather than injected, so
        // they need no inputs from the graph.
        return new EmptyView();
    }

    @ActivityScope
    @Provides
    public EmptyPresenter provideEmptyPresenter() {
        return new EmptyPresenter();
    }

}

/*
 * Binds SportDetailContract.Presenter and SportDetailContract.View to the injected
 * SportDetailPresenter and SportDetailActivity. Each method returns its argument unchanged, so a
 * request for a contract type receives that same object. Both bindings carry @ActivityScope.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.mvp.presenter.SportDetailPresenter;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportDetailActivityModule {

    @Provides
    @ActivityScope
    public SportDetailContract.Presenter providePresenter(SportDetailPresenter presenter) {
        return presenter;
    }

    @Provides
    @ActivityScope
    public SportDetailContract.View provideView(SportDetailActivity activity) {
        // This compiles only because SportDetailActivity implements SportDetailContract.View.
        return activity;
    }
}

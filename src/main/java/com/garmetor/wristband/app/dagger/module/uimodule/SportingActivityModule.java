/*
 * Binds SportingContract.Presenter and SportingContract.View to the injected SportingPresenter and
 * SportingActivity. Each method returns its argument as is, so asking for a contract type yields
 * those same objects. Both bindings are marked @ActivityScope.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.mvp.presenter.SportingPresenter;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportingActivityModule {

    @Provides
    @ActivityScope
    public SportingContract.Presenter providePresenter(SportingPresenter presenter) {
        return presenter;
    }

    @Provides
    @ActivityScope
    public SportingContract.View provideView(SportingActivity activity) {
        // Compiles only because SportingActivity implements SportingContract.View.
        return activity;
    }
}

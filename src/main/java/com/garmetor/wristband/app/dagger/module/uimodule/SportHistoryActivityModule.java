/*
 * Binds SportHistoryContract.Presenter and SportHistoryContract.View to the injected
 * SportHistoryPresenter and SportHistoryActivity. Each method returns its argument unchanged, so
 * anything asking for a contract type gets those same objects. Both bindings carry @ActivityScope.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.mvp.presenter.SportHistoryPresenter;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportHistoryActivityModule {

    @Provides
    @ActivityScope
    public SportHistoryContract.Presenter providePresenter(SportHistoryPresenter presenter) {
        return presenter;
    }

    @Provides
    @ActivityScope
    public SportHistoryContract.View provideView(SportHistoryActivity activity) {
        // Compiles only because SportHistoryActivity implements SportHistoryContract.View.
        return activity;
    }

}

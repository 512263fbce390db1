/*
 * Binds the MVP pair for EcgHealthReportActivity under @ActivityScope: the activity is its own
 * EcgHealthReportContract.View, and an injected EcgHealthReportPresenter fills
 * EcgHealthReportContract.Presenter.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.mvp.presenter.EcgHealthReportPresenter;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;

import dagger.Provides;

@dagger.Module
public class EcgHealthReportActivityModule {

    @ActivityScope
    @Provides
    public EcgHealthReportContract.View provideView(EcgHealthReportActivity activity) {
        // Returns the activity itself, so View calls reach that activity instance directly.
        return activity;
    }

    @ActivityScope
    @Provides
    public EcgHealthReportContract.Presenter providePresenter(EcgHealthReportPresenter presenter) {
        return presenter;
    }

}

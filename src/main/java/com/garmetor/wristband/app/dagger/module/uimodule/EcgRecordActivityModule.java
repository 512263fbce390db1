/*
 * Binds the MVP pair for EcgRecordActivity under @ActivityScope: the activity acts as
 * EcgRecordContract.View and an injected EcgRecordPresenter acts as EcgRecordContract.Presenter.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.mvp.presenter.EcgRecordPresenter;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;

import dagger.Provides;

@dagger.Module
public class EcgRecordActivityModule {

    @ActivityScope
    @Provides
    public EcgRecordContract.View provideView(EcgRecordActivity activity){
        return activity;
    }

    @ActivityScope
    @Provides
    public EcgRecordContract.Presenter providePresenter(EcgRecordPresenter presenter){
        // The presenter arrives fully built from the graph; this method only narrows its type to
        // the contract interface.
        return presenter;
    }

}

/*
 * Binds EcgFragment as EcgContract.View and an injected EcgPresenter as EcgContract.Presenter,
 * both under @FragmentScope.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.FragmentScope;
import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.mvp.presenter.EcgPresenter;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;

import dagger.Provides;

@dagger.Module
public class EcgFragmentModule {

    @FragmentScope
    @Provides
    public EcgContract.View provideView(EcgFragment fragment) {
        // No new object is made: the fragment instance is returned, typed as the View interface.
        return fragment;
    }

    @FragmentScope
    @Provides
    public EcgContract.Presenter providePresenter(EcgPresenter presenter) {
        return presenter;
    }

}

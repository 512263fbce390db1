/*
 * Binds SportHomePageContract.Presenter and SportHomePageContract.View to the injected
 * SportHomePagePresenter and SportHomePageActivity. Each method returns its argument unchanged, so
 * a request for a contract type receives those same objects. Both bindings are marked
 * @ActivityScope.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.mvp.presenter.SportHomePagePresenter;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportHomePageActivityModule {

    @Provides
    @ActivityScope
    public SportHomePageContract.Presenter providePresenter(SportHomePagePresenter presenter) {
        return presenter;
    }

    @Provides
    @ActivityScope
    public SportHomePageContract.View provideView(SportHomePageActivity activity) {
        // Valid only because SportHomePageActivity implements SportHomePageContract.View.
        return activity;
    }

}

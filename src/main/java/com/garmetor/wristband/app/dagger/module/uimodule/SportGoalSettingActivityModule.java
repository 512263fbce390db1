/*
 * Binds SportGoalSettingContract.Presenter and SportGoalSettingContract.View to the injected
 * SportGoalSettingPresenter and SportGoalSettingActivity. Each method returns its argument as is,
 * so asking for a contract type yields those same objects. Both bindings are marked
 * @ActivityScope.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.mvp.presenter.SportGoalSettingPresenter;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportGoalSettingActivityModule {

    @Provides
    @ActivityScope
    public SportGoalSettingContract.Presenter providePresenter(SportGoalSettingPresenter presenter) {
        return presenter;
    }

    @Provides
    @ActivityScope
    public SportGoalSettingContract.View provideView(SportGoalSettingActivity activity) {
        // Valid only because SportGoalSettingActivity implements SportGoalSettingContract.View.
        return activity;
    }

}

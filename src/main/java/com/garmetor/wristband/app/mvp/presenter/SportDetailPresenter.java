/*
 * Starts an upload of the logged-in user's sport data as soon as the presenter is created, passing
 * only the user id. The plain DefaultObserver given to the task handles the result with no
 * presenter-specific callbacks.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;

import javax.inject.Inject;

public class SportDetailPresenter extends SportDetailContract.Presenter {

    @Inject
    TaskUploadSportData mTaskUploadRunData;

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    public SportDetailPresenter() {
    }

    @Override
    public void onCreate() {
        TaskUploadSportData.Params params = new TaskUploadSportData.Params();
        params.userId = mUserId;
        mTaskUploadRunData.execute(new DefaultObserver<>(), params);
    }
}

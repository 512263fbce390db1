/*
 * Saves a sport goal for the logged-in user through an injected task, combining the given goal
 * entity with the sport type read from the view. A prompt dialog is shown while the request runs
 * and closed on error or completion. Each result triggers the view's success callback, and
 * failures become a toast message. The task is disposed in onDestroy after the base teardown.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskSetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;

import io.reactivex.annotations.NonNull;

import javax.inject.Inject;

public class SportGoalSettingPresenter extends SportGoalSettingContract.Presenter {

    @Inject
    TaskSetSportGoal mTaskSetRunGoal;

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    public SportGoalSettingPresenter() {

    }

    @Override
    public void setSportGoal(SportGoalEntity entity) {
        // The user id comes from injection, and the sport type is read from the view on every call
        // rather than stored in the presenter.
        TaskSetSportGoal.Params params = new TaskSetSportGoal.Params();
        params.userId = mUserId;
        params.sportType = mView.getSportType();
        params.entity = entity;

        mTaskSetRunGoal.execute(new DefaultObserver<Boolean>() {

            @Override
            protected void onStart() {
                mView.showPromptDialog();
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                mView.onSaveSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The dialog is dismissed here because RxJava does not deliver onComplete after
                // onError, so the onComplete dismissal would not run on failure.
                mView.dismissPromptDialog();
                String msg = VolleyUtil.getErrorMsg(mView.provideActivity(), e);
                mView.toast(msg);
            }

            @Override
            public void onComplete() {
                mView.dismissPromptDialog();
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskSetRunGoal.dispose();
    }
}

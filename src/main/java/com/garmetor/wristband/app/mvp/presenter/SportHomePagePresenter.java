/*
 * Fetches the logged-in user's sport totals each time the screen resumes and passes the result to
 * the view through updateBySportTotal. The observer overrides only onNext, so start, error and
 * completion fall back to DefaultObserver's behaviour. onDestroy disposes the task.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskGetSportTotal;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;

import io.reactivex.annotations.NonNull;

import javax.inject.Inject;

public class SportHomePagePresenter extends SportHomePageContract.Presenter {

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskGetSportTotal mTaskGetSportTotal;

    @Inject
    public SportHomePagePresenter() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new Params is built on every resume, so the totals are requested again each time the
        // user returns to the screen.
        TaskGetSportTotal.Params params = new TaskGetSportTotal.Params();
        params.userId = mUserId;
        mTaskGetSportTotal.execute(new DefaultObserver<SportTotalEntity>() {
            @Override
            public void onNext(@NonNull SportTotalEntity sportTotalEntity) {
                mView.updateBySportTotal(sportTotalEntity);
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetSportTotal.dispose();
    }
}

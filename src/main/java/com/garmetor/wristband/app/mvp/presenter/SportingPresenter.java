/*
 * Holds the sport goal for the sport type the view reports. It loads the goal when the screen is
 * created and again on the next resume after setShouldUpdate has been called. getSportGoal returns
 * the loaded goal or, before any load arrives, a new default entity that it then keeps. A loaded
 * goal replaces the stored one, and the view is told to redraw its progress for every load except
 * the first.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskGetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportingContract;

import io.reactivex.annotations.NonNull;

import javax.inject.Inject;

public class SportingPresenter extends SportingContract.Presenter {

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskGetSportGoal mTaskGetSportGoal;

    private SportGoalEntity mSportGoalEntity;

    private boolean mShouldUpdate;

    @Inject
    public SportingPresenter() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShouldUpdate) {
            update();
        }
    }

    private void update() {
        // The flag is cleared before the request is made, so a setShouldUpdate call made later
        // asks for yet another reload on the following resume.
        mShouldUpdate = false;

        TaskGetSportGoal.Params params = new TaskGetSportGoal.Params();
        params.userId = mUserId;
        // The sport type is read from the view at each request, so a change of type in the view is
        // picked up by the next reload.
        params.sportType = mView.getSportType();
        mTaskGetSportGoal.execute(new DefaultObserver<SportGoalEntity>() {
            @Override
            public void onNext(@NonNull SportGoalEntity sportGoalEntity) {
                // isFirst is true only while nothing is stored. If getSportGoal has already
                // created its default entity, the first real result counts as a change and also
                // triggers updateSportGoalProgress.
                boolean isFirst = (mSportGoalEntity == null);
                mSportGoalEntity = sportGoalEntity;
                if (!isFirst) {
                    mView.updateSportGoalProgress();
                }
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetSportGoal.dispose();
    }

    @Override
    public SportGoalEntity getSportGoal() {
        // The default entity is created lazily and stored, so this method never returns null and
        // repeated calls return the same object until a load replaces it.
        if (mSportGoalEntity == null) {
            mSportGoalEntity = new SportGoalEntity();
        }
        return mSportGoalEntity;
    }

    @Override
    public void setShouldUpdate() {
        mShouldUpdate = true;
    }
}

/*
 * Declares the contract between a sporting view, which reports a sport type and redraws goal
 * progress, and its presenter, which supplies the goal and takes update requests.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;

/**
 * @Description 运动中
 */

public interface SportingContract {

    interface View extends BaseView {

        int getSportType();

        void updateSportGoalProgress();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract SportGoalEntity getSportGoal();

        public abstract void setShouldUpdate();
    }
}

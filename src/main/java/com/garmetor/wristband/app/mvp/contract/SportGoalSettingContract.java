/*
 * Declares the MVP pair for setting a sport goal. The presenter receives the goal entity to save,
 * and the view reports its sport type, shows or hides a progress dialog and signals a successful
 * save.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;

public interface SportGoalSettingContract {

    interface View extends BaseView{

        int getSportType();
        void onSaveSuccess();

        void showPromptDialog();

        void dismissPromptDialog();

    }
    abstract class Presenter extends BasePresenter<View> {
        //表单数据设置

        abstract public void setSportGoal(SportGoalEntity entity);
    }

}

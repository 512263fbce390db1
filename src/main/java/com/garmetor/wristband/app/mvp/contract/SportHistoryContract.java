/*
 * Declares the MVP pair for sport history. The view takes a list of sectioned sport entries and
 * shows or hides a progress dialog; the presenter declares no methods of its own.
 */
package com.garmetor.wristband.app.mvp.contract;

import cn.lorrovel.htwatch.bean.SportEntitySectionData;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;

import java.util.List;

public interface SportHistoryContract {

    interface View extends BaseView{

        void updateWithSportEntities(List<SportEntitySectionData> entityList);
        void showPromptDialog();

        void dismissPromptDialog();

    }
    abstract class Presenter extends BasePresenter<View> {



    }

}

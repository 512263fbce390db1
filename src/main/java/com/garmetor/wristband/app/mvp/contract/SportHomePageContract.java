/*
 * Declares the MVP pair for the sport home page, whose view is refreshed from one
 * SportTotalEntity; the presenter adds no methods.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

public interface SportHomePageContract {

    interface View extends BaseView{

        void updateBySportTotal(SportTotalEntity sportTotleEnit);

    }
    abstract class Presenter extends BasePresenter<View> {



    }

}

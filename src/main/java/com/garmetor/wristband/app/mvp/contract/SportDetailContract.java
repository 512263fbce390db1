/*
 * Declares the MVP pair for a sport detail screen, where the view supplies the SportEntity to
 * show; the presenter adds no methods of its own.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.SportEntity;

public interface SportDetailContract {

    interface View extends BaseView{

        SportEntity getSportEntity();

    }
    abstract class Presenter extends BasePresenter<View> {



    }

}

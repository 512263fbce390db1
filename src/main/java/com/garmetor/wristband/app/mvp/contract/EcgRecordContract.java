/*
 * Declares the MVP pair for viewing one ECG record: the presenter looks the record up by UUID and
 * the view shows its detail.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.compat.mvp.FragmentPresenter;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import java.util.UUID;

/**
 * Ecg Record
 */

public interface EcgRecordContract {

    interface View extends BaseView {

        void updateWithEcgDetail(EcgEntity ecgEntity);
    }

    abstract class Presenter extends FragmentPresenter<View> {

        abstract public void getEcgDetail(UUID id);
    }
}

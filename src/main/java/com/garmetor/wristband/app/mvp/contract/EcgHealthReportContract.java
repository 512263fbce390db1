/*
 * Declares the MVP pair for the ECG health report screen. The presenter loads one record by UUID,
 * and the view shows that record and opens or closes the report dialog.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.compat.mvp.FragmentPresenter;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import java.util.UUID;

/**
 * EcgHealthReport
 */

public interface EcgHealthReportContract {

    interface View extends BaseView {

        void showHealthyReportDialog();

        void dismissHealthyReportDialog();

        void updateWithEcgDetail(EcgEntity ecgEntity);
    }

    abstract class Presenter extends FragmentPresenter<View> {

        abstract public void getEcgDetail(UUID id);
    }
}

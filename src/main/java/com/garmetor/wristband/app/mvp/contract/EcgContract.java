/*
 * Declares the MVP pair for the ECG screen. The presenter starts and stops a live test, reports
 * whether one is running, and fetches the record list or one record by UUID. The view receives
 * streamed sample arrays, test-state UI changes, elapsed seconds, list results and record detail.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.compat.mvp.FragmentPresenter;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import java.util.List;
import java.util.UUID;

/**
 * ECG
 */

public interface EcgContract {

    interface View extends BaseView {

        void addEcgData(int[] data);

        void stopRefresh();

        void setPrepareTestingUI();

        void setStartTestingUI();

        void setTestingTimeUI(int second);

        void showErrorTestingDialog();

        void updateWithEcgTotal(List<EcgSimpleEntity> entities);

        void addEcgTotal(EcgSimpleEntity entity);

        void setStopTestingUI();

        void updateWithEcgDetail(EcgEntity ecgEntity);

        void showEcgResultDialog();
    }

    /**
     * An abstract class rather than an interface because it extends FragmentPresenter, which fixes
     * the View type the presenter is given.
     */
    abstract class Presenter extends FragmentPresenter<View> {

        abstract public void startRealTimeTesting();

        abstract public void stopRealTimeTesting();

        abstract public boolean isRealTimeTesting();

        abstract public void getEcgTotal(boolean refresh);

        abstract public void getEcgDetail(UUID id);
    }
}

/*
 * Loads one ECG record by id for a health report screen. getEcgDetail runs TaskGetEcgDetail with a
 * DefaultObserver whose start, next and error callbacks drive the view. onDestroy disposes that
 * task when the presenter goes away.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;

import io.reactivex.annotations.NonNull;

import java.util.UUID;

import javax.inject.Inject;

public class EcgHealthReportPresenter extends EcgHealthReportContract.Presenter {

    @Inject
    TaskGetEcgDetail mTaskGetEcgDetail;

    @Inject
    public EcgHealthReportPresenter() {

    }

    @Override
    public void getEcgDetail(UUID ecgId) {
        TaskGetEcgDetail.Params params = new TaskGetEcgDetail.Params();
        // The id is passed on unchecked, so a null id reaches the task as it is.
        params.ecgId = ecgId;
        // The dialog is shown on start and dismissed on error.
        mTaskGetEcgDetail.execute(new DefaultObserver<EcgEntity>() {
            @Override
            public void onNext(@NonNull EcgEntity ecgEntity) {
                // The fetched record goes to the view as received, with no filtering here.
                mView.updateWithEcgDetail(ecgEntity);
            }

            @Override
            protected void onStart() {
                super.onStart();
                mView.showHealthyReportDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // super.onError runs first. VolleyUtil then turns the throwable into display text
                // using the view's context, and that text is toasted before the dialog closes.
                String msg = VolleyUtil.getErrorMsg(mView.provideContext(), e);
                mView.toast(msg);
                mView.dismissHealthyReportDialog();
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task is disposed after the base teardown, so it cannot be reused by this presenter
        // afterwards.
        mTaskGetEcgDetail.dispose();
    }
}

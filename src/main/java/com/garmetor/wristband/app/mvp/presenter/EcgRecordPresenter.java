/*
 * Loads one ECG record by its UUID through an injected use-case task and passes the resulting
 * entity to the view. The same task is disposed in onDestroy.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;

import io.reactivex.annotations.NonNull;

import java.util.UUID;

import javax.inject.Inject;

public class EcgRecordPresenter extends EcgRecordContract.Presenter {

    @Inject
    TaskGetEcgDetail mTaskGetEcgDetail;

    @Inject
    public EcgRecordPresenter() {

    }

    @Override
    public void getEcgDetail(UUID ecgId) {
        // Only the record id is set on the params. Each onNext from the task is forwarded
        // unchanged to the view, while onError and onComplete keep DefaultObserver's behaviour
        // because they are not overridden here.
        TaskGetEcgDetail.Params params = new TaskGetEcgDetail.Params();
        params.ecgId = ecgId;
        mTaskGetEcgDetail.execute(new DefaultObserver<EcgEntity>() {
            @Override
            public void onNext(@NonNull EcgEntity ecgEntity) {
                mView.updateWithEcgDetail(ecgEntity);
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, and only then is the detail task disposed.
        super.onDestroy();
        mTaskGetEcgDetail.dispose();
    }
}

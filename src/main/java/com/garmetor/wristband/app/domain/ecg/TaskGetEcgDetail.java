/*
 * Use case that loads one ECG recording by UUID through EcgDataRepository.getEcgDetail. It
 * subscribes on the io scheduler, so the local read and any server fallback run off the calling
 * thread. The PostExecutionThread is passed on to the UseCase base class.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import javax.inject.Inject;

public class TaskGetEcgDetail extends UseCase<EcgEntity, TaskGetEcgDetail.Params> {

    private EcgDataRepository ecgDataRepository;

    @Inject
    public TaskGetEcgDetail(PostExecutionThread postExecutionThread
            , EcgDataRepository ecgDataRepository) {
        super(postExecutionThread);
        this.ecgDataRepository = ecgDataRepository;
    }

    @Override
    public Observable<EcgEntity> buildUseCaseObservable(Params params) {
        return ecgDataRepository.getEcgDetail(params.ecgId)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean uniqueDisposable() {
        return true;
    }

    public static class Params {
        /**
         * Passed unchanged to the repository. Params itself must be non-null, since its field is
         * read directly.
         */
        public UUID ecgId;
    }
}

/*
 * Use case that stores a new ECG recording through EcgDataRepository.saveEcgDetail on the io
 * scheduler and emits the recording's summary.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import javax.inject.Inject;

public class TaskSaveEcgDetail extends UseCase<EcgSimpleEntity, EcgEntity> {

    private EcgDataRepository ecgDataRepository;

    @Inject
    public TaskSaveEcgDetail(PostExecutionThread postExecutionThread
            , EcgDataRepository ecgDataRepository) {
        super(postExecutionThread);
        this.ecgDataRepository = ecgDataRepository;
    }

    @Override
    public Observable<EcgSimpleEntity> buildUseCaseObservable(EcgEntity ecgEntity) {
        // Each run gives the entity a fresh random UUID. This overwrites any id it had and mutates
        // the caller's object, so executing twice with the same entity stores two records.
        ecgEntity.setUuid(UUID.randomUUID());
        return ecgDataRepository.saveEcgDetail(ecgEntity)
                .subscribeOn(Schedulers.io());
    }

}

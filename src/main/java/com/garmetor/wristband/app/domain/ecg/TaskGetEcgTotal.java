/*
 * Use case that lists a user's ECG summaries sorted by date, delegating to
 * EcgDataRepository.getEcgTotal on the io scheduler. With refresh false, the subscriber may first
 * receive the local list and later the server list.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class TaskGetEcgTotal extends UseCase<List<EcgSimpleEntity>, TaskGetEcgTotal.Params> {

    private EcgDataRepository ecgDataRepository;

    @Inject
    public TaskGetEcgTotal(PostExecutionThread postExecutionThread
            , EcgDataRepository ecgDataRepository) {
        super(postExecutionThread);
        this.ecgDataRepository = ecgDataRepository;
    }

    @Override
    public Observable<List<EcgSimpleEntity>> buildUseCaseObservable(
            Params params) {
        return ecgDataRepository.getEcgTotal(params.refresh)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean uniqueDisposable() {
        return true;
    }

    public static class Params {
        /**
         * True forces a server fetch. It is ignored for the MAX_VALUE user.
         */
        public boolean refresh;
    }
}

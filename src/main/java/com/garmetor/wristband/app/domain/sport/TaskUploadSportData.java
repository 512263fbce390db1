/*
 * Emits the single value true and completes. Unlike the other sport tasks here, it applies no
 * subscribeOn, so emission happens on whatever thread subscribes.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;

import javax.inject.Inject;

public class TaskUploadSportData extends UseCase<Boolean, TaskUploadSportData.Params> {

    private UserApiClient userApiClient;
    private UserDataCache userDataCache;
    private LocalSportDataStore localSportDataStore;

    @Inject
    public TaskUploadSportData(PostExecutionThread postExecutionThread,
                               UserApiClient userApiClient,
                               UserDataCache userDataCache,
                               LocalSportDataStore localSportDataStore) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
        this.localSportDataStore = localSportDataStore;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable(Params params) {
        if (userDataCache.getUserId() < Integer.MAX_VALUE) {
            // The result of this check is not used.
        }

        // Observable.just emits synchronously on subscription, so a subscriber sees onNext(true)
        // and then onComplete before subscribe returns.
        return Observable.just(true);
    }


    /**
     * The single public field, which the caller sets before running the task.
     */
    public static final class Params {
        public int userId;
    }
}

/*
 * Fetches stored sport sessions for a time window from LocalSportDataStore and emits them as a
 * list. The subscription runs on the I/O scheduler.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class TaskGetSportHistory extends UseCase<List<SportEntity>, TaskGetSportHistory.Params> {

    private UserApiClient userApiClient;
    private LocalSportDataStore localSportDataStore;
    private UserDataCache userDataCache;

    @Inject
    public TaskGetSportHistory(PostExecutionThread postExecutionThread,
                               UserApiClient userApiClient,
                               LocalSportDataStore localSportDataStore,
                               UserDataCache userDataCache) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.localSportDataStore = localSportDataStore;
        this.userDataCache = userDataCache;
    }

    @Override
    public Observable<List<SportEntity>> buildUseCaseObservable(Params params) {
        if (userDataCache.getUserId() < Integer.MAX_VALUE) {
            // The result of this check is not used.
        }
        // subscribeOn makes the subscription to the store's Observable, and any work the store
        // does at that point, run on an I/O thread. The store's Observable decides how many lists
        // are emitted.
        return localSportDataStore.getSportHistory(params.userId, params.startTime, params.endTime)
                .subscribeOn(Schedulers.io());
    }

    /**
     * startTime and endTime pass to getSportHistory unchanged; the store decides how the window
     * bounds are compared.
     */
    public static final class Params {
        public int userId;
        public long startTime;
        public long endTime;
    }
}

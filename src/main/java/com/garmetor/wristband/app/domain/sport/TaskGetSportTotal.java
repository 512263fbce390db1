/*
 * Emits the accumulated sport total read from LocalSportDataStore, with the subscription running
 * on the I/O scheduler.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportTotalEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class TaskGetSportTotal extends UseCase<SportTotalEntity, TaskGetSportTotal.Params> {

    private UserApiClient userApiClient;
    private UserDataCache userDataCache;
    private LocalSportDataStore localSportDataStore;

    @Inject
    public TaskGetSportTotal(PostExecutionThread postExecutionThread,
                             UserApiClient userApiClient,
                             UserDataCache userDataCache,
                             LocalSportDataStore localSportDataStore) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
        this.localSportDataStore = localSportDataStore;
    }

    @Override
    public Observable<SportTotalEntity> buildUseCaseObservable(Params params) {
        if (userDataCache.getUserId() < Integer.MAX_VALUE) {
            // The result of this check is not used.
        }
        // The store's Observable decides when and how often a total is emitted. subscribeOn only
        // moves the subscription, and any work the store does on it, onto an I/O thread.
        return localSportDataStore.getSportTotal(params.userId).subscribeOn(Schedulers.io());
    }

    /**
     * The single public field the caller sets before running the task; it is the only Params value
     * buildUseCaseObservable reads.
     */
    public static final class Params {
        public int userId;
    }
}

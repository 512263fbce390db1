/*
 * Reads the stored goal for one sport type from UserDataCache and emits it once. The cache key is
 * the mask that SportEntity.getSportMask derives from params.sportType.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class TaskGetSportGoal extends UseCase<SportGoalEntity, TaskGetSportGoal.Params> {

    private UserApiClient userApiClient;
    private UserDataCache userDataCache;

    @Inject
    public TaskGetSportGoal(PostExecutionThread postExecutionThread,
                            UserApiClient userApiClient,
                            UserDataCache userDataCache) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
    }

    @Override
    public Observable<SportGoalEntity> buildUseCaseObservable(Params params) {
        // The mask, not the raw sport type, is the cache key. TaskSetSportGoal derives it the same
        // way, so reads and writes reach the same entry.
        final int sportMask = SportEntity.getSportMask(params.sportType);

        if (userDataCache.getUserId() < Integer.MAX_VALUE) {
            // The result of this check is not used.
        }
        // Observable.just takes a value that is already computed, so getSportGoal runs now on the
        // calling thread. subscribeOn only moves delivery of that value to the I/O scheduler.
        return Observable.just(userDataCache.getSportGoal(sportMask))
                .subscribeOn(Schedulers.io());
    }

    public static final class Params {
        public int userId;
        public int sportType;
    }
}

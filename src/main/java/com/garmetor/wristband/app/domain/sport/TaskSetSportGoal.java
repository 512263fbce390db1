/*
 * Saves a goal for one sport type into UserDataCache, keyed by the mask that
 * SportEntity.getSportMask derives from params.sportType, then emits true and completes.
 * Observable.create defers the write until subscription, so it runs on the I/O scheduler, and
 * nothing is written if the Observable is never subscribed.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class TaskSetSportGoal extends UseCase<Boolean, TaskSetSportGoal.Params> {

    private UserApiClient userApiClient;
    private UserDataCache userDataCache;

    @Inject
    public TaskSetSportGoal(PostExecutionThread postExecutionThread,
                            UserApiClient userApiClient,
                            UserDataCache userDataCache) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable(final Params params) {
        // Computed before the Observable is built and captured as final by the anonymous
        // subscriber. Using the same derivation as TaskGetSportGoal keeps the read and write keys
        // aligned.
        final int sportMask = SportEntity.getSportMask(params.sportType);
        if (userDataCache.getUserId() < Integer.MAX_VALUE) {
            // The result of this check is not used.
        }

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                // If setSportGoal throws, RxJava sends the exception to onError and true is never
                // emitted.
                userDataCache.setSportGoal(sportMask, params.entity);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * The caller sets these fields before execution; entity is passed to setSportGoal as it is.
     */
    public static final class Params {
        public int userId;
        public int sportType;
        public SportGoalEntity entity;
    }
}

/*
 * Combines a local ECG store with the remote user API for one user id. It lists recording
 * summaries, loads the detail of one recording, and saves new recordings. Listing reads the local
 * copy and asks the server only on refresh, or until a first server list has been saved, which
 * mHasUpdate tracks. Details are read locally first and fetched from the server on any local
 * error. Saves go to the local store first and then upload in the background. The user id
 * Integer.MAX_VALUE is kept off the server when listing and saving.
 */
package com.garmetor.wristband.app.domain.ecg;

import android.annotation.SuppressLint;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.domain.entity.mapper.EcgEntityMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class EcgDataRepository {

    private UserApiClient userApiClient;
    private LocalEcgDataStore localEcgDataStore;

    private int userId;
    /**
     * Becomes true once a server list has been saved locally, or at construction for the MAX_VALUE
     * user. While it is false, every listing without refresh also asks the server.
     */
    private boolean mHasUpdate;
    private EcgEntityMapper mEcgEntityMapper = new EcgEntityMapper();

    /**
     * Orders summaries by ascending date. The long difference is compared by its sign instead of
     * being cast to int, a cast that could flip the sign for large gaps.
     */
    private Comparator<EcgSimpleEntity> ecgSimpleEntityComparator = new Comparator<EcgSimpleEntity>() {
        @Override
        public int compare(EcgSimpleEntity o1, EcgSimpleEntity o2) {
            long gap = o1.getDate() - o2.getDate();
            if (gap < 0) {
                return -1;
            } else if (gap > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    private boolean isFakeUser;

    public EcgDataRepository(UserApiClient userApiClient
            , LocalEcgDataStore localEcgDataStore
            , int userId) {
        this.userApiClient = userApiClient;
        this.localEcgDataStore = localEcgDataStore;
        this.userId = userId;
        this.isFakeUser = userId == Integer.MAX_VALUE;
        if (isFakeUser) {
            mHasUpdate = true;
        }
    }

    /**
     * There are three cases. With refresh, only the server list is emitted, after it has been
     * saved locally. Without refresh and with mHasUpdate false, the local list comes first and
     * then the saved server list. Without refresh and with mHasUpdate true, only the local list is
     * emitted. For the MAX_VALUE user, refresh is forced off and mHasUpdate is already true, so
     * only the local list is used.
     */
    public Observable<List<EcgSimpleEntity>> getEcgTotal(boolean refresh) {
        if (isFakeUser) {
            refresh = false;
        }

        Observable<List<EcgSimpleEntity>> servObs = null;
        if (refresh || !mHasUpdate) {
            servObs = userApiClient.getEcgTotal(userId)
                    .flatMap(new Function<List<EcgSimpleEntity>, ObservableSource<List<EcgSimpleEntity>>>() {
                        @Override
                        public ObservableSource<List<EcgSimpleEntity>> apply(List<EcgSimpleEntity> simpleEntities) throws Exception {
                            // Set only after the server has answered. A failed fetch leaves it
                            // false, so the next listing tries again.
                            mHasUpdate = true;
                            return localEcgDataStore.saveEcgTotal(userId, simpleEntities);
                        }
                    });
        }

        Observable<List<EcgSimpleEntity>> resultSource;
        if (!refresh) {
            if (servObs == null) {
                resultSource = localEcgDataStore.getEcgTotal(userId);
            } else {
                // startWith subscribes to the local source first and emits all of its items before
                // the server result.
                resultSource = servObs.startWith(localEcgDataStore.getEcgTotal(userId));
            }
        } else {
            resultSource = servObs;
        }

        return resultSource.map(new Function<List<EcgSimpleEntity>, List<EcgSimpleEntity>>() {
            @Override
            public List<EcgSimpleEntity> apply(@NonNull List<EcgSimpleEntity> ecgSimpleEntities) throws Exception {
                // The sort is in place, so the list emitted by the store is itself reordered.
                Collections.sort(ecgSimpleEntities, ecgSimpleEntityComparator);
                return ecgSimpleEntities;
            }
        });
    }

    /**
     * Any error from the local lookup, not only a missing record, triggers the server request. The
     * fetched record is tagged with this user and upload flag 1, then saved locally, and whatever
     * the store's save emits is what gets mapped. Server errors reach the subscriber.
     */
    public Observable<EcgEntity> getEcgDetail(final UUID ecgId) {
        return localEcgDataStore.getEcgDetail(ecgId)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends EcgJsonEntity>>() {
                    @Override
                    public ObservableSource<? extends EcgJsonEntity> apply(@NonNull Throwable throwable) throws Exception {
                        return userApiClient.getEcgDetail(ecgId)
                                .flatMap(new Function<EcgJsonEntity, ObservableSource<EcgJsonEntity>>() {
                                    @Override
                                    public ObservableSource<EcgJsonEntity> apply(EcgJsonEntity ecgJsonEntity) throws Exception {
                                        ecgJsonEntity.setUserId(userId);
                                        ecgJsonEntity.setUploadFlag(1);
                                        return localEcgDataStore.saveEcgDetail(ecgJsonEntity);
                                    }
                                });
                    }
                }).map(new Function<EcgJsonEntity, EcgEntity>() {
                    @Override
                    public EcgEntity apply(@NonNull EcgJsonEntity ecgJsonEntity) throws Exception {
                        return mEcgEntityMapper.from(ecgJsonEntity);
                    }
                });
    }

    /**
     * The local save decides what the caller sees. The upload is a separate subscription started
     * for each saved record, and it neither delays nor fails the returned stream.
     */
    public Observable<EcgSimpleEntity> saveEcgDetail(EcgEntity ecgEntity) {
        return localEcgDataStore.saveEcgDetail(mEcgEntityMapper.to(ecgEntity))
                .doOnNext(new Consumer<EcgJsonEntity>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(final EcgJsonEntity ecgJsonEntity) throws Exception {
                        if (isFakeUser) {
                            return;
                        }
                        // On a true answer the record is marked uploaded. A false answer or an
                        // error is ignored and leaves the record unmarked.
                        userApiClient.saveEcgDetail(userId, ecgJsonEntity)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(@NonNull Boolean success) throws Exception {
                                        if (success) {
                                            localEcgDataStore.setUploaded(ecgJsonEntity.getUuid());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {

                                    }
                                });
                    }
                })
                .map(new Function<EcgJsonEntity, EcgSimpleEntity>() {
                    @Override
                    public EcgSimpleEntity apply(EcgJsonEntity ecgJsonEntity) throws Exception {
                        // Only the date and uuid are copied into the summary.
                        EcgSimpleEntity simpleEntity = new EcgSimpleEntity();
                        simpleEntity.setDate(ecgJsonEntity.getDate());
                        simpleEntity.setUuid(ecgJsonEntity.getUuid());
                        return simpleEntity;
                    }
                });
    }

}

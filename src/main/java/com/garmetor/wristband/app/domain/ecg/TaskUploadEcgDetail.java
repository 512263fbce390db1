/*
 * Uploads each ECG recording that the local store returns from getUnUploads for a user, and marks
 * a recording uploaded when the server answers true. The list is flattened into single records,
 * and each record is sent through its own request. The stream emits one Boolean per record in
 * completion order, which need not match list order.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class TaskUploadEcgDetail extends UseCase<Boolean, TaskUploadEcgDetail.Params> {

    private UserApiClient userApiClient;
    private LocalEcgDataStore localEcgDataStore;

    @Inject
    public TaskUploadEcgDetail(PostExecutionThread postExecutionThread
            , LocalEcgDataStore localEcgDataStore
            , UserApiClient userApiClient) {
        super(postExecutionThread);
        this.localEcgDataStore = localEcgDataStore;
        this.userApiClient = userApiClient;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable(final Params params) {
        // The MAX_VALUE user never reaches the server. It gets a single true and then completion.
        if (params.userId == Integer.MAX_VALUE) {
            return Observable.just(true);
        }
        return localEcgDataStore.getUnUploads(params.userId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<EcgJsonEntity>, ObservableSource<EcgJsonEntity>>() {
                    @Override
                    public ObservableSource<EcgJsonEntity> apply(List<EcgJsonEntity> ecgJsonEntities) throws Exception {
                        // An empty list produces no Boolean at all, only completion.
                        return Observable.fromIterable(ecgJsonEntities);
                    }
                }).flatMap(new Function<EcgJsonEntity, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final EcgJsonEntity ecgJsonEntity) throws Exception {
                        // flatMap runs these uploads concurrently, each one subscribed on a new
                        // thread. An error from any request ends the whole stream, while a false
                        // answer only leaves that record unmarked.
                        return userApiClient.saveEcgDetail(params.userId, ecgJsonEntity)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(Schedulers.io())
                                .doOnNext(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            localEcgDataStore.setUploaded(ecgJsonEntity.getUuid());
                                        }
                                    }
                                });
                    }
                });
    }

    public static class Params {
        public int userId;
    }
}

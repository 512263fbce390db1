/*
 * Wraps Retrofit observables of server replies so that a failed status or missing data becomes an
 * error instead of an item. Each method adds a doOnNext check. All except execute then map the
 * reply to what callers want: true, the object data or the list data. A consumer that throws
 * inside doOnNext makes RxJava send onError, so subscribers receive NetResultStatusException or
 * NetResultDataException there.
 */
package com.garmetor.wristband.app.data.net;

import com.garmetor.wristband.app.data.entity.BaseResult;
import com.garmetor.wristband.app.data.entity.ListResult;
import com.garmetor.wristband.app.data.entity.ObjectResult;
import com.garmetor.wristband.app.data.exception.NetResultDataException;
import com.garmetor.wristband.app.data.exception.NetResultStatusException;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

class NetResultTransformer {

    private NetResultTransformer() {

    }

    /**
     * Keeps the whole reply and checks only its status.
     */
    public static <T extends BaseResult> Observable<T> execute(Observable<T> apirResult) {
        return apirResult.doOnNext(new BaseResultConsumer<T>());
    }

    /**
     * Emits true for each successful reply; a failed reply never reaches map because doOnNext has
     * already ended the stream with an error.
     */
    public static <T extends BaseResult> Observable<Boolean> executeBoolean(Observable<T> apirResult) {
        return apirResult
                .doOnNext(new BaseResultConsumer<T>())
                .map(new Function<T, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull T t) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * The null check runs before map, which matters because RxJava 2 rejects a null returned from
     * a map function with a NullPointerException rather than the specific data error.
     */
    public static <M, T extends ObjectResult<M>> Observable<M> executeObject(Observable<T> apirResult) {
        return apirResult
                .doOnNext(new ObjectResultConsumer<T>())
                .map(new Function<T, M>() {
                    @Override
                    public M apply(@NonNull T t) throws Exception {
                        return t.getData();
                    }
                });
    }

    /**
     * Works like executeObject for list replies; an empty but non-null list passes and is emitted
     * as it is.
     */
    public static <M, T extends ListResult<M>> Observable<List<M>> executeList(Observable<T> apirResult) {
        return apirResult
                .doOnNext(new ListResultConsumer<T>())
                .map(new Function<T, List<M>>() {
                    @Override
                    public List<M> apply(@NonNull T t) throws Exception {
                        return t.getData();
                    }
                });
    }

    /**
     * Any status other than STATUS_SUCCESS, including the default 0, throws with the reply's
     * errCode and msg.
     */
    private static class BaseResultConsumer<T extends BaseResult> implements Consumer<T> {

        @Override
        public void accept(@NonNull T apiResult) throws Exception {
            if (apiResult.getStatus() != BaseResult.STATUS_SUCCESS) {
                throw new NetResultStatusException(apiResult.getErrCode(), apiResult.getMsg());
            }
        }
    }

    /**
     * Checks the status first, so a failed reply reports its status error and not a data error.
     */
    private static class ObjectResultConsumer<T extends ObjectResult> extends BaseResultConsumer<T> {

        @SuppressWarnings("deprecation")
        @Override
        public void accept(@NonNull T apiResult) throws Exception {
            super.accept(apiResult);
            if (apiResult.getData() == null) {
                throw new NetResultDataException(NetResultDataException.DATA_EMPTY);
            }
        }
    }

    /**
     * Same order as ObjectResultConsumer: status first, then a null-data check.
     */
    private static class ListResultConsumer<T extends ListResult> extends BaseResultConsumer<T> {

        @SuppressWarnings("deprecation")
        @Override
        public void accept(@NonNull T apiResult) throws Exception {
            super.accept(apiResult);
            if (apiResult.getData() == null) {
                throw new NetResultDataException(NetResultDataException.DATA_EMPTY);
            }
        }
    }

}

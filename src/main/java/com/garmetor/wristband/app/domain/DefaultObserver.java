package com.garmetor.wristband.app.domain;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer that ignores every event; subclasses override the ones they need.
 */
public class DefaultObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

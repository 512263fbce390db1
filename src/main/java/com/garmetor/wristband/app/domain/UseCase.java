package com.garmetor.wristband.app.domain;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * A task of the domain layer: builds its Observable from params, delivers the results on the
 * post-execution thread and keeps the subscriptions so that a screen can drop them.
 *
 * @param <T> the result type
 * @param <P> the params type
 */
public abstract class UseCase<T, P> {

    private final PostExecutionThread mPostExecutionThread;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private DisposableObserver<T> mLastObserver;

    public UseCase(PostExecutionThread postExecutionThread) {
        mPostExecutionThread = postExecutionThread;
    }

    public abstract Observable<T> buildUseCaseObservable(P params);

    /**
     * True: a new execute disposes the run still going from the previous one.
     */
    public boolean uniqueDisposable() {
        return false;
    }

    public void execute(DisposableObserver<T> observer, P params) {
        if (uniqueDisposable() && mLastObserver != null) {
            mDisposables.remove(mLastObserver);
        }
        mLastObserver = observer;
        mDisposables.add(buildUseCaseObservable(params)
                .observeOn(mPostExecutionThread.getScheduler())
                .subscribeWith(observer));
    }

    /**
     * Disposes every run; later executes are disposed at once.
     */
    public void dispose() {
        if (!mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
    }

    /**
     * Disposes the runs going now; the task can still be executed.
     */
    public void clear() {
        mDisposables.clear();
    }
}

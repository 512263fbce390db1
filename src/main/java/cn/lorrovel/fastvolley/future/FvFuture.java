/*
 * Blocks a caller until a request answers. onResponse or onErrorResponse stores the outcome and
 * wakes waiters, and get waits on this object's monitor until one of them, or cancel, marks the
 * future done. Every method that touches the state is synchronized on this object. An error comes
 * out of get as an ExecutionException wrapping the VolleyError, and a cancel comes out as an
 * InterruptedException.
 */
package cn.lorrovel.fastvolley.future;

import cn.lorrovel.fastvolley.FvErrorListener;

import com.android.volley.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that is both the listener and the error listener of a request: get() blocks until the
 * response or the error arrives; an error comes out as an ExecutionException.
 */
public class FvFuture<T> implements Future<T>, FvErrorListener {

    private boolean mResultReceived = false;
    private T mResult;
    private VolleyError mException;
    private boolean mCancelled = false;

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // After an answer, an error or an earlier cancel, cancel changes nothing and returns
        // false.
        if (isDone()) {
            return false;
        }
        mCancelled = true;
        notifyAll();
        return true;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return doGet(null);
        } catch (TimeoutException e) {
            // doGet(null) waits with no deadline and never throws TimeoutException, so this branch
            // cannot be reached.
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return doGet(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    private synchronized T doGet(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        if (timeoutMs == null) {
            while (!isDone()) {
                wait(0);
            }
        } else {
            long end = System.currentTimeMillis() + timeoutMs;
            while (!isDone()) {
                // Time left is recomputed after each wakeup, so a notifyAll or a spurious wakeup
                // never stretches the deadline: with a 500 ms timeout and a wakeup after 200 ms,
                // it waits 300 ms more.
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                wait(left);
            }
        }
        // The error is checked first, so it wins when an error also arrived after a cancel.
        if (mException != null) {
            throw new ExecutionException(mException);
        }
        if (mCancelled) {
            throw new InterruptedException("cancelled");
        }
        return mResult;
    }

    @Override
    public synchronized boolean isCancelled() {
        return mCancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return mResultReceived || mException != null || mCancelled;
    }

    public synchronized void onResponse(T response) {
        mResultReceived = true;
        mResult = response;
        notifyAll();
    }

    @Override
    public synchronized void onErrorResponse(VolleyError error) {
        mException = error;
        notifyAll();
    }
}

/*
 * Counts session seconds with a main-looper Handler that re-posts itself every 1000 ms while the
 * function is not paused, passing the running total to the listener. pause() removes the pending
 * tick, and resume() schedules the next one a second later. mTime is not reset, so counting
 * continues across pauses.
 */
package com.garmetor.wristband.app.sport.func;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TimeFunction extends SportServiceFunction {

    private int mTime;

    private Listener mListener;

    private TimeHandler mTimerHandler = null;

    public TimeFunction() {
        mTimerHandler = new TimeHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void init() {
        // The first tick runs at once, so the listener sees 1 right after init.
        mTimerHandler.sendEmptyMessage(TimeHandler.MSG_TIME_UPDATED);
    }

    @Override
    public void release() {
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void pause() {
        super.pause();
        mTimerHandler.removeMessages(TimeHandler.MSG_TIME_UPDATED);
    }

    @Override
    public void resume() {
        super.resume();
        mTimerHandler.sendEmptyMessageDelayed(TimeHandler.MSG_TIME_UPDATED, 1000);
    }

    private static class TimeHandler extends Handler {

        private static final int MSG_TIME_UPDATED = 1;

        /**
         * Held weakly so a queued message does not keep the function alive; ticking stops once the
         * function is collected.
         */
        private WeakReference<TimeFunction> reference;

        public TimeHandler(Looper looper, TimeFunction function) {
            super(looper);
            reference = new WeakReference<>(function);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimeFunction function = reference.get();

            if (function == null) {
                return;
            }

            if (msg.what == MSG_TIME_UPDATED) {
                if (!function.isPaused()) {
                    // The next tick is scheduled before the listener call, and the count advances
                    // only while a listener is set.
                    sendEmptyMessageDelayed(MSG_TIME_UPDATED, 1000);
                    if (function.mListener != null) {
                        function.mListener.onTimeUpdated(++function.mTime);
                    }
                }
            }
        }
    }

    public interface Listener {
        void onTimeUpdated(int time);
    }
}

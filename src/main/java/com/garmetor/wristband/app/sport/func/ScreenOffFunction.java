/*
 * On each screen-off broadcast, opens the sport keyguard screen for the current mSportType after a
 * 1000 ms delay on the main looper. init() registers the receiver and release() unregisters it, so
 * the two must be paired; release() also drops any navigation still waiting.
 */
package com.garmetor.wristband.app.sport.func;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.garmetor.wristband.app.utils.NavHelper;

/**
 * 屏幕息屏的时候跳转到锁屏界面
 */

public class ScreenOffFunction extends SportServiceFunction {

    private Context mContext;

    private int mSportType;

    private Handler mHandler;

    public ScreenOffFunction(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Read when the delayed navigation runs, not when the broadcast arrives.
     */
    public void setSportType(int sportType) {
        mSportType = sportType;
    }

    @Override
    public void init() {
        mContext.registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void release() {
        mContext.unregisterReceiver(mScreenOffReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NavHelper.toSportKeyguard(mContext, mSportType);
                }
            }, 1000);
        }
    };
}

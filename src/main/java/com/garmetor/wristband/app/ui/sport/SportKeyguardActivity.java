/*
 * Shows a panel over the lock screen during a workout: a clock with date and weekday, live
 * distance, elapsed time and calories, plus pace and speed only when the sport_type extra is 7. It
 * binds to SportService over AIDL and registers a callback. Time pushes write the elapsed-time
 * view directly, while location pushes re-query the service through updateRunningUI. The clock
 * refreshes on resume and on each minute tick while resumed. The task is brought back to the front
 * a second after the screen turns on. The back key does nothing, and the swipe-back gesture closes
 * the panel.
 */
package com.garmetor.wristband.app.ui.sport;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.view.ShimmerFrameLayout;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;
import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.sport.ISportService;
import com.garmetor.wristband.app.sport.ISportServiceCallback;
import com.garmetor.wristband.app.sport.SportService;
import com.garmetor.wristband.app.sport.SportUtils;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.kilnn.swipeback.SwipeBackAppCompatActivity;
import com.kilnn.swipeback.SwipeBackLayout;

import dagger.android.AndroidInjection;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 运动锁屏
 */

public class SportKeyguardActivity extends SwipeBackAppCompatActivity {

    private ShimmerFrameLayout mShimmerLayout;
    private TextView mTimeTv;
    private TextView mDateTv;
    private TextView mWeekTv;
    private TextView mDistanceTv;
    private TextView mDistanceUnitTv;
    private TextView mUseTimeTv;
    private TextView mCaloriesTv;
    private TextView mSpeedTv;
    private TextView mSpeedUnitTv;
    private TextView mPaceTv;
    private TextView mPaceUnitTv;

    /**
     * Length unit 1 means kilometres; any other value switches distance, speed and pace to miles.
     */
    private boolean isLengthUnitMetric;

    /**
     * True only when the launching intent's sport_type extra is 7, with a default of 0. When
     * false, the pace/speed layout is hidden and never filled.
     */
    private boolean mShowPaceSpeedLayout;

    private Date mDate;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mTimeFormat;

    private ActivityManager mActivityManager;

    /**
     * Holds the result of bindService; unbindService is called only when this is true.
     */
    private boolean mServiceBound = false;
    private ISportService mSportService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers the callback first, then pulls the current values so the screen is filled
            // before the first push arrives. If registration throws, nothing is read.
            mSportService = ISportService.Stub.asInterface(service);
            if (mSportService != null) {
                try {
                    mSportService.registerCallback(mRunServiceCallback);
                    updateRunningUI();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the proxy so updateRunningUI returns early until the service connects again.
            if (mSportService != null) {
                try {
                    mSportService.unregisterCallback(mRunServiceCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mSportService = null;
            }
        }
    };

    private SportKeyguardCallback mRunServiceCallback = new SportKeyguardCallback(this);

    /**
     * Static and holding the activity only through a WeakReference, so a binder stub kept by the
     * service side does not pin a destroyed activity. AIDL calls arrive on a binder thread, so
     * each callback checks the reference and posts its work to the UI thread.
     */
    private static class SportKeyguardCallback extends ISportServiceCallback.Stub {

        private WeakReference<SportKeyguardActivity> reference;

        public SportKeyguardCallback(SportKeyguardActivity activity) {
            reference = new WeakReference<SportKeyguardActivity>(activity);
        }

        @Override
        public void onTimeUpdated(final int time) throws RemoteException {
            final SportKeyguardActivity activity = reference.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Splits seconds into h:m:s; e.g. time 3725 gives hour 1, and the
                        // remainder 125 gives minute 2 and second 5, shown as 01:02:05.
                        int hour = time / 3600;
                        int minute = (time % 3600) / 60;
                        int second = (time % 3600) % 60;
                        String timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
                        activity.mUseTimeTv.setText(timeStr);
                    }
                });
            }
        }

        @Override
        public void onStepUpdated(int steps) throws RemoteException {

        }

        @Override
        public void onLocationTrackingUpdated(SportLatLng latLng) throws RemoteException {
            final SportKeyguardActivity activity = reference.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The pushed location is not used here; it only triggers a full
                            // re-read from the service.
                            activity.updateRunningUI();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void onLocationTypeUpdated(int gpsAccuracyStatus, double horizontalAccuracy, double verticalAccuracy) throws RemoteException {

        }
    }

    /**
     * onReceive runs on the main thread, so this Handler posts there, and one second after the
     * broadcast moveTaskToFront brings this activity's task forward. The receiver is registered
     * for ACTION_SCREEN_ON in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivityManager.moveTaskToFront(getTaskId(), 0);
                }
            }, 1000);
        }
    };

    private BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    /**
     * Last weekday shown, from 1 for Sunday to 7 for Saturday; MIN_VALUE makes sure the first
     * updateTime always sets the label.
     */
    private int mWeekDay = Integer.MIN_VALUE;

    @Inject
    FontsHelper mFontsHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window appear over the lock screen and dismiss the keyguard when it is not
        // secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        FullScreenHelper.setFullScreen(this, true, true);
        setContentView(R.layout.activity_sport_keyguard);
        // Injection happens before initView, which reads mFontsHelper.
        AndroidInjection.inject(this);

        int sportType = 0;
        if (getIntent() != null) {
            sportType = getIntent().getIntExtra("sport_type", 0);
        }
        mShowPaceSpeedLayout = (sportType == 7);

        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;

        // Sets up the swipe-back gesture with a transparent scrim and shadow over a translucent
        // black backdrop. This gesture is the way out, since onBackPressed is empty.
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeLeftFullScreen(true);
        swipeBackLayout.setScrimColor(Color.TRANSPARENT);
        swipeBackLayout.setShadow(new ColorDrawable(Color.TRANSPARENT), 1);
        swipeBackLayout.setBackground(new ColorDrawable(0x99000000));

        initView();
        initDate();

        // Fetched before the screen receiver is registered, because that receiver uses it.
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

        // BIND_AUTO_CREATE creates the service if it is not running; the connection callback then
        // registers for updates.
        mServiceBound = bindService(new Intent(this, SportService.class), mServiceConnection, BIND_AUTO_CREATE);
    }

    private void initView() {
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mDateTv = (TextView) findViewById(R.id.date_tv);
        mWeekTv = (TextView) findViewById(R.id.week_tv);
        mDistanceTv = (TextView) findViewById(R.id.distance_tv);
        mDistanceUnitTv = (TextView) findViewById(R.id.distance_unit_tv);
        mUseTimeTv = (TextView) findViewById(R.id.use_time_tv);
        mCaloriesTv = (TextView) findViewById(R.id.calories_tv);
        mSpeedTv = (TextView) findViewById(R.id.speed_tv);
        mSpeedUnitTv = (TextView) findViewById(R.id.speed_unit_tv);
        mPaceTv = (TextView) findViewById(R.id.pace_tv);
        mPaceUnitTv = (TextView) findViewById(R.id.pace_unit_tv);

        if (isLengthUnitMetric) {
            mDistanceUnitTv.setText(R.string.global_unit_km);
            mSpeedUnitTv.setText(R.string.run_unit_km_per_hour);
            mPaceUnitTv.setText(R.string.run_unit_min_per_km);
        } else {
            mDistanceUnitTv.setText(R.string.global_unit_mi);
            mSpeedUnitTv.setText(R.string.run_unit_mi_per_hour);
            mPaceUnitTv.setText(R.string.run_unit_min_per_mi);
        }

        mDistanceTv.setTypeface(mFontsHelper.getSportTypeFace());
        mUseTimeTv.setTypeface(mFontsHelper.getSportTypeFace());
        mCaloriesTv.setTypeface(mFontsHelper.getSportTypeFace());
        mSpeedTv.setTypeface(mFontsHelper.getSportTypeFace());
        mPaceTv.setTypeface(mFontsHelper.getSportTypeFace());

        mShimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        // Restarts the shimmer after every layout change, not only the first one.
        mShimmerLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mShimmerLayout.startShimmerAnimation();
            }
        });

        if (!mShowPaceSpeedLayout) {
            findViewById(R.id.layout_pace_speed).setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_TIME_TICK fires only at minute boundaries and only to receivers registered in
        // code. The clock is therefore refreshed at once on resume, and ticks arrive only while
        // the activity is resumed.
        registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mTimeTickReceiver);
    }

    private void initDate() {
        mDate = new Date();
        Locale locale = SystemUtils.getSystemLocal(this);
        // getBestDateTimePattern adapts each skeleton to the locale's field order and separators;
        // the HH skeleton asks for a 24-hour clock.
        String datePattern = DateFormat.getBestDateTimePattern(locale, "MMM dd");
        mDateFormat = new SimpleDateFormat(datePattern, locale);
        String timePattern = DateFormat.getBestDateTimePattern(locale, "HH:mm");
        mTimeFormat = new SimpleDateFormat(timePattern, locale);
    }

    private void updateTime() {
        // mDate is reused and only reset to the current time, so no Date is created on each tick.
        mDate.setTime(System.currentTimeMillis());
        String timeStr = mTimeFormat.format(mDate);
        String dateStr = mDateFormat.format(mDate);

        mTimeTv.setText(timeStr);
        mDateTv.setText(dateStr);

        // getDay returns 0 for Sunday, so weekDay runs from 1 for Sunday to 7 for Saturday; the
        // label is rebuilt only when the day changes.
        int weekDay = mDate.getDay() + 1;
        if (mWeekDay == weekDay) {
            return;
        }
        mWeekDay = weekDay;

        String weekDayStr = null;
        // The repeat_ strings start at Monday: Sunday (1) takes repeat_06 and Monday (2) takes
        // repeat_00.
        switch (mWeekDay) {
            case 1: {
                weekDayStr = getString(R.string.repeat_06);
                break;
            }
            case 2: {
                weekDayStr = getString(R.string.repeat_00);
                break;
            }
            case 3: {
                weekDayStr = getString(R.string.repeat_01);
                break;
            }
            case 4: {
                weekDayStr = getString(R.string.repeat_02);
                break;
            }
            case 5: {
                weekDayStr = getString(R.string.repeat_03);
                break;
            }
            case 6: {
                weekDayStr = getString(R.string.repeat_04);
                break;
            }
            case 7: {
                weekDayStr = getString(R.string.repeat_05);
                break;
            }
        }
        mWeekTv.setText(weekDayStr);
    }

    /**
     * Reads distance, pace, speed, calories and elapsed time from the service, returning early
     * when no service is bound. The service gives distance in kilometres; it is converted only for
     * miles, then passed to round_down_scale with scale 1.
     */
    private void updateRunningUI() throws RemoteException {
        if (mSportService == null) {
            return;
        }

        double distance;
        if (isLengthUnitMetric) {
            distance = mSportService.getSportDistance();
        } else {
            // km to miles
            distance = mSportService.getSportDistance() * 0.6213712096214294;
        }
        distance = NumberUtil.round_down_scale(distance, 1);
        mDistanceTv.setText(String.valueOf(distance));

        if (mShowPaceSpeedLayout) {
            double realTimePace = mSportService.getSportRealTimePace();
            if (!isLengthUnitMetric) {
                realTimePace = SportUtils.paceKm2Mi(realTimePace);
            }
            // Pace is minutes per unit with a fraction; e.g. 5.5 becomes 330 s, shown as 05' 30".
            // Speed is derived from the already converted pace, so it uses the same unit.
            int paceTotal = (int) (realTimePace * 60);
            int minute = paceTotal / 60;
            int second = paceTotal % 60;
            String timeStr = String.format(Locale.getDefault(), "%02d' %02d\"", minute, second);
            mPaceTv.setText(timeStr);

            double realTimeSpeed = SportUtils.pace2Speed(realTimePace);
            realTimeSpeed = NumberUtil.round_down_scale(realTimeSpeed, 1);
            mSpeedTv.setText(String.valueOf(realTimeSpeed));
        }

        double calories = mSportService.getRunCalorie();
        calories = NumberUtil.round_down_scale(calories, 1);
        mCaloriesTv.setText(String.valueOf(calories));

        // Uses the same h:m:s split as onTimeUpdated, so both paths show the same format.
        int useTime = mSportService.getSportTime();
        int hour = useTime / 3600;
        int minute = (useTime % 3600) / 60;
        int second = (useTime % 3600 % 60);
        String timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        mUseTimeTv.setText(timeStr);
    }

    /**
     * Left empty so the back key cannot close the panel; the swipe-back gesture is the exit.
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes each setup step from onCreate: the shimmer stops, the screen receiver is
        // unregistered, the service is unbound if the bind succeeded, and the callback is
        // unregistered through the proxy if it is still held.
        mShimmerLayout.stopShimmerAnimation();

        unregisterReceiver(mScreenOffReceiver);

        if (mServiceBound) {
            unbindService(mServiceConnection);
        }
        if (mSportService != null) {
            try {
                mSportService.unregisterCallback(mRunServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mSportService = null;
        }
    }

    @Override
    public boolean translucentActivity() {
        return false;
    }

}

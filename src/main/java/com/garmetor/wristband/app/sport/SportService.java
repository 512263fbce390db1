/*
 * Runs a sport session inside a service that clients reach through the ISportService binder.
 * startSport takes a partial wake lock, goes foreground and builds a fresh SportDataHolder. It
 * then wires time, screen-off, step and location functions, whose listeners write into the holder
 * and relay each update to every registered ISportServiceCallback. The time listener also saves
 * every 120 ticks once getSaveStatus allows it, and stopSport tears the functions down, saves
 * through a final pause and returns the entity. The location function is created only in
 * onStartCommand, so the service must be started, not just bound, before startSport or stopSport
 * is used.
 */
package com.garmetor.wristband.app.sport;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.sport.func.LocationFunction;
import com.garmetor.wristband.app.sport.func.ScreenOffFunction;
import com.garmetor.wristband.app.sport.func.StepCounterFunction;
import com.garmetor.wristband.app.sport.func.TimeFunction;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

import java.util.List;

public class SportService extends Service {
    private static final String TAG = "SportService";

    /**
     * Values returned by SportDataHolder.getSaveStatus and handed to the client by pauseSport.
     */
    public static final int SAVE_STATUS_SUCCESS = 0;
    public static final int SAVE_STATUS_DISTANCE_ERROR = 1;
    public static final int SAVE_STATUS_TIME_ERROR = 2;

    /**
     * Acquired per session in serviceStartSport and released in serviceStopSport.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Holds the client callbacks every notify method broadcasts to; RemoteCallbackList drops
     * entries whose process has died.
     */
    private RemoteCallbackList<ISportServiceCallback> mCallbacks = new RemoteCallbackList<>();

    //Service Data
    private SportDataHolder mSportDataHolder;

    //Function
    private TimeFunction mTimeFunction;
    private ScreenOffFunction mScreenOffFunction;
    private StepCounterFunction mStepCounterFunction;
    /**
     * Created once in onStartCommand and kept across sessions; between sessions only its listener
     * changes.
     */
    private LocationFunction mLocationFunction;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same stub, so all clients see and drive one shared session.
        return mIRunServiceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * From Android O a notification must name an existing channel, so the "Foreground" channel is
     * created before the builder uses that id. Notification 1001 stays up until serviceStopSport
     * calls stopForeground(true).
     */
    private void startSportForeground() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "Foreground";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.foreground_notification),
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "Foreground");
        notificationBuilder.setContentTitle(getString(com.realsil.ota.R.string.app_name));
        notificationBuilder.setContentText(getString(R.string.sport_sporting));
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // Tapping the notification opens SportingActivity, with request code 0 and no
        // PendingIntent flags.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SportingActivity.class), 0));

        // 设置通知清除不能被清除
        notificationBuilder.setAutoCancel(false);

        // 设置通知显示的时间
        notificationBuilder.setWhen(System.currentTimeMillis());

        // 设置正在允许中 不可被清除
        notificationBuilder.setOngoing(true);

        // 设置通知的优先级别
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

        notificationBuilder.setOnlyAlertOnce(false);

        Notification notification = notificationBuilder.build();

        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        startForeground(1001, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created and initialised only on the first start command; later commands just call start
        // again.
        if (mLocationFunction == null) {
            mLocationFunction = new LocationFunction(this);
            mLocationFunction.init();
        }
        mLocationFunction.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any running session is stopped first, so its final data goes through the last pause and
        // save before location is released.
        serviceStopSport();

        if (mLocationFunction != null) {
            mLocationFunction.release();
        }
        //kill Process
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Service Logic Function
     */

    private boolean mSportPaused = false;

    /**
     * A start with the same start time as the running session is ignored. A different start time
     * stops and saves the old session before the new one begins.
     */
    private void serviceStartSport(int userId, float weight, float stepLength, int sportType, long startTime) {
        if (mSportDataHolder != null) {
            if (mSportDataHolder.getSportStartTime() == startTime) {
                return;
            }
            serviceStopSport();
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // A partial wake lock keeps the CPU running with the screen off, so timing and
            // tracking continue; it is taken without a timeout and held until stop.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SportService.class.getSimpleName());
            mWakeLock.acquire();
        }

        startSportForeground();

        // A new holder per session means totals never carry over from an earlier one.
        mSportDataHolder = new SportDataHolder();

        mSportDataHolder.init(this, sportType, userId, weight, stepLength, startTime);
        mSportPaused = false;

        //Start Time
        mTimeFunction = new TimeFunction();
        mTimeFunction.setListener(mTimeListener);
        mTimeFunction.init();

        //Start Screen off
        mScreenOffFunction = new ScreenOffFunction(this);
        mScreenOffFunction.init();
        mScreenOffFunction.setSportType(sportType);

        //Start Step
        mStepCounterFunction = new StepCounterFunction(this);
        mStepCounterFunction.setListener(mStepCounterListener);
        mStepCounterFunction.init();

        //Start Location
        mLocationFunction.start();
        // The listener is attached only now that the new holder is initialised; serviceStopSport
        // detaches it again.
        mLocationFunction.setListener(mLocationListener);
    }

    /**
     * Needs an active session, since the holder is used without a null check. The status is read
     * before the paused check, so a repeated pause still reports the current status but saves
     * nothing.
     */
    private int servicePauseSport() {
        int saveStatus = mSportDataHolder.getSaveStatus();

        if (!mSportPaused) {
            mSportPaused = true;

            if (mTimeFunction != null) {
                mTimeFunction.pause();
            }
            if (mStepCounterFunction != null) {
                mStepCounterFunction.pause();
            }

            if (saveStatus == SAVE_STATUS_SUCCESS) {
                mSportDataHolder.saveData();
            }

            // Flags the holder so the first point after resume starts a new segment, and ground
            // covered while paused adds no distance.
            mSportDataHolder.pause();
        }

        return saveStatus;
    }

    /**
     * Does nothing unless paused. Location points flow again because onLocationTrackingUpdated
     * checks mSportPaused, not any function state.
     */
    private void serviceResumeSport() {
        if (mSportPaused) {
            mSportPaused = false;

            if (mTimeFunction != null) {
                mTimeFunction.resume();
            }
            if (mStepCounterFunction != null) {
                mStepCounterFunction.resume();
            }
        }
    }

    /**
     * Returns null when no session exists. The functions are released and the location listener
     * detached first, so no new data arrives while the final pause saves the totals.
     */
    private SportEntity serviceStopSport() {
        if (mSportDataHolder == null) {
            return null;
        }

        //Release Function
        if (mTimeFunction != null) {
            mTimeFunction.release();
            mTimeFunction = null;
        }
        if (mScreenOffFunction != null) {
            mScreenOffFunction.release();
            mScreenOffFunction = null;
        }
        if (mStepCounterFunction != null) {
            mStepCounterFunction.release();
            mStepCounterFunction = null;
        }
        mLocationFunction.setListener(null);

        stopForeground(true);

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // Skips the save when the session was already paused, because that pause already handled
        // saving.
        servicePauseSport();

        SportEntity sportEntity = mSportDataHolder.getSportEntity();
        mSportDataHolder = null;
        // An entity whose id is not positive is reported as null, the same as no session.
        if (sportEntity.getId() > 0) {
            return sportEntity;
        } else {
            return null;
        }
    }

    /**
     * Function Callback
     */

    private TimeFunction.Listener mTimeListener = new TimeFunction.Listener() {
        @Override
        public void onTimeUpdated(int time) {
            // Updates that arrive while no holder exists are dropped.
            if (mSportDataHolder == null) {
                return;
            }
            mSportDataHolder.setTime(time);

            // Ticks 0, 120 and 240 never save because the time is below 300, so the first possible
            // save is at 360, provided distance has reached 0.1.
            if (time % 120 == 0) {
                int saveStatus = mSportDataHolder.getSaveStatus();
                if (saveStatus == SAVE_STATUS_SUCCESS) {
                    mSportDataHolder.saveData();
                }
            }

            notifyOnTimeUpdated(time);
        }
    };

    private StepCounterFunction.Listener mStepCounterListener = new StepCounterFunction.Listener() {
        @Override
        public void onStepUpdated(int step) {
            if (mSportDataHolder == null) {
                return;
            }
            // The holder turns this running total into a delta against the previous total.
            mSportDataHolder.setStep(step);
            notifyOnStepUpdated(step);
        }
    };

    private LocationFunction.Listener mLocationListener = new LocationFunction.Listener() {
        @Override
        public void onLocationTypeUpdated(int locationType, double latitude, double longitude) {
            if (mSportDataHolder == null) {
                return;
            }
            // Marks the location type as available on every call, even when the type is unchanged.
            mSportDataHolder.setLocationType(locationType);
            notifyOnLocationTypeUpdated(locationType, latitude, longitude);
        }

        @Override
        public void onLocationTrackingUpdated(int locationType, double latitude, double longitude, double altitude) {
            if (mSportDataHolder == null) {
                return;
            }
            // Points received while paused are discarded rather than queued.
            if (mSportPaused) {
                return;
            }
            // While the step counter is enabled, points are accepted only once isStepUpdated
            // reports true.
            if (mStepCounterFunction != null && mStepCounterFunction.isEnabled()) {
                if (!mStepCounterFunction.isStepUpdated()) {
                    return;
                }
            }
            // A null result means the holder filtered the point or it belongs to type 19, so no
            // broadcast follows.
            SportLatLng sportLatLng = mSportDataHolder.addSportLatLng(locationType, latitude, longitude, altitude);
            if (sportLatLng != null) {
                notifyOnSportLatLngUpdate(sportLatLng);
            }
        }
    };

    /**
     * Binder
     */

    private ISportService.Stub mIRunServiceBinder = new ISportService.Stub() {
        @Override
        public void startSport(int userId, float weight, float stepLength, int sportType, long startTime) throws RemoteException {
            serviceStartSport(userId, weight, stepLength, sportType, startTime);
        }

        @Override
        public int pauseSport() throws RemoteException {
            return servicePauseSport();
        }

        @Override
        public void resumeSport() throws RemoteException {
            serviceResumeSport();
        }

        @Override
        public SportEntity stopSport() throws RemoteException {
            return serviceStopSport();
        }

        @Override
        public boolean isLocationTypeAvailable() throws RemoteException {
            // This getter and the ones after it use the holder directly, so they need an active
            // session started and not yet stopped.
            return mSportDataHolder.isLocationTypeAvailable();
        }

        @Override
        public int getLocationType() throws RemoteException {
            return mSportDataHolder.getLocationType();
        }

        @Override
        public List<SportLatLng> getSportLatLngs() throws RemoteException {
            return mSportDataHolder.getSportLatLngs();
        }

        @Override
        public double getSportDistance() throws RemoteException {
            return mSportDataHolder.getSportDistance();
        }

        @Override
        public int getSportTime() throws RemoteException {
            return mSportDataHolder.getSportTime();
        }

        @Override
        public double getRunCalorie() throws RemoteException {
            return mSportDataHolder.getSportCalorie();
        }

        @Override
        public double getSportRealTimePace() throws RemoteException {
            return mSportDataHolder.getSportRealTimePace();
        }

        @Override
        public int getSportStep() throws RemoteException {
            return mSportDataHolder.getSportStep();
        }

        @Override
        public void registerCallback(ISportServiceCallback callback) throws RemoteException {
            // Null callbacks are ignored on both register and unregister.
            if (callback != null) {
                mCallbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(ISportServiceCallback callback) throws RemoteException {
            if (callback != null) {
                mCallbacks.unregister(callback);
            }
        }
    };

    private void notifyOnSportLatLngUpdate(@NonNull SportLatLng sportLatLng) {
        int n = mCallbacks.beginBroadcast();
        // The count comes from beginBroadcast; a RemoteException from one callback does not stop
        // delivery to the remaining callbacks.
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onLocationTrackingUpdated(sportLatLng);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallbacks.finishBroadcast();
    }

    private void notifyOnTimeUpdated(int time) {
        // Each beginBroadcast must be paired with finishBroadcast, and broadcasts cannot nest, so
        // a notify method must not run inside another broadcast.
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onTimeUpdated(time);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallbacks.finishBroadcast();
    }

    private void notifyOnStepUpdated(int step) {
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onStepUpdated(step);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallbacks.finishBroadcast();
    }

    private void notifyOnLocationTypeUpdated(int locationType, double latitude, double longitude) {
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onLocationTypeUpdated(locationType, latitude, longitude);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallbacks.finishBroadcast();
    }
}

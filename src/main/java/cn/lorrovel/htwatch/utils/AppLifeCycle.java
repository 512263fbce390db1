package cn.lorrovel.htwatch.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;

/**
 * Tracks whether any activity of the app is started (foreground) and hands the activity lifecycle on
 * to the device manager: each return to the foreground calls onLifeCycleAppStarted, unless a screen
 * asked to ignore the next resumes for a while (setIgnoreAppResume), e.g. while a picker or
 * installer it opened is in front.
 */
public class AppLifeCycle implements Application.ActivityLifecycleCallbacks {
    private static AppLifeCycle sInstance;

    private int mStartedCount = 0;
    private long mIgnoreResumeUntil = 0;
    private boolean mChangingConfig = false;

    private AppLifeCycle() {
    }

    public static void init(Application application) {
        sInstance = new AppLifeCycle();
        application.registerActivityLifecycleCallbacks(sInstance);
    }

    public static boolean isForeground() {
        return sInstance != null && sInstance.mStartedCount > 0;
    }

    /**
     * Returns to the foreground within the next {@code millis} do not start a reconnect or sync.
     */
    public static void setIgnoreAppResume(long millis) {
        if (sInstance != null) {
            sInstance.mIgnoreResumeUntil = SystemClock.elapsedRealtime() + millis;
        }
    }

    public static void clearIgnoreAppResume() {
        if (sInstance != null) {
            sInstance.mIgnoreResumeUntil = 0;
        }
    }

    private static SuperDeviceManager getDeviceManager() {
        return MyApplication.getDeviceManager();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SuperDeviceManager manager = getDeviceManager();
        if (manager != null) {
            manager.onLifeCycleActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount != 1 || mChangingConfig) {
            mChangingConfig = false;
            return;
        }
        SuperDeviceManager manager = getDeviceManager();
        if (manager != null && SystemClock.elapsedRealtime() >= mIgnoreResumeUntil) {
            manager.onLifeCycleAppStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
        }
        mChangingConfig = activity.isChangingConfigurations();
        if (mStartedCount == 0 && !mChangingConfig) {
            SuperDeviceManager manager = getDeviceManager();
            if (manager != null) {
                manager.onLifeCycleAppStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SuperDeviceManager manager = getDeviceManager();
        if (manager != null) {
            manager.onLifeCycleActivityDestroyed(activity);
        }
    }
}

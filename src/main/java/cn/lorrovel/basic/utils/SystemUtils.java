/*
 * Finds a process name by pid by scanning the activity manager's list of running app processes.
 */
package cn.lorrovel.basic.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    private SystemUtils() {
    }

    /**
     * The name of the running process with this pid, or null when none is listed.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        // A null list is treated the same as finding no match.
        if (appProcessList == null) {
            return null;
        }
        // The first entry whose pid matches wins; without one the loop falls through to null.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}

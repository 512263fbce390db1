/*
 * Mirrors the device log into files under a folder on external storage. The constructor checks
 * that the folder is usable and has space, removes run folders older than three days, and creates
 * one folder per run named by start time and process; work() then launches a logcat process that
 * writes into a timestamped file. A timer task calls work() again once the file reaches the size
 * limit, which stops the old process and timer and starts a new file. mError gates all of this:
 * after a storage error nothing is started.
 */
package com.garmetor.wristband.app.logtracker;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garmetor.wristband.app.compat.util.Utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Log Tracker
 */

public class LogTracker {

    private static final String TAG = "LogTracker";

    private static final String LOG_ROOT_FILE_NAME = "FitCloudLog";
    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes per file before rotation.
     */
    private static final int LOG_FILE_MAX_SIZE = 1024 * 1024 * 16;
    private static final int EXPIRED_DAY = 3;

    private static final int ERROR_NONE = 0;
    private static final int ERROR_RW = 1;
    private static final int ERROR_INSUFFICIENT_SPACE = 2;
    /**
     * Only this error lets a later work() call retry; read-write and space errors leave logging
     * off.
     */
    private static final int ERROR_LOGCAT = 3;

    /**
     * Volatile because work() also runs on the Timer thread through CheckFileSizeTask.
     */
    private volatile int mError = ERROR_NONE;

    private File mLogRootFile;
    private File mThisLogDir;
    private File mLogFile;

    private SimpleDateFormat mDateFormat;

    private Process mProcess;
    private Timer mTimer;

    @SuppressLint("SimpleDateFormat")
    public LogTracker(Context context) {
        // The same pattern both names folders and parses them back in deleteExpiredLog, so
        // changing it stops old folders from being recognised.
        mDateFormat = new SimpleDateFormat("yy-MM-dd_HH:mm:ss", Locale.getDefault());
        mLogRootFile = new File(Environment.getExternalStorageDirectory(), LOG_ROOT_FILE_NAME);
        if (!mLogRootFile.exists() && !mLogRootFile.mkdirs()) {
            mError = ERROR_RW;
            return;
        }
        if (!mLogRootFile.canRead() || !mLogRootFile.canWrite()) {
            mError = ERROR_RW;
            return;
        }
        if (Utils.getAvailableSpace(mLogRootFile) < 50) {
            mError = ERROR_INSUFFICIENT_SPACE;
            return;
        }
        deleteExpiredLog();
        final int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        String processName = "";
        // The last entry whose pid matches wins; with no match the name stays empty.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }
        // The main process becomes "main" and any name containing ":run" becomes "run"; other
        // names are kept as they are.
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals(context.getPackageName())) {
                processName = "main";
            } else if (processName.contains(":run")) {
                processName = "run";
            }
        }
        // The "__" separator is what deleteExpiredLog splits on to find the date part.
        mThisLogDir = new File(mLogRootFile, mDateFormat.format(new Date()) + "__" + processName);
        if (!mThisLogDir.exists() && !mThisLogDir.mkdirs()) {
            mError = ERROR_RW;
            return;
        }
        work();
    }

    private void work() {
        // Serves both for first setup and for rotating an existing log.
        if (mError == ERROR_NONE || mError == ERROR_LOGCAT) {
            // Stopping the old timer and logcat process first keeps a single writer per run
            // folder.
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (mProcess != null) {
                mProcess.destroy();
            }
            mError = ERROR_NONE;
            String fileName = mDateFormat.format(new Date()) + ".log";
            mLogFile = new File(mThisLogDir, fileName);
            List<String> commandList = new ArrayList<>();
            // -f writes to the file, -v time puts a timestamp on each line, and *:V keeps every
            // tag at verbose level.
            commandList.add("logcat");
            commandList.add("-f");
            commandList.add(mLogFile.getAbsolutePath());
            commandList.add("-v");
            commandList.add("time");
            commandList.add("*:V");
            try {
                mProcess = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            } catch (Exception e) {
                e.printStackTrace();
                mError = ERROR_LOGCAT;
            }
            // The size timer starts only when logcat launched; it first runs after 60 ms and then
            // every 60 ms.
            if (mError == ERROR_NONE) {
                mTimer = new Timer();
                mTimer.schedule(new CheckFileSizeTask(), 60, 60);
            }
        }
    }

    /**
     * Only entries with "__" and a parseable date before it are candidates; such a folder is
     * removed when that date lies more than EXPIRED_DAY days before now, and all others are kept.
     */
    private void deleteExpiredLog() {
        File[] fileArr = mLogRootFile.listFiles();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -EXPIRED_DAY);
        Date expiredDate = calendar.getTime();
        for (File file : fileArr) {
            String fileName = file.getName();
            if (fileName.contains("__")) {
                String[] nameArr = fileName.split("__");
                if (nameArr.length > 1) {
                    Date dirDate = null;
                    try {
                        dirDate = mDateFormat.parse(nameArr[0]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (dirDate != null && dirDate.before(expiredDate)) {
                        deleteDir(file);
                    }
                }
            }
        }
    }

    /**
     * Depth-first removal that returns false and stops at the first child it cannot delete,
     * leaving the rest in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Runs on the Timer thread, so rotation through work() happens there.
     */
    private class CheckFileSizeTask extends TimerTask {

        @Override
        public void run() {
            if (mLogFile == null || !mLogFile.exists()) {
                return;
            }
            // For example, once the file reaches 16,777,216 bytes, work() opens a new file and
            // restarts logcat.
            if (mLogFile.length() >= LOG_FILE_MAX_SIZE) {
                work();
            }
        }
    }
}

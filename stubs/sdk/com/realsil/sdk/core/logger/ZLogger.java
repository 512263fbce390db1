/*
 * Stand-in for the Realsil SDK's logger (the Realsil SDK is not served): writes to Android's log
 * under the tag "ZLogger". The forms with a boolean first log only when it is true.
 */
package com.realsil.sdk.core.logger;

import android.util.Log;

public final class ZLogger {

    private static final String TAG = "ZLogger";

    private ZLogger() {
    }

    public static void v(boolean enable, String message) {
        if (enable) {
            Log.v(TAG, message);
        }
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(boolean enable, String message) {
        if (enable) {
            Log.d(TAG, message);
        }
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void i(boolean enable, String message) {
        if (enable) {
            Log.i(TAG, message);
        }
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void w(boolean enable, String message) {
        if (enable) {
            Log.w(TAG, message);
        }
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(boolean enable, String message) {
        if (enable) {
            Log.e(TAG, message);
        }
    }
}

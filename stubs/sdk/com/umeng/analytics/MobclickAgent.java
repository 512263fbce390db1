/*
 * Stand-in for Umeng's analytics agent (Umeng is not served; nothing is sent anywhere): records
 * page events locally. onResume starts a visit of the page (the activity's class), onPause ends
 * it and adds one visit and its duration to that page's totals in SharedPreferences
 * "mobclick_agent" (keys "<page>.count" and "<page>.duration_ms").
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {

    private static final Map<String, Long> sResumedAt = new HashMap<>();

    private MobclickAgent() {
    }

    public static synchronized void onResume(Context context) {
        sResumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        String page = context.getClass().getName();
        Long resumedAt = sResumedAt.remove(page);
        if (resumedAt == null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("mobclick_agent", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(page + ".count", prefs.getInt(page + ".count", 0) + 1)
                .putLong(page + ".duration_ms", prefs.getLong(page + ".duration_ms", 0)
                        + SystemClock.elapsedRealtime() - resumedAt)
                .apply();
    }
}

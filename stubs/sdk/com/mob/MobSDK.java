/*
 * Stand-in for MobSDK's entry point (the Mob SDK is not served): keeps the application context
 * that ShareSDK's stand-ins and the app's share code use.
 */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static Context sContext;

    private MobSDK() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}

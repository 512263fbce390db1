/*
 * Stand-in for the Realsil DFU SDK's set-up (the SDK is not served): keeps the application
 * context for DfuHelper and the SDK's debug-log switch.
 */
package com.realsil.sdk.dfu;

import android.content.Context;

public final class RtkDfu {

    /** Whether DfuHelper writes its steps to the log. */
    public static boolean DEBUG_ENABLE = true;

    private static Context sContext;

    private RtkDfu() {
    }

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    static synchronized Context getContext() {
        return sContext;
    }
}

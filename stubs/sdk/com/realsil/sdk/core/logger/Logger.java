/*
 * Stand-in for the Realsil SDK's session logger (the Realsil SDK is not served): writes a line to
 * the given log session; with no session it does nothing.
 */
package com.realsil.sdk.core.logger;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(ILogSession session, String message) {
        if (session != null) {
            session.log(Log.DEBUG, message);
        }
    }

    public static void i(ILogSession session, String message) {
        if (session != null) {
            session.log(Log.INFO, message);
        }
    }
}

/*
 * Stand-in for the Realsil DFU SDK's set-up (the SDK is not served): the SDK's debug-log switch.
 * The stand-in needs no other set-up: DfuHelper takes its context when it is made.
 */
package com.realsil.sdk.dfu;

import android.content.Context;

public final class RtkDfu {

    /** Whether DfuHelper writes its steps to the log. */
    public static boolean DEBUG_ENABLE = true;

    private RtkDfu() {
    }

    public static void initialize(Context context) {
        // Nothing to set up here (see the comment at the top).
    }
}

/*
 * Stand-in for Mob's resource helper (the Mob SDK is not served): looks resources up by name.
 */
package com.mob.tools.utils;

import android.content.Context;
import android.text.TextUtils;

public final class ResHelper {

    private ResHelper() {
    }

    /**
     * The id of the string resource with this name in the app's package, or 0 when there is none.
     */
    public static int getStringRes(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}

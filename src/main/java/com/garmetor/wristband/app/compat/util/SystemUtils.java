/*
 * Reads the device language and the GPS switch, and opens the system location settings.
 */
package com.garmetor.wristband.app.compat.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class SystemUtils {

    private SystemUtils() {
    }

    /**
     * The language the device is set to (the system's configuration, not an activity's, whose
     * configuration may have been reset to defaults).
     */
    public static Locale getSystemLocal(Context context) {
        // Resources.getSystem() carries the device-wide configuration, not any locale the app
        // applied to its own resources.
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 the first entry of the locale list is the primary one; an empty list
            // falls through to Locale.getDefault().
            locale = configuration.getLocales().isEmpty() ? null : configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale != null ? locale : Locale.getDefault();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, and a null service counts as off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openLocationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

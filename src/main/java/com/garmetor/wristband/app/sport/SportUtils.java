/*
 * Static helpers for the sport screens: a package check for activities, plus pace and speed
 * conversions where pace is time in minutes per unit of distance.
 */
package com.garmetor.wristband.app.sport;

import android.app.Activity;

import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;

public class SportUtils {
    private static final String RUN_MODULE_PACKAGE = SportHomePageActivity.class.getPackage().getName();

    public static boolean isRunModule(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity.getClass().getPackage().getName().equals(RUN_MODULE_PACKAGE);
    }

    private static double calculateSpeed(double distance, int time) {
        double speed = distance * 3600 / time;
        return speed;
    }

    public static double calculatePace(double distance, int time) {
        if (distance == 0) {
            return 0;
        }
        // Time is turned into minutes before dividing by distance: 150 over 0.5 gives 2.5 / 0.5 =
        // 5.
        double pace = 1.0 / distance * (time / 60.0f);
        return pace;
    }

    public static double pace2Speed(double pace) {
        if (pace == 0) return 0;
        return 60 / pace;
    }

    public static double paceKm2Mi(double paceKm) {
        // Divides by miles per kilometre, so a pace of 5 per km becomes about 8.05 per mile.
        return paceKm / 0.6213712096214294;
    }
}

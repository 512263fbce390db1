/*
 * Starts each app screen with an Intent. The EXTRA_ keys declared here pass the sport type, goal,
 * start time and sport record, and the started activities must read them back with the same keys.
 * Most methods take an Activity and leave the caller on the back stack. toMain finishes the
 * caller, while toSplash, and toMain with clearTop, start over in a cleared task.
 */
package com.garmetor.wristband.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.lorrovel.htwatch.ui.activity.LoginActivity;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.activity.RegisterActivity;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.ui.main.SplashActivity;
import com.garmetor.wristband.app.ui.sport.SportCountDownActivity;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

public class NavHelper {

    /**
     * Holds an int sport type for the countdown, sporting, goal setting and keyguard screens.
     */
    public static final String EXTRA_SPORT_TYPE = "sport_type";
    public static final String EXTRA_SPORT_GOAL = "sport_goal";
    /**
     * Holds the long start time passed to toSporting.
     */
    public static final String EXTRA_SPORT_START_TIME = "sport_start_time";
    public static final String EXTRA_SPORT_ENTITY = "sport_entity";

    public static void toMain(Activity activity, boolean clearTop) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task before the
        // main screen starts, so back cannot return to them.
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        // The caller is finished even without clearTop, so it is never left beneath the main
        // screen.
        activity.finish();
    }

    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void toRegister(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    public static void toSplash(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // Always clears the task, so every open screen is closed and the splash screen becomes the
        // only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void toSportHomePage(Activity activity) {
        activity.startActivity(new Intent(activity, SportHomePageActivity.class));
    }

    public static void toSportHistory(Activity activity) {
        activity.startActivity(new Intent(activity, SportHistoryActivity.class));
    }

    public static void toSportCountDown(Activity activity, int sportType) {
        Intent intent = new Intent(activity, SportCountDownActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        activity.startActivity(intent);
    }

    public static void toSporting(Activity activity, int sportType, long startTime) {
        Intent intent = new Intent(activity, SportingActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        intent.putExtra(EXTRA_SPORT_START_TIME, startTime);
        activity.startActivity(intent);
    }

    public static void toGoalSetting(Activity activity, int sportType, SportGoalEntity goalEntity) {
        Intent intent = new Intent(activity, SportGoalSettingActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        // The goal entity goes in as an extra, so SportGoalEntity must be a type Intent.putExtra
        // accepts, such as Parcelable or Serializable.
        intent.putExtra(EXTRA_SPORT_GOAL, goalEntity);
        activity.startActivity(intent);
    }

    public static void toSportDetail(Context context, SportEntity entity) {
        Intent intent = new Intent(context, SportDetailActivity.class);
        intent.putExtra(EXTRA_SPORT_ENTITY, entity);
        context.startActivity(intent);
    }

    public static void toSportKeyguard(Context context, int sportType) {
        Intent intent = new Intent(context, SportKeyguardActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        // NEW_TASK lets this start from a Context that is not an Activity, such as a service or
        // receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}

/*
 * Keeps per-user app state in the SharedPreferences file set up by UserRelationshipSp: Google Fit
 * sync status, a sport goal for each sport type, the last sport totals and a step target. Objects
 * pass through setJsonObject and getJsonObject as fastjson text, and a null object deletes its
 * key, while booleans and ints are stored directly. Every write uses apply(), which commits
 * asynchronously.
 */
package com.garmetor.wristband.app.data.sp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

public class UserDataCache extends UserRelationshipSp {

    /**
     * The parent constructor appends the user id to this name, so user 42 reads and writes the
     * file UserDataSp42.
     */
    private static final String NAME = "UserDataSp";

    private static final String GOOGLE_FIT_SAVED_INFO = "google_fit_saved_info1";
    private static final String GOOGLE_FIT_CONNECTED = "google_fit_connected";
    /**
     * Used as a prefix: sport type 3 is stored under the key sport_goal3, which gives each type
     * its own goal.
     */
    private static final String SPORT_GOAL = "sport_goal";
    private static final String SPORT_TOTAL = "sport_total";
    private static final String KEY_EXERCISE_TARGET = "exercise_target";

    public UserDataCache(Context context, long userId) {
        super(context, NAME, userId);
    }

    /**
     * Its public fields are what fastjson writes to and reads back from the stored JSON text.
     */
    public static class GoogleFitSavedInfo {
        public long stepTimeStamp;
        public long hrTimeStamp;
        public long sleepTimeStamp;
        public boolean isSleepSaved;
    }

    /**
     * 保存 Google Fit 同步状态记录
     */
    public void setGoogleFitSavedInfo(@Nullable GoogleFitSavedInfo info) {
        setJsonObject(GOOGLE_FIT_SAVED_INFO, info);
    }

    @Nullable
    public GoogleFitSavedInfo getGoogleFitSavedInfo() {
        return getJsonObject(GOOGLE_FIT_SAVED_INFO, GoogleFitSavedInfo.class);
    }

    /**
     * 保存 Google Fit 同步连接状态
     */
    public void setGoogleFitConnected(boolean googleFitConnected) {
        mSharedPreferences.edit().putBoolean(GOOGLE_FIT_CONNECTED, googleFitConnected).apply();
    }

    public boolean isGoogleFitConnected() {
        return mSharedPreferences.getBoolean(GOOGLE_FIT_CONNECTED, false);
    }


    /**
     * 设置运动目标
     */
    public void setSportGoal(int sportType, @Nullable SportGoalEntity goalEntity) {
        setJsonObject(SPORT_GOAL + sportType, goalEntity);
    }

    public @NonNull
    SportGoalEntity getSportGoal(int sportType) {
        // A missing goal yields a fresh SportGoalEntity, so unlike getSportTotal this method never
        // returns null.
        SportGoalEntity entity = getJsonObject(SPORT_GOAL + sportType, SportGoalEntity.class);
        if (entity == null) {
            entity = new SportGoalEntity();
        }
        return entity;
    }

    /**
     * 设置上次运动记录
     */
    public void setSportTotal(@Nullable SportTotalEntity totalEntity) {
        setJsonObject(SPORT_TOTAL, totalEntity);
    }

    public @Nullable SportTotalEntity getSportTotal() {
        return getJsonObject(SPORT_TOTAL, SportTotalEntity.class);
    }

    /**
     * 设置运动目标 - 步数
     */
    public void setExerciseTarget(int step) {
        mSharedPreferences.edit().putInt(KEY_EXERCISE_TARGET, step).apply();
    }

    public int getExerciseTarget() {
        // Returns 8000 until setExerciseTarget has stored a value.
        return mSharedPreferences.getInt(KEY_EXERCISE_TARGET, 8000);
    }

    // Object Serializers

    private void setJsonObject(String key, Object object) {
        // Passing null clears the stored entry, so a later read of that key finds no text.
        if (object == null) {
            mSharedPreferences.edit().remove(key).apply();
        } else {
            String data = JSON.toJSONString(object);

            mSharedPreferences.edit().putString(key, data).apply();
        }
    }

    private <T> T getJsonObject(String key, Class<T> tClass) {
        // An absent key passes null text to the parser; getSportGoal guards against the null
        // result this can give.
        String data = mSharedPreferences.getString(key, null);
        return JSON.parseObject(data, tClass);
    }
}

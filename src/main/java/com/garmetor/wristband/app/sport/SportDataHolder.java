/*
 * Accumulates one sport session's totals in a SportEntity. init sets the user, weight, step
 * length, start date and sport type, and the caller then feeds updates through setTime, setStep
 * and addSportLatLng as they arrive. For type 19, distance and calorie come from step deltas. For
 * other types they come from distances between accepted track points, and climb adds altitude
 * gains for every type. pause marks the next accepted point as a segment start, so a gap across a
 * pause adds no distance. getSaveStatus decides whether saveData should run, and the
 * package-private getters expose the running totals.
 */
package com.garmetor.wristband.app.sport;

import android.content.Context;
import android.util.Log;

import cn.lorrovel.htwatch.data.DataManagerHelper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.extensions.DbSportDataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SportDataHolder {
    private static final String TAG = SportDataHolder.class.getSimpleName();

    /**
     * Stays false until the first setLocationType call, whatever type that call carries.
     */
    private boolean isLocationTypeAvailable = false;
    /**
     * The starting value is never subtracted: the first stored point is always a restart point,
     * which skips the climb step and only overwrites this field.
     */
    private double mPreviousAltitude = Double.MIN_VALUE;
    /**
     * Default used when init receives a weight of 0.
     */
    private float mWeight = 55;
    /**
     * Default used when init receives a step length of 0.
     */
    private float mStepLength = 70.55f;
    /**
     * Session time at the previous setStep call, so each step update can derive the time elapsed
     * since the last one.
     */
    private int mStepUpdateTime = 0;
    /**
     * True at creation and after pause; the next stored point copies it into its restart flag and
     * clears it.
     */
    private boolean isRestart = true;

    private final SportEntity mSportEntity = new SportEntity();
    /**
     * Every accepted point is appended here, but init hands the list to the entity only for types
     * other than 19.
     */
    private List<SportLatLng> mSportLatLngs = new ArrayList<>();
    /**
     * Pace of the latest segment that added distance, not an average over the session.
     */
    private double mRealTimePace;
    private DbSportDataStore mDbRunDataStore;

    public long getSportStartTime() {
        return mSportEntity.getDate();
    }

    /**
     * A zero argument keeps the current value. When both startTime and the entity date are 0, the
     * current clock time becomes the start date, which the service later compares to spot a
     * repeated start.
     */
    public void init(Context context, int sportType, int userId, float weight, float stepLength, long startTime) {
        if (mDbRunDataStore == null) {
            mDbRunDataStore = new DbSportDataStore(context);
        }

        if (userId != 0) {
            mSportEntity.setUserId(userId);
        }
        if (weight != 0) {
            mWeight = weight;
        }
        if (stepLength != 0) {
            mStepLength = stepLength;
        }

        if (startTime != 0) {
            mSportEntity.setDate(startTime);
        }

        if (mSportEntity.getDate() == 0) {
            mSportEntity.setDate(System.currentTimeMillis());
        }

        // Walking (type 19) keeps no track points
        if (sportType != 19) {
            mSportEntity.setLatLngs(mSportLatLngs);
        }

        mSportEntity.setSportType(sportType);
    }

    public SportEntity getSportEntity() {
        return mSportEntity;
    }

    /**
     * 是否满足数据保存条件
     */
    public int getSaveStatus() {
        // Distance is checked first, so a session that is both too short and too brief reports the
        // distance error; track distances are in kilometres, so 0.1 is 100 m.
        if (mSportEntity.getDistance() < 0.1) {
            return SportService.SAVE_STATUS_DISTANCE_ERROR;
        }
        // Compared against the value last passed to setTime.
        if (mSportEntity.getTime() < 300) {
            return SportService.SAVE_STATUS_TIME_ERROR;
        }
        return SportService.SAVE_STATUS_SUCCESS;
    }

    public void saveData() {
        // Saving needs a positive user id and a store created by init; otherwise the call only
        // logs.
        if (mSportEntity.getUserId() > 0 && mDbRunDataStore != null) {
            mDbRunDataStore.runServiceSave(mSportEntity);
        } else {
            Log.e(TAG, "userId错误，运动数据不能保存");
        }
    }

    /**
     * step is a running total. With a stored 120 and a new 150, deltaStep is 30, and only those 30
     * steps add distance and calorie.
     */
    public void setStep(int step) {
        int oldStep = mSportEntity.getStepNum();
        int deltaStep = step - oldStep;
        mSportEntity.setStepNum(step);

        if (mSportEntity.getSportType() == 19) {
            float distance = DataManagerHelper.step2Km(deltaStep, mStepLength);
            int time = mSportEntity.getTime();
            int deltaTime = time - mStepUpdateTime;
            mStepUpdateTime = time;
            // Two step updates in the same time tick would otherwise divide by zero.
            if (deltaTime == 0) deltaTime = 1;
            // Integer arithmetic, multiplied before dividing: 30 steps over 10 ticks give 30 * 300
            // / 10 = 900.
            float calorie = DataManagerHelper.km2Calories(deltaStep * 300 / deltaTime, distance, mWeight);
            mSportEntity.setDistance(mSportEntity.getDistance() + distance);
            mSportEntity.setCalorie(mSportEntity.getCalorie() + calorie);
        }
    }

    public void setTime(int time) {
        mSportEntity.setTime(time);
    }

    public boolean isLocationTypeAvailable() {
        return isLocationTypeAvailable;
    }

    public void setLocationType(int locationType) {
        isLocationTypeAvailable = true;
        mSportEntity.setLocationType(locationType);
    }

    public int getLocationType() {
        return mSportEntity.getLocationType();
    }

    public void pause(){
        isRestart = true;
    }

    /**
     * Returns null, storing and counting nothing, for sport type 0, a location type different from
     * the entity's, or a point at most 0.002 km from the last stored one.
     */
    public SportLatLng addSportLatLng(int locationType, double lat, double lng, double altitude) {
        if (mSportEntity.getSportType() == 0) {
            return null;
        }
        if (locationType != mSportEntity.getLocationType()) {
            return null;
        }

        double distance = 0;

        // The first point has no predecessor, so it skips the distance filter and is always
        // stored.
        if (mSportLatLngs.size() > 0) {
            SportLatLng lastSportLatLng = mSportLatLngs.get(mSportLatLngs.size() - 1);
            distance = AMapUtils.calculateLineDistance(
                    new LatLng(lastSportLatLng.getLat(), lastSportLatLng.getLng()),
                    new LatLng(lat, lng)) / 1000.0f;
            if (distance == 0) {
                return null;
            }
            // Ignore points closer than about 2 meters
            if (distance <= 0.002f) {
                return null;
            }
        }

        SportLatLng sportLatLng = new SportLatLng();

        sportLatLng.setDate(mSportEntity.getTime());
        sportLatLng.setLat(lat);
        sportLatLng.setLng(lng);
        sportLatLng.setIsRestart(isRestart ? 1 : 0);
        isRestart = false;

        // Only a continuation point adds to the totals. For 0.01 km at 55 kg, calorie grows by
        // 0.55. A 6-tick gap gives pace 1 / 0.01 * (6 / 60) = 10.
        if (sportLatLng.getIsRestart() == 0 && mSportLatLngs.size() > 0) {
            SportLatLng lastLatLng = mSportLatLngs.get(mSportLatLngs.size() - 1);
            if (mSportEntity.getSportType() != 19) {
                double totalDistance = mSportEntity.getDistance() + distance;
                mSportEntity.setDistance(totalDistance);
                float calorie = (float) (mWeight * distance);
                mSportEntity.setCalorie(mSportEntity.getCalorie() + calorie);
                mRealTimePace = SportUtils.calculatePace(distance, (int) (sportLatLng.getDate() - lastLatLng.getDate()));
            }
            // Only rises add to climb; descents are ignored.
            double tmpAltitude = altitude - mPreviousAltitude;
            if (tmpAltitude > 0) {
                mSportEntity.setClimb(mSportEntity.getClimb() + tmpAltitude);
            }
        }
        mPreviousAltitude = altitude;

        mSportLatLngs.add(sportLatLng);

        // Type 19 points are still stored and still feed climb, but the null return tells the
        // caller there is nothing to broadcast.
        if (mSportEntity.getSportType() != 19) {
            return sportLatLng;
        } else {
            return null;
        }
    }

    List<SportLatLng> getSportLatLngs() {
        // Reads the entity's list, so the result is null when the entity holds none. Otherwise
        // callers get a read-only view.
        if (mSportEntity.getLatLngs() == null) {
            return null;
        } else {
            return Collections.unmodifiableList(mSportEntity.getLatLngs());
        }
    }

    double getSportDistance() {
        return mSportEntity.getDistance();
    }

    int getSportTime() {
        return mSportEntity.getTime();
    }

    double getSportCalorie() {
        return mSportEntity.getCalorie();
    }

    double getSportRealTimePace() {
        return mRealTimePace;
    }

    int getSportStep() {
        return mSportEntity.getStepNum();
    }
}

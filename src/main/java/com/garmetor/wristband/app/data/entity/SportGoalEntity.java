/*
 * Holds a workout goal for one sport type, where goalType chooses whether goalDistance, goalTime
 * or neither applies. It travels as a Parcelable. UserApiClient.setSportGoal sends its goal fields
 * one by one but takes the sport type from its own argument.
 */
package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SportGoalEntity implements Parcelable {

    /**
     * Values for goalType, which selects which of goalDistance and goalTime the goal uses.
     */
    public static final int GOAL_TYPE_NONE = 0;
    public static final int GOAL_TYPE_DISTANCE = 1;
    public static final int GOAL_TYPE_TIME = 2;

    private int sportType;

    private int goalType;

    private double goalDistance;

    private int goalTime;

    public SportGoalEntity() {

    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public double getGoalDistance() {
        return goalDistance;
    }

    public void setGoalDistance(double goalDistance) {
        this.goalDistance = goalDistance;
    }

    public int getGoalTime() {
        return goalTime;
    }

    public void setGoalTime(int goalTime) {
        this.goalTime = goalTime;
    }

    /**
     * Same order as writeToParcel: int, int, double, int; the two must change together.
     */
    protected SportGoalEntity(Parcel in) {
        sportType = in.readInt();
        goalType = in.readInt();
        goalDistance = in.readDouble();
        goalTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sportType);
        dest.writeInt(goalType);
        dest.writeDouble(goalDistance);
        dest.writeInt(goalTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild goals from a Parcel.
     */
    public static final Creator<SportGoalEntity> CREATOR = new Creator<SportGoalEntity>() {
        @Override
        public SportGoalEntity createFromParcel(Parcel source) {
            return new SportGoalEntity(source);
        }

        @Override
        public SportGoalEntity[] newArray(int size) {
            return new SportGoalEntity[size];
        }
    };

}

/*
 * One heart-rate sample in a workout, a time and a value, carried in SportEntity.heartRates and
 * parceled through SportEntity's typed-list calls.
 */
package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SportHeartRate implements Parcelable {

    private int time;

    private int value;

    public SportHeartRate() {

    }

    /**
     * Reads time and then value, matching writeToParcel, since a Parcel holds no field names.
     */
    protected SportHeartRate(Parcel in) {
        time = in.readInt();
        value = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeInt(value);
    }

    /**
     * SportEntity's createTypedArrayList uses this to rebuild each sample.
     */
    public static final Creator<SportHeartRate> CREATOR = new Creator<SportHeartRate>() {
        @Override
        public SportHeartRate createFromParcel(Parcel source) {
            return new SportHeartRate(source);
        }

        @Override
        public SportHeartRate[] newArray(int size) {
            return new SportHeartRate[size];
        }
    };

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

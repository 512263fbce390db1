/*
 * Carries one track point across Intents and Bundles as a Parcelable. The protected Parcel
 * constructor and writeToParcel must read and write the four fields in the same order and with the
 * same types.
 */
package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track point of a sport session: date is the session time in seconds when it was taken;
 * isRestart 1 marks the first point after a start or a pause (a new segment).
 */
public class SportLatLng implements Parcelable {

    private long date;

    private double lat;

    private double lng;

    private int isRestart;

    /**
     * No-argument constructor for building points with the setters.
     */
    public SportLatLng() {

    }

    protected SportLatLng(Parcel in) {
        // The order long, double, double, int must match writeToParcel exactly; a new field has to
        // go in at the same position in both.
        date = in.readLong();
        lat = in.readDouble();
        lng = in.readDouble();
        isRestart = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(isRestart);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild points and arrays on the receiving side.
     */
    public static final Creator<SportLatLng> CREATOR = new Creator<SportLatLng>() {
        @Override
        public SportLatLng createFromParcel(Parcel source) {
            return new SportLatLng(source);
        }

        @Override
        public SportLatLng[] newArray(int size) {
            return new SportLatLng[size];
        }
    };

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getIsRestart() {
        return isRestart;
    }

    public void setIsRestart(int isRestart) {
        this.isRestart = isRestart;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}

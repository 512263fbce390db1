package com.garmetor.wristband.app.data.entity;

/**
 * The sessions of the last year: how many, and their distance in km.
 */
public class SportTotalEntity {

    private int count;

    private double distance;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}

/*
 * Holds one ECG record as mutable fields behind plain getters and setters, and can flatten its
 * sample list into an int array for callers that want the raw values.
 */
package com.garmetor.wristband.app.domain.entity;

import java.util.List;
import java.util.UUID;

/**
 * One ECG record of the domain layer: its id, user, date in ms, the pressures and heart rates
 * measured with it, and its samples.
 */
public class EcgEntity {

    private UUID uuid;

    private int userId;

    private long date;

    private int highPressure;

    private int lowPressure;

    private int averageHeartRate;

    private int highHeartRate;

    private int lowHeartRate;

    /**
     * Kept by reference: setItems stores the caller's list and getItems hands back that same list,
     * so later changes to it show up here and in getIntArrays.
     */
    private List<EcgItemEntity> items;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public int getHighHeartRate() {
        return highHeartRate;
    }

    public void setHighHeartRate(int highHeartRate) {
        this.highHeartRate = highHeartRate;
    }

    public int getLowHeartRate() {
        return lowHeartRate;
    }

    public void setLowHeartRate(int lowHeartRate) {
        this.lowHeartRate = lowHeartRate;
    }

    public List<EcgItemEntity> getItems() {
        return items;
    }

    public void setItems(List<EcgItemEntity> items) {
        this.items = items;
    }

    /**
     * The sample values in order; null without samples.
     */
    public int[] getIntArrays() {
        // Only an unset list gives null; an empty list falls through and gives an array of length
        // 0.
        if (items == null) {
            return null;
        }
        // A fresh array on every call, sized to the list, so writing into it leaves the items
        // unchanged.
        int[] values = new int[items.size()];
        for (int i = 0; i < values.length; i++) {
            // Copies item i's ECG value into slot i; items holding 5, 9 and 2 give {5, 9, 2}.
            values[i] = items.get(i).getEcg();
        }
        return values;
    }
}

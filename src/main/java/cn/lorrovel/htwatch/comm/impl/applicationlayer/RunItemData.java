/*
 * A plain mutable holder for one run record. The int counters, the float measures and the long
 * start time are each set by whoever decodes the record and read back through getters. Nothing is
 * checked or derived here, so any range rule on these values lives with the decoder.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * One run data record the watch reports (KEY_REP_DEVICE_RUN_DATA); values as ApplicationLayer
 * decodes them.
 */
public class RunItemData {
    private int runMode;
    private int runStatus;
    private int time;
    private int step;
    private float distance;
    private float calorie;
    private float pace;
    /**
     * The only long field, so it can hold values beyond int range, unlike time and step.
     */
    private long runStartTime;

    public int getRunMode() {
        return runMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    public int getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public long getRunStartTime() {
        return runStartTime;
    }

    public void setRunStartTime(long runStartTime) {
        this.runStartTime = runStartTime;
    }
}

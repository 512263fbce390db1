/*
 * A plain ORMLite row holding one day's totals. Because timeStamp is the primary key, there is one
 * row per local midnight, and createOrUpdate on an existing day replaces that row instead of
 * adding another. The server's id is an ordinary column beside the key, so it can be 0 on many
 * rows at once.
 */
package cn.lorrovel.htwatch.data;

import cn.lorrovel.htwatch.db.dao.TransformDataDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The totals of one day (timeStamp = local midnight in seconds), kept in the user's table
 * transform_<guestId> and exchanged with the server (updateEnergy/getEnergy). id is the server's
 * id of the day: 0 = not uploaded yet. kmNum in km, calorieNum in kcal, times in seconds.
 */
@DatabaseTable(daoClass = TransformDataDaoImpl.class)
public class TransformData {

    /**
     * Supplied by the caller, not generated, so it must be set before the row is written. Two
     * samples of the same day must round to the same midnight, or they would land in separate
     * rows.
     */
    @DatabaseField(id = true)
    private int timeStamp;

    /**
     * Not unique: every day not yet uploaded shares the value 0, so this cannot be used to look a
     * row up.
     */
    @DatabaseField
    private int id;

    @DatabaseField
    private int step;

    /**
     * Float columns, unlike the counts, so fractional km and kcal survive storage.
     */
    @DatabaseField
    private float kmNum;

    @DatabaseField
    private float calorieNum;

    /**
     * Stored on its own next to deepTime and lightTime; nothing here keeps it equal to their sum.
     */
    @DatabaseField
    private int sleepTime;

    @DatabaseField
    private int deepTime;

    @DatabaseField
    private int lightTime;

    @DatabaseField
    private int hr;

    @DatabaseField
    private int uv;

    @DatabaseField
    private int oxygen;

    @DatabaseField
    private int bloodPressureHigh;

    @DatabaseField
    private int bloodPressureLow;

    @DatabaseField
    private int respiratoryRate;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getKmNum() {
        return kmNum;
    }

    public void setKmNum(float kmNum) {
        this.kmNum = kmNum;
    }

    public float getCalorieNum() {
        return calorieNum;
    }

    public void setCalorieNum(float calorieNum) {
        this.calorieNum = calorieNum;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public void setDeepTime(int deepTime) {
        this.deepTime = deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public int getBloodPressureHigh() {
        return bloodPressureHigh;
    }

    public void setBloodPressureHigh(int bloodPressureHigh) {
        this.bloodPressureHigh = bloodPressureHigh;
    }

    public int getBloodPressureLow() {
        return bloodPressureLow;
    }

    public void setBloodPressureLow(int bloodPressureLow) {
        this.bloodPressureLow = bloodPressureLow;
    }

    public int getRespiratoryRate() {
        return respiratoryRate;
    }

    public void setRespiratoryRate(int respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
    }
}

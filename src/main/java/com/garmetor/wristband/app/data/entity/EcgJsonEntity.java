/*
 * Holds one ECG record as an ORMLite row. Each @DatabaseField maps to a column of the same name
 * and is read and written through the plain getters and setters. The summary values sit beside the
 * raw samples in ecgJson, which is kept as an unparsed string. ORMLite builds rows through the
 * implicit no-argument constructor when reading.
 */
package com.garmetor.wristband.app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * One ECG record as stored (table EcgJsonEntity) and as exchanged with the server: ecgJson is the
 * samples as a JSON array of {ecg, date}; uploadFlag 1 = on the server. date in ms.
 */
@DatabaseTable(tableName = "EcgJsonEntity")
public class EcgJsonEntity {

    /**
     * The primary key. It is declared as id rather than generatedId, so a value must be assigned
     * before the row is saved, and rows are looked up and updated by it.
     */
    @DatabaseField(id = true)
    private UUID uuid;

    @DatabaseField
    private int userId;

    @DatabaseField
    private long date;

    @DatabaseField
    private int highPressure;

    @DatabaseField
    private int lowPressure;

    @DatabaseField
    private int averageHeartRate;

    @DatabaseField
    private int highHeartRate;

    @DatabaseField
    private int lowHeartRate;

    /**
     * Stored as text without any check; parsing is left to whoever reads it.
     */
    @DatabaseField
    private String ecgJson;

    /**
     * A new object holds 0, the int default, until this is set.
     */
    @DatabaseField
    private int uploadFlag;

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

    public String getEcgJson() {
        return ecgJson;
    }

    public void setEcgJson(String ecgJson) {
        this.ecgJson = ecgJson;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }
}

/*
 * Describes one workout record that ORMLite stores as a row, fastjson serializes for upload, and
 * Android passes between components as a Parcelable. The scalar fields are database columns. The
 * track points and heart-rate samples are held in lists that are not columns. Their JSON-string
 * twins, latLngsJson and heartRatesJson, are columns that fastjson ignores, so the lists survive a
 * database round trip only through strings that other code fills and parses. sportType packs a
 * sport family and a launch source into one int, which getSportMask and getSportLaunch split
 * apart.
 */
package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.alibaba.fastjson.annotation.JSONField;
import com.garmetor.wristband.app.data.db.DbConstant;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@SuppressWarnings("unused")
@DatabaseTable(tableName = DbConstant.TABLE_SPORT)
public class SportEntity implements Parcelable {

    /**
     * Values for locationType, the coordinate system of the points in latLngs; LocationType lists
     * them for lint.
     */
    public static final int LOCATION_TYPE_GCJ_02 = 0;//火星坐标系
    public static final int LOCATION_TYPE_WGS_84 = 1;//GPS坐标系

    /**
     * Launch sources, equal to (sportType - 1) % 4 as computed by getSportLaunch, so they span 0
     * to 3.
     */
    public static final int SPORT_LAUNCH_DEVICE = 0;//从设备发起的运动
    public static final int SPORT_LAUNCH_DEVICE_APP = 1;
    public static final int SPORT_LAUNCH_APP = 2;//APP发起的运动
    public static final int SPORT_LAUNCH_APP_DEVICE = 3;//从APP发起，需手环同步的运动

    public static final int SPORT_TYPE_NONE = 0;

    /**
     * Full types add a launch source to a mask: 0x07 = 7 = SPORT_MASK_OD 5 + SPORT_LAUNCH_APP 2,
     * 0x0f = 15 = 13 + 2, 0x13 = 19 = 17 + 2.
     */
    public static final int SPORT_TYPE_OD_APP = 0x07;
    public static final int SPORT_TYPE_WALK_APP = 0x0f;
    public static final int SPORT_TYPE_CLIMB_APP = 0x13;

    /**
     * Masks step by 4 from 1 (1, 5, 9, 13, 17, 21) and each is the first type of its family; 01
     * and 05 are octal literals equal to 1 and 5.
     */
    public static final int SPORT_MASK_RIDE = 01;
    public static final int SPORT_MASK_OD = 05;
    public static final int SPORT_MASK_ID = 9;
    public static final int SPORT_MASK_WALK = 13;
    public static final int SPORT_MASK_CLIMB = 17;
    public static final int SPORT_MASK_BB = 21;

    /**
     * Removes the launch source from the type. For 19, getSportLaunch gives (19 - 1) % 4 = 2, so
     * the mask is 17, SPORT_MASK_CLIMB. Zero or negative input returns SPORT_TYPE_NONE.
     */
    public static int getSportMask(int sportType) {
        if (sportType <= SPORT_TYPE_NONE) {
            return SPORT_TYPE_NONE;
        }
        return sportType - getSportLaunch(sportType);
    }

    /**
     * Types come in blocks of four per family starting at 1, so (type - 1) % 4 gives the position
     * in the block: 7 gives 6 % 4 = 2, SPORT_LAUNCH_APP. Without the guard, 0 would yield -1,
     * because Java's % keeps the sign of a negative dividend.
     */
    public static int getSportLaunch(int sportType) {
        if (sportType <= SPORT_TYPE_NONE) {
            return SPORT_TYPE_NONE;
        }
        return (sportType - 1) % 4;
    }


    /**
     * Source-retention lint constraint only; nothing at runtime checks the locationType value.
     */
    @IntDef({LOCATION_TYPE_GCJ_02, LOCATION_TYPE_WGS_84})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationType {
    }

    /**
     * ORMLite fills this in when the row is inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int userId;

    @DatabaseField
    private long date;

    @DatabaseField
    private int time;

    @DatabaseField
    private double distance;

    @DatabaseField
    private double calorie;

    @DatabaseField
    private int stepNum;

    @DatabaseField
    private double climb;

    @DatabaseField
    private int locationType;

    @DatabaseField
    private int sportType;

    private List<SportLatLng> latLngs;

    /**
     * Hidden from fastjson, so uploads carry the latLngs list and not a second copy as a string.
     */
    @JSONField(serialize = false, deserialize = false)
    @DatabaseField
    private String latLngsJson;

    /**
     * Not a column either; only heartRatesJson reaches the database.
     */
    private List<SportHeartRate> heartRates;

    @JSONField(serialize = false, deserialize = false)
    @DatabaseField
    private String heartRatesJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public double getClimb() {
        return climb;
    }

    public void setClimb(double climb) {
        this.climb = climb;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public List<SportLatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(List<SportLatLng> latLngs) {
        this.latLngs = latLngs;
    }

    public String getLatLngsJson() {
        return latLngsJson;
    }

    public void setLatLngsJson(String latLngsJson) {
        this.latLngsJson = latLngsJson;
    }

    public List<SportHeartRate> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<SportHeartRate> heartRates) {
        this.heartRates = heartRates;
    }

    public String getHeartRatesJson() {
        return heartRatesJson;
    }

    public void setHeartRatesJson(String heartRatesJson) {
        this.heartRatesJson = heartRatesJson;
    }

    public SportEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names; changing one order without the other shifts every later field. A null list written by
     * writeTypedList comes back as null.
     */
    protected SportEntity(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        date = in.readLong();
        time = in.readInt();
        distance = in.readDouble();
        calorie = in.readDouble();
        stepNum = in.readInt();
        climb = in.readDouble();
        locationType = in.readInt();
        sportType = in.readInt();
        latLngs = in.createTypedArrayList(SportLatLng.CREATOR);
        latLngsJson = in.readString();
        heartRates = in.createTypedArrayList(SportHeartRate.CREATOR);
        heartRatesJson = in.readString();
    }

    /**
     * Writes both the lists and their JSON strings, so a parceled copy keeps whichever form the
     * sender had filled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeLong(date);
        dest.writeInt(time);
        dest.writeDouble(distance);
        dest.writeDouble(calorie);
        dest.writeInt(stepNum);
        dest.writeDouble(climb);
        dest.writeInt(locationType);
        dest.writeInt(sportType);
        dest.writeTypedList(latLngs);
        dest.writeString(latLngsJson);
        dest.writeTypedList(heartRates);
        dest.writeString(heartRatesJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when rebuilding instances from a Parcel.
     */
    public static final Creator<SportEntity> CREATOR = new Creator<SportEntity>() {
        @Override
        public SportEntity createFromParcel(Parcel source) {
            return new SportEntity(source);
        }

        @Override
        public SportEntity[] newArray(int size) {
            return new SportEntity[size];
        }
    };

}

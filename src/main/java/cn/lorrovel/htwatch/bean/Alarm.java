/*
 * Holds one watch alarm both as an ORMLite table row and as a Parcelable that Android components
 * can pass around. isRepeatOn reads a single day out of the repeat mask. writeToParcel and the
 * Parcel constructor must list the fields in the same order, because the parcel carries no field
 * names.
 */
package cn.lorrovel.htwatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One of the watch's alarms (number 0-7). month is 0-based like Calendar; hour 24 means not set
 * yet; repeat is a 7-bit mask, bit 0 Monday ... bit 6 Sunday, 0 = once.
 */
@DatabaseTable
public class Alarm implements Parcelable {

    /**
     * The database assigns this key when the row is created; until then it stays 0 on a new
     * object.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int userId;

    @DatabaseField
    private int alarmNum;

    @DatabaseField
    private int year;

    @DatabaseField
    private int month;

    @DatabaseField
    private int day;

    /**
     * A new Alarm starts at 24, the not-set value, rather than 0, because 0 would read as a real
     * midnight hour.
     */
    @DatabaseField
    private int hour = 24;

    @DatabaseField
    private int minute;

    @DatabaseField
    private int repeat;

    @DatabaseField
    private boolean open;

    public Alarm() {
    }

    /**
     * Whether the day at index (0 Monday ... 6 Sunday) is set in the repeat mask.
     */
    public static boolean isRepeatOn(int repeat, int index) {
        // Shifts the wanted bit down to bit 0 and masks it. For repeat 0b0000101 (Monday and
        // Wednesday), index 2 gives 1, so true; index 1 gives 0, so false.
        return ((repeat >> index) & 1) == 1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAlarmNum() {
        return alarmNum;
    }

    public void setAlarmNum(int alarmNum) {
        this.alarmNum = alarmNum;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.alarmNum);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.repeat);
        // The boolean travels as one byte, 1 or 0, matching readByte() != 0 in the Parcel
        // constructor.
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
     * place in both.
     */
    protected Alarm(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.alarmNum = in.readInt();
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeat = in.readInt();
        this.open = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild Alarm objects and arrays from a
     * Parcel.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel source) {
            return new Alarm(source);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
}

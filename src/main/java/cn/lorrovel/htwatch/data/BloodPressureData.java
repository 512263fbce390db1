/*
 * One blood pressure reading: a time value with high and low pressures.
 */
package cn.lorrovel.htwatch.data;

public class BloodPressureData extends DisplayData {
    public int time;
    public int high;
    public int low;
}

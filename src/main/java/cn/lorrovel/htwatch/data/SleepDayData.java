/*
 * Holds one sleep segment: its time span, its sleep state and its share of the night.
 */
package cn.lorrovel.htwatch.data;

public class SleepDayData extends DisplayData {
    public int startTime;
    public int endTime;
    public int value;    //1 深睡  2 浅睡  3 清醒
    public float percent;
}

package cn.lorrovel.htwatch.data;

public class SleepWeekMonthData extends DisplayData {
    /**
     * Unix seconds.
     */
    public int time;   //睡眠的开始 或 结束时间
    /**
     * Seconds.
     */
    public int value;      //睡眠的总时间
    public int deepValue;  //深睡的时间
    public int lightValue; //浅睡的时间
}

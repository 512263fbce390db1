/*
 * Plain holder adding value, extraValue and time fields to DisplayData.
 */
package cn.lorrovel.htwatch.data;

public class NormalData extends DisplayData{
    public int value;
    public int extraValue;

    public int time;
}

/*
 * Holds one step entry: a time, a step count, a distance and a calorie value.
 */
package cn.lorrovel.htwatch.data;

public class StepData extends DisplayData{
    public int time;
    public int step;
    public float km;
    public float calorie;
}

package cn.lorrovel.htwatch.data.net;

/**
 * One blood-pressure sample of a day from findBloodPressure: timeStamp in seconds, highNum systolic, lowNum diastolic.
 */
public class BloodPressureNetData implements NetDisplayData {

    private int timeStamp;

    private int highNum;

    private int lowNum;

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setHighNum(int highNum) {
        this.highNum = highNum;
    }

    public void setLowNum(int lowNum) {
        this.lowNum = lowNum;
    }

    @Override
    public int getValueTime() {
        return timeStamp;
    }

    @Override
    public int getMainValue() {
        return highNum;
    }

    @Override
    public int getExtraValue() {
        return lowNum;
    }
}

package cn.lorrovel.htwatch.data.net;

/**
 * One SpO2 (findBloodOxygen) or respiration (findBreathRate) sample of a day: timeStamp in seconds, num.
 */
public class OxygenNetData implements NetDisplayData {

    private int timeStamp;

    private int num;

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int getValueTime() {
        return timeStamp;
    }

    @Override
    public int getMainValue() {
        return num;
    }

    @Override
    public int getExtraValue() {
        return 0;
    }
}

package cn.lorrovel.htwatch.data.net;

/**
 * One heart-rate sample of a day from findHeartRate: timeStamp in seconds, count in bpm.
 */
public class HeartRateNetData implements NetDisplayData {

    private int timeStamp;

    private int count;

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getValueTime() {
        return timeStamp;
    }

    @Override
    public int getMainValue() {
        return count;
    }

    @Override
    public int getExtraValue() {
        return 0;
    }
}

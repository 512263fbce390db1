/*
 * Stores an exact-1 switch in byte 0 and a start/end window in minutes of the day, big-endian, in
 * bytes 1–2 and 3–4 of a nine-byte array. Out-of-range times read as 480 (8:00) or 1320 (22:00).
 * check() in both constructors writes the cleaned pair back, with the start capped at the end.
 */
package cn.lorrovel.htwatch.comm.impl.config;

public class TurnWristLightingConfig extends WristConfig {
    private static final int TIME_MIN = 0;
    private static final int TIME_MAX = 23 * 60 + 59;

    private static final int DEFAULT_START = 8 * 60;
    private static final int DEFAULT_END = 22 * 60;

    public TurnWristLightingConfig() {
        super();
        check();
    }

    public TurnWristLightingConfig(byte[] values) {
        super(values);
        check();
    }

    /**
     * 保证开始时间小于或者等于结束时间
     */
    private void check() {

        int start = getStart();
        int end = getEnd();

        // Start 1320 with end 480 becomes start 480 and end 480.
        int startReset = (start > end) ? end : start;
        setStart(startReset);
        setEnd(end);
    }


    public boolean isEnable() {
        // Only exactly 1 reads as enabled.
        return values[0] == 1;
    }


    public void setEnable(boolean mEnable) {
        values[0] = (byte) (mEnable ? 1 : 0);
    }


    public int getStart() {
        int valueCurrent = (values[1] & 0xFF) << 8 | (values[2] & 0xFF);
        if (valueCurrent < TIME_MIN || valueCurrent > TIME_MAX)
            valueCurrent = DEFAULT_START;
        return valueCurrent;
    }


    public int getEnd() {
        int valueCurrent = (values[3] & 0xFF) << 8 | (values[4] & 0xFF);
        if (valueCurrent < TIME_MIN || valueCurrent > TIME_MAX)
            valueCurrent = DEFAULT_END;
        return valueCurrent;
    }


    public void setStart(int start) {
        values[1] = (byte) ((start >> 8) & 0xFF);
        values[2] = (byte) (start & 0xFF);
    }


    public void setEnd(int end) {
        values[3] = (byte) ((end >> 8) & 0xFF);
        values[4] = (byte) (end & 0xFF);
    }


    @Override
    protected void initDefault() {
        setStart(DEFAULT_START);
        setEnd(DEFAULT_END);
    }

    @Override
    protected int limitLength() {
        // An array of any other length is replaced with a fresh one holding defaults, so a
        // five-byte input is dropped.
        return 9;
    }
}

/*
 * Five-byte setting with a switch in byte 0 and start and end minutes of the day stored as
 * big-endian 16-bit values in bytes 1–2 and 3–4. Getters replace values past 23:59 with defaults.
 * check() in both constructors writes the cleaned pair back, pulling the start down to the end if
 * it was later.
 */
package cn.lorrovel.htwatch.comm.impl.config;

public class HealthyConfig extends WristConfig {
    private static final int TIME_MIN = 0;
    /**
     * 1439 is the last minute of the day, 23:59.
     */
    private static final int TIME_MAX = 23 * 60 + 59;

    private static final int DEFAULT_START = 0;
    private static final int DEFAULT_END = 23 * 60 + 59;

    public HealthyConfig() {
        super();
        check();
    }

    public HealthyConfig(byte[] values) {
        super(values);
        check();
    }

    /**
     * 保证开始时间小于或者等于结束时间
     */
    private void check() {

        int start = getStart();
        int end = getEnd();

        // Start 900 with end 600 becomes start 600 and end 600; the end is never moved.
        int startReset = (start > end) ? end : start;
        setStart(startReset);
        setEnd(end);
    }


    public boolean isEnable() {
        // Only exactly 1 reads as enabled; a stored 2 reads as disabled.
        return values[0] == 1;
    }


    public void setEnable(boolean mEnable) {
        values[0] = (byte) (mEnable ? 1 : 0);
    }


    public int getStart() {
        // Bytes 0x05, 0xA0 give 1440, which is past 1439, so the start reads as 0.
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
        // The default window covers the whole day, 0 to 1439, and the enable byte stays 0.
        setStart(DEFAULT_START);
        setEnd(DEFAULT_END);
    }

    @Override
    protected int limitLength() {
        return 5;
    }
}

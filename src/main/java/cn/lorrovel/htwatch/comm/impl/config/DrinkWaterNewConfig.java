/*
 * Stores a nine-byte setting with an on/off byte and three big-endian 16-bit minute values for
 * interval, start and end. Getters replace out-of-range values with defaults, and check() writes
 * those cleaned values back. So right after construction the bytes hold only in-range data.
 */
package cn.lorrovel.htwatch.comm.impl.config;

/**
 * 第一个字节是开关 第二、三个字节是间隔  第四五字节是开始时间 第六七字节是结束时间
 */
public class DrinkWaterNewConfig extends WristConfig {

    /**
     * 间隔时间  30  1E
     */
    private static final int DEFAULT_INTERVAL_TIME = 30;
    /**
     * The interval must lie in 30 to 180 minutes.
     */
    private static final int MAX_INTERVAL_TIME = 180;
    private static final int MIN_INTERVAL_TIME = 30;
    /**
     * 开始时间 8:00  480 01E0
     */
    private static final int DEFAULT_START_TIME = 480;
    /**
     * 结束时间 22:00   1320  0528
     */
    private static final int DEFAULT_END_TIME = 1320;

    /**
     * A start time must lie in minutes 240–720 of the day and an end time in minutes 720–1439; the
     * two ranges meet only at 720.
     */
    private static final int START_TIME_MIN = 240;
    private static final int START_TIME_MAX = 720;
    private static final int END_TIME_MIN = 720;
    private static final int END_TIME_MAX = 1439;

    public DrinkWaterNewConfig() {
        super();
        // super() with no array has already run initDefault, so check() here finds in-range
        // defaults.
        check();
    }

    public DrinkWaterNewConfig(byte[] values) {
        super(values);
        check();
    }

    private void check() {
        // Each setter gets the getter's cleaned value; for example, a stored interval of 100 reads
        // as 90 and is rewritten as 90.
        setInterval(getInterval());
        setStart(getStart());
        setEnd(getEnd());
    }

    public boolean isEnable() {
        return values[0] > 0;
    }


    public void setEnable(boolean mEnable) {
        values[0] = (byte) (mEnable ? 1 : 0);
    }


    public int getInterval() {
        // Bytes 0x00, 0x5A give 90. Bytes 0x01, 0x00 give 256, which is above 180 and falls back
        // to 30.
        int valueCurrent = (values[1] & 0xFF) << 8 | (values[2] & 0xFF);

        if (valueCurrent < MIN_INTERVAL_TIME || valueCurrent > MAX_INTERVAL_TIME)
            valueCurrent = DEFAULT_INTERVAL_TIME;
        // Rounds down to a multiple of 30: 100 becomes 90 and 180 stays 180.
        int result = valueCurrent / 30 * 30;
        return result;
    }


    public void setInterval(int interval) {
        // No range check is made on write; the getter enforces the range on read. For example, 90
        // is stored as 0x00, 0x5A.
        values[1] = (byte) ((interval >> 8) & 0xFF);
        values[2] = (byte) (interval & 0xFF);
    }


    public int getStart() {
        int valueCurrent = (values[3] & 0xFF) << 8 | (values[4] & 0xFF);
        // A start below 240 or above 720 reads as 480.
        if (valueCurrent < START_TIME_MIN || valueCurrent > START_TIME_MAX)
            valueCurrent = DEFAULT_START_TIME;
        return valueCurrent;
    }


    public int getEnd() {
        int valueCurrent = (values[5] & 0xFF) << 8 | (values[6] & 0xFF);
        // An end outside 720–1439 reads as 1320. Since the two ranges meet only at 720, a start
        // read back is never later than an end read back.
        if (valueCurrent < END_TIME_MIN || valueCurrent > END_TIME_MAX)
            valueCurrent = DEFAULT_END_TIME;
        return valueCurrent;
    }


    public void setStart(int start) {
        values[3] = (byte) ((start >> 8) & 0xFF);
        values[4] = (byte) (start & 0xFF);
    }


    public void setEnd(int end) {
        values[5] = (byte) ((end >> 8) & 0xFF);
        values[6] = (byte) (end & 0xFF);
    }

    @Override
    protected void initDefault() {
        // The enable byte is left at 0, so a fresh config reads as disabled.
        setInterval(DEFAULT_INTERVAL_TIME);
        setStart(DEFAULT_START_TIME);
        setEnd(DEFAULT_END_TIME);
    }

    @Override
    protected int limitLength() {
        return 9;
    }

}

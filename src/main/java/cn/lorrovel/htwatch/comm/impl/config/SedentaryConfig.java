/*
 * Five-byte setting whose byte 0 holds two bits, mask 1 for the switch and mask 2 for
 * don't-disturb, and whose bytes 1–4 hold start and end minutes of the day as big-endian 16-bit
 * values. Getters fall back to 8:00 and 21:00 when a stored time is past 23:59. Both constructors
 * run check(), so the start is not later than the end once built.
 */
package cn.lorrovel.htwatch.comm.impl.config;

import cn.lorrovel.htwatch.utils.Utils;

public class SedentaryConfig extends WristConfig {

    private static final int TIME_MAX = 23 * 60 + 59;
    private static final int TIME_MIN = 0;
    private static final int FLAG_SELF = 1;
    private static final int DONT_DISTURB = 2;
    /**
     * The defaults are 480 and 1260 minutes.
     */
    private static final int DEFAULT_START = 8 * 60;
    private static final int DEFAULT_END = 21 * 60;


    public SedentaryConfig() {
        super();
        check();
    }

    /**
     * 保证开始时间小于或者等于结束时间
     */
    private void check() {

        int start = getStart();
        int end = getEnd();

        // Start 1300 with end 600 becomes start 600; the end is kept.
        int startReset = (start > end) ? end : start;
        setStart(startReset);
        setEnd(end);
    }


    public SedentaryConfig(byte[] values) {
        super(values);
        check();
    }


    public boolean isEnable() {
        // Byte 0 is read unsigned and tested with mask 1 through Utils.
        return Utils.isFlagEnable((values[0] & 0xFF), FLAG_SELF);
    }


    public void setEnable(boolean mEnable) {
        // Reads byte 0 unsigned, passes it with mask 1 to Utils and narrows the result back to a
        // byte.
        int value0 = values[0] & 0xFF;
        if (mEnable) {
            values[0] = (byte) Utils.addFlag(value0, FLAG_SELF);
        } else {
            values[0] = (byte) Utils.clearFlag(value0, FLAG_SELF);
        }
    }


    public boolean isDontDisturbEnable() {
        return Utils.isFlagEnable((values[0] & 0xFF), DONT_DISTURB);
    }


    public void setDontDisturbEnable(boolean mEnable) {
        // Same read-modify-write as setEnable, with mask 2.
        int value0 = values[0] & 0xFF;
        if (mEnable) {
            values[0] = (byte) Utils.addFlag(value0, DONT_DISTURB);
        } else {
            values[0] = (byte) Utils.clearFlag(value0, DONT_DISTURB);
        }
    }


    public int getStart() {
        int valueCurrent = (values[1] & 0xFF) << 8 | (values[2] & 0xFF);
        // Bytes 0x06, 0x00 give 1536, which is past 1439, so the start reads as 480.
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
        // Both bits of byte 0 are left at 0.
        setStart(DEFAULT_START);
        setEnd(DEFAULT_END);
    }

    @Override
    protected int limitLength() {
        return 5;
    }

}

package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * 时间同步 (KEY_SYNC_TIME)。
 * 4 bytes, big-endian bit fields like the alarm record: 6-bit year since 2000, 4-bit month (1-12),
 * 5-bit day, 5-bit hour, 6-bit minute, 6-bit second.
 */
public class TimePacket {
    private final int mYear;
    private final int mMonth;
    private final int mDay;
    private final int mHour;
    private final int mMinute;
    private final int mSecond;

    /**
     * @param month 1-based
     */
    public TimePacket(int year, int month, int day, int hour, int minute, int second) {
        mYear = year;
        mMonth = month;
        mDay = day;
        mHour = hour;
        mMinute = minute;
        mSecond = second;
    }

    public byte[] getPacket() {
        int value = ((mYear - 2000) & 0x3F) << 26 | (mMonth & 0xF) << 22 | (mDay & 0x1F) << 17
                | (mHour & 0x1F) << 12 | (mMinute & 0x3F) << 6 | mSecond & 0x3F;
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}

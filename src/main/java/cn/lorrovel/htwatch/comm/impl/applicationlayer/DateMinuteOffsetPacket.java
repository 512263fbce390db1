/*
 * Converts between a millisecond time and a 4-byte form: a 16-bit packed date (7-bit year after
 * 2000, 4-bit month, 5-bit day) and a 16-bit minute of the day, both big-endian. Each constructor
 * fills both the bytes and the calendar, so getPacket and getTime work after either one; seconds
 * and milliseconds are lost.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * DateMinuteOffsetPacket  时间偏移量
 *
 */

public class DateMinuteOffsetPacket {
    private byte[] mPacket;
    private static final int TIMER_HEADER_LENGTH = 4;
    private GregorianCalendar mCalendar;

    public DateMinuteOffsetPacket(byte[] data) {
        mPacket = data;
        // Only the first 4 bytes are read, and the array is kept as given.
        if (mPacket == null || mPacket.length < TIMER_HEADER_LENGTH) {
            throw new IllegalArgumentException();
        }
        // Fields are resolved in the default time zone, and seconds and milliseconds are cleared
        // below.
        mCalendar = new GregorianCalendar();
        int y = (mPacket[0]&0xfe)>>1;
        int m = (mPacket[0]&0x01)<<3 | (mPacket[1]>>5&0x07);
        int d = mPacket[1] & 0x1f;
        int minutesOffset = (mPacket[2] & 0xff) << 8 | mPacket[3] & 0xff;
        mCalendar.set(Calendar.YEAR, 2000 + y);
        mCalendar.set(Calendar.MONTH, m - 1);
        mCalendar.set(Calendar.DAY_OF_MONTH, d);
        mCalendar.set(Calendar.HOUR_OF_DAY, minutesOffset / 60);
        mCalendar.set(Calendar.MINUTE, minutesOffset % 60);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
    }

    public DateMinuteOffsetPacket(long time) {
        mCalendar = new GregorianCalendar();
        mCalendar.setTimeInMillis(time);
        if (mCalendar == null) {
            throw new IllegalArgumentException();
        }
        int y = mCalendar.get(Calendar.YEAR) - 2000;
        int m = mCalendar.get(Calendar.MONTH) + 1;
        int d = mCalendar.get(Calendar.DAY_OF_MONTH);
        // 14:30 is 870 minutes, written as 0x03 0x66.
        int minutes = mCalendar.get(Calendar.HOUR_OF_DAY)*60 + mCalendar.get(Calendar.MINUTE);
        mPacket = new byte[TIMER_HEADER_LENGTH];
        // The packing needs a year from 2000 to 2127 so that y fits in its 7 bits.
        int ymd = y<<9|m<<5|d;
        mPacket[0] = (byte) (ymd >> 8 & 0xFF);
        mPacket[1] = (byte) (ymd & 0xFF);
        mPacket[2] = (byte) (minutes >> 8 & 0xFF);
        mPacket[3] = (byte) (minutes & 0xFF);
    }

    public byte[] getPacket(){
        return mPacket;
    }

    public long getTime(){
        return mCalendar.getTimeInMillis();
    }
}

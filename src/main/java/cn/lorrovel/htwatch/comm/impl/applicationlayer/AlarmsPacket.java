/*
 * Converts alarms to and from 5-byte records packed bit by bit, with the year stored as an offset
 * from 2000 and the month 1-based in the bytes but 0-based in Alarm. A list is encoded by
 * concatenating records and decoded by cutting the data into 5-byte slices.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import cn.lorrovel.htwatch.bean.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟
 */

public class AlarmsPacket {

    public static final int ALARM_HEADER_LENGTH = 5;

    public static List<Alarm> parseDataToAlarmList(byte[] data){
        // Null comes back unless the data is a non-empty whole number of records.
        if(data.length<ALARM_HEADER_LENGTH||(data.length%ALARM_HEADER_LENGTH)!=0){
            return null;
        }
        List<Alarm> alarms=new ArrayList<>();

        // One buffer is reused for every slice; each Alarm keeps only the int fields decoded from
        // it.
        byte[] packet=new byte[ALARM_HEADER_LENGTH];

        for(int i=0;i<data.length/ALARM_HEADER_LENGTH;i++){
            System.arraycopy(data,i*ALARM_HEADER_LENGTH,packet,0,ALARM_HEADER_LENGTH);
            Alarm alarm=parseDataToAlarm(packet);
            if(alarm!=null){
                alarms.add(alarm);
            }
        }

        return alarms;
    }

    private static Alarm parseDataToAlarm(byte[] packet){
        // Byte 0 holds a 6-bit year and the month's top 2 bits; byte 1 the month's low 2 bits, a
        // 5-bit day and the hour's top bit; byte 2 the hour's low 4 bits and the minute's top 4;
        // byte 3 the minute's low 2 bits and a 3-bit alarm number; byte 4 an open flag and a 7-bit
        // repeat mask. Masking after each shift cancels sign extension, so byte 2 of 0xDB with
        // byte 3 starting 01 gives minute 44 + 1 = 45.
        int year = (packet[0]>>2)&0x3F;
        int month = (packet[0]<<2&0xF)|(packet[1]>>6&0x3);
        int day = (packet[1]>>1)&0x1F;
        int hour = (packet[1]<<4&0x10)|(packet[2]>>4&0xF);
        int minute = (packet[2]<<2&0x3F)|(packet[3]>>6&0x3);
        int alarmNum = (packet[3]>>3)&0x7;
        boolean open = ((packet[4]>>7)&0x1)==1;
        int repeat = (packet[4]&0x7F);

        Alarm alarm=new Alarm();
        alarm.setAlarmNum(alarmNum);
        alarm.setRepeat(repeat);
        alarm.setOpen(open);
        alarm.setYear(year + 2000);
        alarm.setMonth(month-1);
        alarm.setDay(day);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        return alarm;
    }

    public static byte[] parseAlarmListToData(List<Alarm> alarms){
        if(alarms==null||alarms.size()==0){
            return null;
        }

        byte[] packetData=new byte[alarms.size()*ALARM_HEADER_LENGTH];

        for(int i=0;i<alarms.size();i++){
            byte[] packet=parseAlarmToData(alarms.get(i));
            System.arraycopy(packet,0,packetData,i*ALARM_HEADER_LENGTH,ALARM_HEADER_LENGTH);
        }
        return packetData;
    }

    public static byte[] parseAlarmToData(Alarm alarm){
        int year = alarm.getYear();
        int month = alarm.getMonth();
        // Only a year of 2000 or later is treated as a full year and rebased, with the month switched to
        // 1-based; otherwise both values are used as they are.
        if(year>=2000){
            year = year - 2000;
            month = month + 1;
        }

        //年月日
        //xxxx xx xx
        byte[] data = new byte[ALARM_HEADER_LENGTH];
        // Fields are ORed in without masking, so each must already fit its width (year offset
        // under 64, month and day under 32, hour under 32, minute under 64, alarm number under 8,
        // repeat under 128) or it spills into its neighbour.
        data[0] = (byte) ((year << 2) | (month>>2));
        data[1] = (byte) ((month<<6)|(alarm.getDay()<<1)|(alarm.getHour()>>4));
        data[2] = (byte) ((alarm.getHour()<<4)|(alarm.getMinute()>>2));
        data[3] = (byte) ((alarm.getMinute()<<6)|(alarm.getAlarmNum()<<3));
        data[4] = (byte) ((alarm.isOpen()?1<<7:0)|(alarm.getRepeat()));
        return data;
    }
}

/*
 * Decodes byte packets synced from the watch into run, health-sample and ECG records. Each stream
 * is a run of blocks: an 8-byte header giving item count, start date, start minute and interval,
 * followed by that many fixed-size items. Bytes are gathered into a buffer one at a time, so
 * packet boundaries do not matter. parserToRunEntity walks its own copy of that loop with 12- or
 * 13-byte sport items. parserToOriginalData and parserToEcgEntity share parser, which timestamps
 * each 1- or 2-byte item from its header and filters it by range and by the current time, and then
 * map the items to their output types.
 */
package cn.lorrovel.htwatch.comm.impl;

import android.util.Log;

import cn.lorrovel.htwatch.data.OriginalData;
import cn.lorrovel.htwatch.utils.BytesUtil;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportHeartRate;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.domain.entity.EcgItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

class SyncDataParser {

    /**
     * Header size; parserHeader reads exactly bytes 0 to 7 of the buffer.
     */
    private static final int DATA_HEADER_LENGTH = 8;//数据块头部为8个字节
    /**
     * Size of the buffer in parser; its items are only 1 or 2 bytes, so after a header only the
     * first bytes are refilled.
     */
    private static final int DATA_NODE_MAX_LENGTH = 8;
    /**
     * Decoded block header plus a cursor: itemIndex counts the items consumed, so the loops know
     * when the block ends and the next 8 bytes are a header again.
     */
    private static class DataHeader {
        int itemCount;//数据项总数
        long timeStamp;//第一个数据的时间
        long timeInterval; //数据项的时间间隔
        int itemIndex;//数据项当前的索引值

        /**
         * Time of the current item in milliseconds, the start plus index times interval; with a
         * 5-minute interval (300000 ms), item 3 lies 900000 ms after the block start.
         */
        public long getIndexTime() {
            return timeStamp + itemIndex * timeInterval;
        }
    }

    /**
     * One accepted sample from parser: its computed time in milliseconds and up to two decoded
     * values; value2 stays 0 unless the type decodes a second byte.
     */
    private static class DataItem{
        private long timeStamp;
        private int value;
        private int value2;
    }

    /**
     * Only type 16 is accepted; any other type, or a null or empty list, gives null. Items are 12
     * bytes, or 13 when hasHr adds a heart-rate byte, and each block folds into at most one
     * SportEntity, so accepted input yields a list that may be empty but is not null.
     */
    public static List<SportEntity> parserToRunEntity(int type, List<byte[]> byteList, boolean hasHr) {
        switch (type) {
            case 16:
                break;
            default:
                return null;
        }

        if (byteList == null || byteList.size() <= 0) return null;
        // Each raw packet is logged at error level before decoding.
        for (int i = 0; i < byteList.size(); i++) {
            Log.e("SyncDataParser", Arrays.toString(byteList.get(i)));
        }

        List<SportEntity> sportEntityList = new ArrayList<>(5);
        long curTime = System.currentTimeMillis();
        int valueLen = 12;
        if (hasHr) {
            valueLen += 1;
        }
        // Sized for a full run item; a header uses only its first 8 bytes because nodeLen starts
        // at DATA_HEADER_LENGTH.
        byte[] values = new byte[valueLen];//1个时间间隔数值的字节数量
        DataHeader dataHeader = null;
        // isHeader decides whether the next nodeLen bytes form a header or an item, and nodeLen
        // switches between 8 and valueLen to match.
        boolean isHeader = true;
        int nodeLen = DATA_HEADER_LENGTH;
        int valuesIndex = 0;

        // Per-block accumulators, reset after every block whether or not it produced an entity.
        List<SportHeartRate> sportHeartRates = new ArrayList<>();
        int sportType = 0;
        int stepNum = 0;
        double distance = 0;
        double calorie = 0;
        int sportTime = 0;

        for (byte[] packet : byteList) {
            if (packet == null || packet.length == 0) continue;
            int packetLen = packet.length;
            // Bytes are copied one at a time, so an item may start in one packet and finish in the
            // next.
            for (int i = 0; i < packetLen; i++) {
                values[valuesIndex++] = packet[i];
                if (valuesIndex == nodeLen) {
                    valuesIndex = 0;
                    //收集到一个包
                    if (isHeader) {
                        dataHeader = parserHeader(values, type);
                        // A block with zero items stays in header mode, so the next 8 bytes are
                        // read as another header.
                        if (dataHeader.itemCount == 0) {
                            continue;
                        }
                        nodeLen = valueLen;//设置开始接收数值的缓冲区大小
                        isHeader = false;
                    } else if (dataHeader != null) {
                        // The first item's sport type fixes the type for the block; items of
                        // another type are left out of the totals but still counted toward
                        // itemIndex.
                        int currSportType = BytesUtil.bytesToInt(values,0,2,true);
                        if(sportType == 0){
                            sportType = currSportType;
                        }

                        if(sportType==currSportType){
                            // Sport time is overwritten, not summed, so the block keeps the last
                            // matching item's value, while steps, distance and calorie add up.
                            // Distance and calorie are raw 16-bit readings divided by 1000; a raw
                            // 2500 adds 2.5.
                            sportTime = BytesUtil.bytesToInt(values,2,2,true);
                            int stepNumTemp = BytesUtil.bytesToInt(values,4,2,true);
                            float distanceTemp =BytesUtil.bytesToInt(values,6,2,true)/1000f;
                            double calorieTemp =BytesUtil.bytesToInt(values,8,2,true)/1000f;

                            stepNum += stepNumTemp;
                            distance += distanceTemp;
                            calorie += calorieTemp;

                            // values.length is 13 exactly when hasHr is set, so each matching item
                            // adds one heart-rate sample tagged with the current sport time; byte
                            // 12 is read unsigned.
                            if(hasHr && values.length>=13){
                                SportHeartRate sportHeartRate = new SportHeartRate();
                                sportHeartRate.setTime(sportTime);
                                sportHeartRate.setValue(values[12]&0xff);
                                sportHeartRates.add(sportHeartRate);
                            }

                        }
                        // Counted for every item, matching or not, so block ends stay aligned with
                        // the header's count.
                        dataHeader.itemIndex++;
                        if (dataHeader.itemIndex == dataHeader.itemCount) {
                            isHeader = true;
                            nodeLen = DATA_HEADER_LENGTH;

                            // Block finished: the entity is kept only if a sport type was seen,
                            // sport time is over 300, and then either calorie exceeds 5 when
                            // getSportMask gives 1 or distance exceeds 0.1 otherwise. For example,
                            // time 400 with mask 2 and distance 0.05 is dropped.
                            int sportMask = SportEntity.getSportMask(sportType);
                            boolean isValid = true;
                            if(sportType==0){
                                isValid = false;
                            }else if(sportTime>5*60){
                                if(sportMask == 1){
                                    if(calorie<=5){
                                        isValid = false;
                                    }
                                }else {
                                    if(distance<=0.1){
                                        isValid = false;
                                    }
                                }
                            }else {
                                isValid = false;
                            }
                            if(isValid){
                                SportEntity sportEntity = new SportEntity();
                                // The entity date is the header start time, not the time of any
                                // single item.
                                sportEntity.setDate(dataHeader.timeStamp);
                                sportEntity.setTime(sportTime);
                                // Distance stays unset for mask-1 entities, though calorie and
                                // steps are always set.
                                if(sportMask!=1){
                                    sportEntity.setDistance(distance);
                                }
                                sportEntity.setCalorie(calorie);
                                sportEntity.setStepNum(stepNum);
                                sportEntity.setSportType(sportType);
                                sportEntity.setHeartRates(sportHeartRates);
                                sportEntityList.add(sportEntity);
                            }

                            // A new list is made rather than cleared, because the entity just
                            // built still holds the old one.
                            sportHeartRates = new ArrayList<>();
                            sportType = 0;
                            stepNum = 0;
                            distance = 0;
                            calorie = 0;
                            sportTime = 0;

                        }
                    }
                    valuesIndex = 0;
                }
            }
        }
        return sportEntityList;
    }

    /**
     * Maps the sync type to an OriginalData type code: 1 to 0, 2 to 2, 3 to 3, 4 to 4, 5 to 1, 10
     * to 5 and 11 to 6. Any other type, including 12, gives null, as does a parse with no items.
     */
    public static List<OriginalData> parserToOriginalData(int type, List<byte[]> byteList) {
        int dataType = 0;
        List<DataItem> dataItems = parser(type,byteList);
        if (dataItems == null || dataItems.size() <= 0) return null;
        switch (type) {
            case 1:
                dataType = 0;
                break;
            case 2:
                dataType = 2;
                break;
            case 3:
                dataType = 3;
                break;
            case 4:
                dataType = 4;
                break;
            case 5:
                dataType = 1;
                break;
            case 10:
                dataType = 5;
                break;
            case 11:
                dataType = 6;
                break;
            default:
                return null;
        }

        List<OriginalData> originalDataList = new ArrayList<>(dataItems.size());
        OriginalData originalData = null;

        for(DataItem dataItem : dataItems){
            originalData = new OriginalData();
            // Item time goes from milliseconds to whole seconds held in an int.
            originalData.setTimeStamp((int) (dataItem.timeStamp/1000));
            originalData.setValue(dataItem.value);
            originalData.setValue2(dataItem.value2);
            originalData.setType(dataType);
            originalDataList.add(originalData);
        }

        return originalDataList;
    }

    /**
     * Builds one ECG record dated at the first surviving sample, with one item per sample carrying
     * its time and value; the type goes to parser unchanged, and null comes back when no sample
     * survives.
     */
    public static EcgEntity parserToEcgEntity(int type, List<byte[]> byteList) {
        List<DataItem> dataItems = parser(type,byteList);
        if (dataItems == null || dataItems.size() <= 0) return null;

        EcgEntity ecgEntity = new EcgEntity();
        ecgEntity.setDate(dataItems.get(0).timeStamp);
        List<EcgItemEntity> ecgItemEntities = new ArrayList<>(dataItems.size());
        EcgItemEntity ecgItemEntity = null;
        for(DataItem dataItem : dataItems){
            ecgItemEntity = new EcgItemEntity();
            ecgItemEntity.setDate(dataItem.timeStamp);
            ecgItemEntity.setEcg(dataItem.value);
            ecgItemEntities.add(ecgItemEntity);
        }
        ecgEntity.setItems(ecgItemEntities);

        return ecgEntity;
    }

    /**
     * Shared decoder: types 1, 10 and 12 use 2-byte items and all others 1 byte. Null comes back
     * only for a null or empty list; otherwise the result is a list, possibly empty, of items
     * timed before now that pass the type's range checks.
     */
    private static List<DataItem> parser(int type,List<byte[]> byteList){
        if (byteList == null || byteList.size() <= 0) return null;
        long curTime = System.currentTimeMillis();
        int valueLen = 1;
        if (type == 1||type == 10||type == 12) {
            valueLen = 2;
        }
        // Items never exceed 2 bytes, so this 8-byte buffer fits both a header and any item.
        byte[] values = new byte[DATA_NODE_MAX_LENGTH];//1个时间间隔数值的字节数量
        DataHeader dataHeader = null;
        boolean isHeader = true;
        int nodeLen = DATA_HEADER_LENGTH;
        int valuesIndex = 0;

        List<DataItem> dataItems = null;
        if(type == 12){
            dataItems = new ArrayList<>(10000);
        }else {
            dataItems = new ArrayList<>(1000);
        }

        int value = 0;
        int value2 = 0;
        //定义当前请求数据可以接收到的有效值范围（在此范围以外的值都作无效处理）
        int[] mValidRange = new int[2];
        int[] mValidRange2 = new int[2];
        // Both bounds are exclusive, so value must be above 0 for every listed type, and value2,
        // which stays 0 outside type 10, clears the MIN_VALUE bound. Type 10 also needs value2
        // above 0, and type 1 accepts only 1 to 3000. Any other type leaves both ranges at 0 to 0,
        // so none of its items pass.
        if(type== 2 || type== 3 || type== 4 || type==11||type==5||type==12){
            mValidRange[0] = 0;
            mValidRange[1] = Integer.MAX_VALUE;
            mValidRange2[0] = Integer.MIN_VALUE;
            mValidRange2[1] = Integer.MAX_VALUE;
        }else if(type == 10){
            mValidRange[0] = 0;
            mValidRange[1] = Integer.MAX_VALUE;
            mValidRange2[0] = 0;
            mValidRange2[1] = Integer.MAX_VALUE;
        }else if(type == 1){
            mValidRange[0] = 0;
            mValidRange[1] = 3001;
            mValidRange2[0] = Integer.MIN_VALUE;
            mValidRange2[1] = Integer.MAX_VALUE;
        }

        for (byte[] packet : byteList) {
            if (packet == null || packet.length == 0) continue;
            int packetLen = packet.length;
            for (int i = 0; i < packetLen; i++) {
                values[valuesIndex++] = packet[i];
                if (valuesIndex == nodeLen) {
                    valuesIndex = 0;
                    //收集到一个包
                    if (isHeader) {
                        dataHeader = parserHeader(values, type);
                        if (dataHeader.itemCount == 0) {
                            continue;
                        }
                        nodeLen = valueLen;//设置开始接收数值的缓冲区大小
                        isHeader = false;
                    } else if (dataHeader != null) {
                        if (valueLen == 1) {
                            value = values[0] & 0xff;
                        } else if (valueLen == 2) {
                            // Types 1 and 12 read a big-endian 16-bit value, so bytes 0x01 0x2C
                            // give 300; type 10 reads two separate unsigned bytes into value and
                            // value2.
                            if (type == 1||type == 12) {
                                value = (values[0] & 0xff) << 8 | values[1] & 0xff;
                            } else if (type == 10) {
                                value = values[0] & 0xff;
                                value2 = values[1] & 0xff;
                            }
                        }

                        // Items timed at or after the current moment are dropped but still advance
                        // the index.
                        long currTimestamp = dataHeader.getIndexTime();
                        if (currTimestamp < curTime) {
                            boolean isValid=false;

                            if(value>mValidRange[0]&&value<mValidRange[1]&&value2>mValidRange2[0]&&value2<mValidRange2[1]){
                                isValid=true;
                            }

                            if(isValid){
                                DataItem dataItem = new DataItem();
                                dataItem.timeStamp = currTimestamp;
                                dataItem.value = value;
                                dataItem.value2 = value2;
                                dataItems.add(dataItem);
                            }

                        }
                        dataHeader.itemIndex++;
                        if (dataHeader.itemIndex == dataHeader.itemCount) {
                            // For type 12 only the first block is decoded, and any later bytes are
                            // ignored.
                            if(type == 12){
                                return dataItems;
                            }
                            isHeader = true;
                            nodeLen = DATA_HEADER_LENGTH;
                        }
                    }
                    valuesIndex = 0;
                }
            }
        }

        return dataItems;
    }

    /**
     * Header layout: bytes 0-1 item count, bytes 2-3 a packed date (7-bit year after 2000, 4-bit
     * month, 5-bit day), bytes 4-5 minute of the day, and bytes 6-7 the interval. Bytes 4-5 of
     * 0x02 0x1E are 542 minutes, read as 09:02.
     */
    private static DataHeader parserHeader(byte[] packet,int type){
        DataHeader dataHeader = new DataHeader();
        dataHeader.itemCount = (packet[0] & 0xff) << 8 | packet[1] & 0xff;

        int year = (packet[2] & 0xfe)>>1;
        int month = (packet[2] & 0x01)<<3 |((packet[3])>>5&0x07);
        int day = packet[3]&0x1f;

        int time = (packet[4] & 0xff) << 8 | packet[5] & 0xff;

        // The calendar starts at the current moment in the default time zone, so every field is
        // set explicitly and seconds and milliseconds are zeroed.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.set(Calendar.YEAR, 2000+year);
        gregorianCalendar.set(Calendar.MONTH, month-1);
        gregorianCalendar.set(Calendar.DAY_OF_MONTH, day);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, time/60);
        gregorianCalendar.set(Calendar.MINUTE, time%60);
        gregorianCalendar.set(Calendar.SECOND, 0);
        gregorianCalendar.set(Calendar.MILLISECOND, 0);

        dataHeader.timeStamp = gregorianCalendar.getTimeInMillis();
        int interval = (packet[6] & 0xff) << 8 | packet[7] & 0xff;
        // Type 12 takes the interval as milliseconds; every other type takes it in minutes, so 5
        // becomes 300000 ms.
        if(type == 12){
            dataHeader.timeInterval = interval;
        }else {
            dataHeader.timeInterval = interval*60*1000;
        }
        dataHeader.itemIndex=0;
        return dataHeader;
    }


}

/*
 * Turns stored raw device records into chart values, one per hour or one per day, and maps single
 * readings to localized description strings. getElementHour and getElementDay look up the type in
 * DataManager.RULERS and pack a four-slot interval {dayIndex, dayNumber, startHour, hourCount}.
 * They send type 0 to step sums, type 5 to blood-pressure averages and other types to plain
 * averages, and reject type 2. Each aggregator builds time windows from the local midnight given
 * by getTodayStartCalendar, queries OriginalDataDao once per window and fills one result object
 * per window; a window with no records keeps the object's default values. The sleep path instead
 * merges runs of equal-state records into contiguous segments. Step distance and calories use the
 * current user's height and weight, read through MyApplication.
 */
package cn.lorrovel.htwatch.data;

import android.content.Context;
import android.util.Log;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DataManagerHelper {
    /**
     * While true, a type 2 request to getElementHour or getElementDay throws instead of returning
     * null.
     */
    private static final boolean D=true;
    private static final String TAG = "DataManagerHelper";

    /**
     * Spacing of sleep records in seconds (300). The synthetic segment in getElementHourSleepInner
     * starts 5 of these before a record and lasts 4 of them.
     */
    private static final int SLEEP_TIME_INTERVAL=5 * 60;
    /**
     * Value given to out-of-range sleep records and to every synthetic segment. getElementDaySleep
     * counts segments with this value as light time.
     */
    private static final int SLEEP_START_STATUS=2;

    /**
     *
     * @param type 数据类型，作为 {@link DataManager#RULERS} 的下标
     * @param dayIndex 相对今天的天数偏移
     * @param dayNumber 总共有多少天, [>0]
     * @return DisplayData数组
     * 获取指定小时段中，每个小时的数据。
     */
    public static DisplayData[] getElementHour(int type, int dayIndex, int dayNumber) {
        // The RULERS row supplies startHour in slot 0 and hourCount in slot 1. A type outside the
        // table fails here with an array index error, before the argument check.
        int[] times = DataManager.RULERS[type];
        // hourCount must be positive because every aggregator sizes its array or its loop by it.
        // dayNumber is checked even though the hourly aggregators never read slot 1.
        if (dayNumber <= 0 || times[1] <= 0) {
            throw new IllegalArgumentException("\u5982\u679c\u6ca1\u6709\u5929\u6570\uff0c\u6216\u8005\u6ca1\u6709\u5c0f\u65f6\uff0c\u8ba1\u7b97\u4e0d\u51fa\u6570\u636e");
        }
        // Slot layout shared by every aggregator: 0 is the day offset from today, 1 the number of
        // days, 2 the first hour and 3 the number of hours.
        int[] timeInterval = new int[]{dayIndex, dayNumber, times[0], times[1]};
        // 睡眠类型
        if (type == 2) {
            if (D) {
                throw new IllegalArgumentException("\u4e0d\u53ea\u652f\u6301 TYPE_SLEEP \u7c7b\u578b\u67e5\u8be2");
            }
            return null;
        } else if (type == 0) {
            return getElementHourStep(type, timeInterval);
        } else if(type==5){
            return getElementHourBloodPressure(type, timeInterval);
        } else {
            return getElementHourOther(type, timeInterval);
        }
    }

    /**
     *
     * @param type 数据类型，作为 {@link DataManager#RULERS} 的下标
     * @param dayIndex 相对今天的天数偏移
     * @param dayNumber 总共有多少天,[>0]
     * @return DisplayData数组
     * 获取每天的数据。
     */
    public static DisplayData[] getElementDay(int type, int dayIndex, int dayNumber) {
        int[] times = DataManager.RULERS[type];
        if (dayNumber <= 0 || times[1] <= 0) {
            throw new IllegalArgumentException("\u5982\u679c\u6ca1\u6709\u5929\u6570\uff0c\u6216\u8005\u6ca1\u6709\u5c0f\u65f6\uff0c\u8ba1\u7b97\u4e0d\u51fa\u6570\u636e");
        }
        // Same layout. The day aggregators use slot 1 as the result length and slots 2 and 3 as
        // each day's hour window.
        int[] timeInterval = new int[]{dayIndex, dayNumber, times[0], times[1]};
        // 睡眠类型
        if (type == 2) {
            if (D) {
                throw new IllegalArgumentException("\u4e0d\u53ea\u652f\u6301 TYPE_SLEEP \u7c7b\u578b\u67e5\u8be2");
            }
            return null;
        } else if (type == 0) {
            return getElementDayStep(type, timeInterval);
        }else if(type==5){
            return getElementDayBloodPressure(type, timeInterval);
        } else {
            return getElementDayOther(type, timeInterval);
        }
    }

    /**
     * Array form of getElementHourSleepInner. It returns null rather than an empty array when no
     * segment survives.
     */
    private static DisplayData[] getElementHourSleep(int type, int[] timeInterval) {
        List<SleepDayData> list = getElementHourSleepInner(type, timeInterval);
        if (list != null && list.size() > 0) {
            SleepDayData[] data = new SleepDayData[list.size()];
            for (int i = 0; i < list.size(); i++) {
                data[i] = list.get(i);
            }
            return data;
        }
        return null;
    }

    /**
     * Finds the first sleep-start record in the window, then the matching end record, then loads
     * every record between the two. It folds runs of equal values into contiguous SleepDayData
     * segments and gives each one its share of the total span. Returns null when any of the three
     * queries finds nothing.
     */
    private static List<SleepDayData> getElementHourSleepInner(int type, int[] timeInterval) {
        GregorianCalendar cal = getTodayStartCalendar();
        int dayIndex = timeInterval[0];
        int startHour = timeInterval[2];
        int hourCount = timeInterval[3];
        // The calendar is lenient, so it normalizes an out-of-range day or hour. A dayIndex of -1
        // on the 1st lands on the previous month's last day, and a negative startHour lands on the
        // previous evening.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dayIndex);
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        int startTime = (int) (cal.getTime().getTime() / 1000);
        // The end is hourCount hours after the start. For example, startHour -4 with hourCount 12
        // spans 20:00 of the previous day to 08:00.
        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + hourCount);
        int endTime = (int) (cal.getTime().getTime() / 1000);
        OriginalData startData = OriginalDataDao.getInstance().getSleepStart(startTime, endTime);
        if (startData == null) {
            return null;
        }
        // The search for the end record starts at the found start record, not at the window start.
        OriginalData endData = OriginalDataDao.getInstance().getSleepEnd(startData.getTimeStamp(), endTime);
        if (endData == null) {
            return null;
        }
        int tempEndTime = endData.getTimeStamp();
        List<OriginalData> list = OriginalDataDao.getInstance().getDataBetween(type, startData.getTimeStamp(), tempEndTime);
        if (list == null || list.size() <= 0) {
            return null;
        }

        List<SleepDayData> datas = new ArrayList<SleepDayData>();
        SleepDayData cacheData = null;
        boolean cacheFlag = false;
        // Holds the end of the last closed segment, so each real segment starts where the previous
        // one ended and the segments stay contiguous. The first segment starts at the window
        // start.
        int lastTime = startTime;
        // Counts consecutive value-3 records. Starting at MAX_VALUE makes the very first record
        // trigger the synthetic segment.
        int awakeCount = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            OriginalData tempData = list.get(i);
            if (tempData.getValue() < 1 || tempData.getValue() > 3) {
                // 数据错误，当前值状态置为2
                Log.e(TAG, "\u7761\u7720\u6570\u636e\u72b6\u6001\u503c\u51fa\u9519--> time:" + tempData.getTimeStamp() + "  value:" + tempData.getValue());
                // The value is rewritten in the loaded record, so the run merging below treats the
                // record as a value-2 record.
                tempData.setValue(SLEEP_START_STATUS);
            }
            if (cacheData != null) {
                // A record with the same value stretches the open segment to its timestamp. A
                // single flag-0 record marks the whole segment untransform.
                if (cacheData.value == tempData.getValue()) {
                    cacheFlag |= (tempData.getFlag() == 0);
                    cacheData.endTime = tempData.getTimeStamp();
                } else {
                    // When the value changes, the open segment is closed here, and control falls
                    // through so that this record opens a new segment.
                    cacheData.untransform = cacheFlag;
                    datas.add(cacheData);
                    lastTime = cacheData.endTime;
                    cacheData = null;
                    cacheFlag = false;
                }
            }
            if (cacheData == null) {
                //之前连续醒着至少4条记录时，先插入一段浅睡
                if(awakeCount>=4){
                    cacheData = new SleepDayData();
                    //往前推5个睡眠间隔
                    int startTempTime = tempData.getTimeStamp() - 5 * SLEEP_TIME_INTERVAL;
                    // If the last closed segment has value 3, it is cut back to end where the
                    // synthetic segment begins, but never before its own start. Otherwise the
                    // synthetic start may not come before lastTime.
                    if (datas.size() > 0 && datas.get(datas.size() - 1).value == 3) {
                        SleepDayData tempData2 = datas.get(datas.size() - 1);
                        if (startTempTime < tempData2.startTime) {
                            startTempTime = tempData2.startTime;
                        }
                        tempData2.endTime = startTempTime;
                    } else {
                        if (startTempTime < lastTime) {
                            startTempTime = lastTime;
                        }
                    }
                    cacheData.startTime = startTempTime;
                    //持续4个睡眠间隔
                    startTempTime = startTempTime + 4 * SLEEP_TIME_INTERVAL;
                    // Keeps the synthetic segment ending before the record. The check below keeps
                    // its length from going negative.
                    if (startTempTime >= tempData.getTimeStamp()) {
                        startTempTime = tempData.getTimeStamp() - 1;
                    }
                    cacheData.endTime = startTempTime;
                    if (cacheData.endTime < cacheData.startTime) {
                        cacheData.endTime = cacheData.startTime;
                    }
                    cacheData.value = SLEEP_START_STATUS;

                    //间隔，不是同一类型
                    if (cacheData.value != tempData.getValue()) {
                        datas.add(cacheData);
                        lastTime = cacheData.endTime;
                        cacheData = null;
                    }
                }

                if (cacheData == null) {
                    cacheData = new SleepDayData();
                    cacheData.startTime = lastTime;
                    cacheData.value = tempData.getValue();

                }
                // A segment runs from the previous segment's end up to the timestamp of its latest
                // record.
                cacheData.endTime = tempData.getTimeStamp();
                if (tempData.getFlag() == 0) {
                    cacheFlag = true;
                } else {
                    cacheFlag = false;
                }
            }
            // The last record always flushes the open segment. cacheData is non-null here because
            // the branch above always opens a segment when none is open.
            if (i == list.size() - 1) {
                cacheData.untransform = cacheFlag;
                datas.add(cacheData);
            }

            // The counter is updated after the record is placed, so the threshold check sees the
            // run length before this record.
            if(tempData.getValue()==3){
                awakeCount++;
            }else{
                awakeCount=0;
            }
        }

        if(datas.size()>0){
            // The span runs from the first segment's start to the last segment's end. Each kept
            // segment gets its length divided by this span, so an 1800 s segment in a 7200 s span
            // gives 0.25.
            float totalTimeSpan=datas.get(datas.size()-1).endTime-datas.get(0).startTime;
            for(int i=0;i<datas.size();i++){
                SleepDayData tempData=datas.get(i);
                // Segments with end ≤ start are dropped. The i-- revisits the index that the next
                // element shifts into.
                if(tempData.endTime<=tempData.startTime){
                    datas.remove(i);
                    i--;
                    continue;
                }
                tempData.percent=(tempData.endTime-tempData.startTime)/totalTimeSpan;
            }
        }

        return datas;
    }

    private static DisplayData[] getElementHourStep(int type, int[] timeInterval) {
        // Holds one StepData per hour, starting at startHour. dayNumber is not used on this path.
        StepData[] datas = new StepData[timeInterval[3]];
        GregorianCalendar cal = getTodayStartCalendar();
        int dayIndex = timeInterval[0];
        int startHour = timeInterval[2];
        int hourCount = timeInterval[3];
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dayIndex);
        cal.set(Calendar.HOUR_OF_DAY, startHour);

        // Both values are read once per call and reused for every record.
        float stepLength = getStepLength();
        float weight = getWeight();

        for (int i = 0; i < hourCount; i++) {
            Date startDate = cal.getTime();

            int startTime = (int) (startDate.getTime() / 1000);
            // The same calendar moves forward one hour per bucket, so each bucket starts exactly
            // where the previous one ended.
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);
            int endTime = (int) (cal.getTime().getTime() / 1000);
            // The upper bound is one second before the next bucket's start, so adjacent buckets
            // never share a boundary second.
            List<OriginalData> list = OriginalDataDao.getInstance().getDataBetween(type, startTime, endTime - 1);
            StepData data = new StepData();
            data.time = startTime;
            if (list != null && list.size() > 0) {
                float calorie = 0;
                boolean transformFlag = false;
                int stepCount = 0;
                float kmCount = 0;
                for (OriginalData temp : list) {
                    transformFlag |= (temp.getFlag() == 0);
                    stepCount += temp.getValue();
                    // Distance and calories are computed per record and then summed. The
                    // km2Calories tier therefore follows each record's step count, not the hour's
                    // total.
                    float km = step2Km(temp.getValue(), stepLength);
                    float cal2 = km2Calories(temp.getValue(), km, weight);
                    kmCount += km;
                    calorie += cal2;
                }
                data.untransform = transformFlag;
                data.step = stepCount;
                data.km = kmCount;
                data.calorie = calorie;
            }
            datas[i] = data;
        }
        return datas;
    }

    /**
     * Calories are weight times km times a factor picked by step count: 0.779 below 500 steps,
     * 0.802 below 1000, else 1. For example, 600 steps, 0.42 km and 50 kg give 50×0.802×0.42 ≈
     * 16.84.
     */
    public static float km2Calories(int step, float km, float weight) {
        float calorie = 0;
        if (step < 500) {
            calorie = weight * 0.779f * km;
        } else if (step < 1000) {
            calorie = weight * 0.802f * km;
        } else {
            calorie = km * weight;
        }
        return calorie;
    }

    public static float step2Km(int step, float stepLength) {
        // Steps times the step length from getStepLength, divided by 1000. For example, 1000 steps
        // at 0.7055 give 0.7055.
        return step * stepLength / 1000f;
    }

    private static DisplayData[] getElementHourBloodPressure(int type, int[] timeInterval){
        // Holds one hourly entry per bucket: value averaged into high and value2 averaged into
        // low.
        BloodPressureData[] datas=new BloodPressureData[timeInterval[3]];
        GregorianCalendar cal = getTodayStartCalendar();
        int dayIndex = timeInterval[0];
        int startHour = timeInterval[2];
        int hourCount = timeInterval[3];
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dayIndex);
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        for (int i = 0; i < hourCount; i++) {
            Date startDate = cal.getTime();
            int startTime = (int) (startDate.getTime() / 1000);
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);
            int endTime = (int) (cal.getTime().getTime() / 1000);
            List<OriginalData> list = OriginalDataDao.getInstance().getDataBetween(type, startTime, endTime - 1);
            BloodPressureData data = new BloodPressureData();
            data.time = startTime;
            if (list != null && list.size() > 0) {
                int systolic=0;
                int diastolic=0;
                boolean transformFlag = false;
                for (OriginalData temp : list) {
                    systolic+=temp.getValue();
                    diastolic+=temp.getValue2();
                    transformFlag |= (temp.getFlag() == 0);
                }
                // Integer division truncates the mean, so readings 121 and 124 give 122.
                systolic=systolic/list.size();
                diastolic=diastolic/list.size();
                data.untransform = transformFlag;
                data.high=systolic;
                data.low=diastolic;
            }
            datas[i] = data;
        }
        return datas;
    }

    private static DisplayData[] getElementHourOther(int type, int[] timeInterval) {
        // Follows the same hourly walk as the step path but reports the mean of value per bucket.
        NormalData[] datas = new NormalData[timeInterval[3]];
        GregorianCalendar cal = getTodayStartCalendar();
        int dayIndex = timeInterval[0];
        int startHour = timeInterval[2];
        int hourCount = timeInterval[3];
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dayIndex);
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        for (int i = 0; i < hourCount; i++) {
            Date startDate = cal.getTime();
            int startTime = (int) (startDate.getTime() / 1000);
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);
            int endTime = (int) (cal.getTime().getTime() / 1000);
            List<OriginalData> list = OriginalDataDao.getInstance().getDataBetween(type, startTime, endTime - 1);
            NormalData data = new NormalData();
            data.time = startTime;
            if (list != null && list.size() > 0) {
                int vaule = 0;
                boolean transformFlag = false;
                for (OriginalData temp : list) {
                    vaule += temp.getValue();
                    transformFlag |= (temp.getFlag() == 0);
                }
                // 类型4的平均值四舍五入，其余取整
                if (type == 4) {
                    // For example, readings 70 and 71 average 70.5, which becomes 71 for type 4
                    // and 70 for other types.
                    vaule = Math.round(vaule / (float) list.size());
                } else {
                    vaule = vaule / list.size();
                }
                data.untransform = transformFlag;
                data.value = vaule;
            }
            datas[i] = data;
        }
        return datas;
    }

    private static DisplayData[] getElementDaySleep(int type, int[] timeInterval) {
        // Holds one SleepWeekMonthData per day. Each entry reruns getElementHourSleepInner over
        // that day's window with day offset dayIndex+i.
        SleepWeekMonthData[] datas = new SleepWeekMonthData[timeInterval[1]];
        GregorianCalendar cal = getTodayStartCalendar();
        Date todayDate = cal.getTime();
        for (int i = 0; i < timeInterval[1]; i++) {
            // Resetting to today's midnight on each pass keeps earlier day and hour shifts from
            // piling up across iterations.
            cal.setTime(todayDate);
            int dayIndex = timeInterval[0];
            int startHour = timeInterval[2];
            int hourCount = timeInterval[3];
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dayIndex + i);
            cal.set(Calendar.HOUR_OF_DAY, startHour);
            int startTime = (int) (cal.getTime().getTime() / 1000);
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + hourCount);
            int endTime = (int) (cal.getTime().getTime() / 1000);
            SleepWeekMonthData data = new SleepWeekMonthData();
            // A negative startHour makes the window start on the previous day, so such a day is
            // labelled by the window's end instead.
            if(timeInterval[2]<0){
                data.time = endTime;
            }else{
                data.time = startTime;
            }
            List<SleepDayData> list = getElementHourSleepInner(type, new int[]{timeInterval[0] + i, 1, startHour, hourCount});
            if (list != null && list.size() > 0) {
                int deepTime = 0;
                int lightTime = 0;
                boolean transFlag = false;
                for (int j = 0; j < list.size(); j++) {
                    SleepDayData tempData = list.get(j);
                    int tempTime = (tempData.endTime - tempData.startTime);
                    // Only values 1 and 2 add to the totals; time in value-3 segments is left out.
                    if (tempData.value  == 1) {
                        deepTime += tempTime;
                    } else if (tempData.value  == 2) {
                        lightTime += tempTime;
                    }
                    transFlag |= (tempData.untransform);
                }
                // The total is deep plus light time, in seconds.
                data.value = (deepTime + lightTime);
                data.deepValue = (deepTime);
                data.lightValue = (lightTime);
                data.untransform = transFlag;
            }
            datas[i] = data;
        }
        return datas;
    }

    private static DisplayData[] getElementDayStep(int type, int[] timeInterval) {
        // Holds one StepData per day. Each day sums every record in its startHour to
        // startHour+hourCount window, using the same per-record distance and calorie rules as the
        // hourly path.
        StepData[] datas = new StepData[timeInterval[1]];
        GregorianCalendar cal = getTodayStartCalendar();
        Date todayDate = cal.getTime();

        float stepLength = getStepLength();
        float weight = getWeight();

        for (int i = 0; i < timeInterval[1]; i++) {
            // Resetting to today's midnight keeps each day's window from being offset by the
            // previous iteration's hour shift.
            cal.setTime(todayDate);
            int dayIndex = timeInterval[0];
            int startHour = timeInterval[2];
            int hourCount = timeInterval[3];
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dayIndex + i);
            cal.set(Calendar.HOUR_OF_DAY, startHour);
            int startTime = (int) (cal.getTime().getTime() / 1000);
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + hourCount);
            int endTime = (int) (cal.getTime().getTime() / 1000);
            List<OriginalData> list = OriginalDataDao.getInstance().getDataBetween(type, startTime, endTime - 1);
            StepData data = new StepData();
            data.time = startTime;
            if (list != null && list.size() > 0) {
                boolean transFlag = false;
                int stepCount = 0;
                float stepKm = 0;
                float stepCalorie = 0;
                for (OriginalData temp : list) {
                    transFlag |= (temp.getFlag() == 0);
                    stepCount += temp.getValue();
                    float km = DataManagerHelper.step2Km(temp.getValue(), stepLength);
                    float cal2 = DataManagerHelper.km2Calories(temp.getValue(), km, weight);
                    stepKm += km;
                    stepCalorie += cal2;
                }
                data.untransform = transFlag;
                data.step = stepCount;
                data.km = stepKm;
                data.calorie = stepCalorie;
            }
            datas[i] = data;
        }

        return datas;
    }

    private static DisplayData[] getElementDayOther(int type, int[] timeInterval) {
        // Holds one NormalData per day, each the mean of value over that day's window, rounded for
        // type 4 and truncated otherwise.
        NormalData[] datas = new NormalData[timeInterval[1]];
        GregorianCalendar cal = getTodayStartCalendar();
        Date todayDate = cal.getTime();
        for (int i = 0; i < timeInterval[1]; i++) {
            cal.setTime(todayDate);
            int dayIndex = timeInterval[0];
            int startHour = timeInterval[2];
            int hourCount = timeInterval[3];
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dayIndex + i);
            cal.set(Calendar.HOUR_OF_DAY, startHour);
            int startTime = (int) (cal.getTime().getTime() / 1000);
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + hourCount);
            int endTime = (int) (cal.getTime().getTime() / 1000);
            List<OriginalData> list = OriginalDataDao.getInstance().getDataBetween(type, startTime, endTime - 1);
            NormalData data = new NormalData();
            data.time = startTime;
            if (list != null && list.size() > 0) {
                int vaule = 0;
                boolean transFlag = false;
                for (OriginalData temp : list) {
                    vaule += temp.getValue();
                    transFlag |= (temp.getFlag() == 0);
                }
                // 类型4的平均值四舍五入，其余取整
                if (type == 4) {
                    vaule = Math.round(vaule / (float) list.size());
                } else {
                    vaule = vaule / list.size();
                }
                data.untransform = transFlag;
                data.value = vaule;
            }
            datas[i] = data;
        }
        return datas;
    }

    private static DisplayData[] getElementDayBloodPressure(int type, int[] timeInterval){
        // Holds one BloodPressureData per day, each averaging value and value2 over that day's
        // window with truncating division.
        BloodPressureData[] datas=new BloodPressureData[timeInterval[1]];
        GregorianCalendar cal = getTodayStartCalendar();
        Date todayDate = cal.getTime();

        for (int i = 0; i < timeInterval[1]; i++) {
            cal.setTime(todayDate);
            int dayIndex = timeInterval[0];
            int startHour = timeInterval[2];
            int hourCount = timeInterval[3];
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dayIndex + i);
            cal.set(Calendar.HOUR_OF_DAY, startHour);
            int startTime = (int) (cal.getTime().getTime() / 1000);
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + hourCount);
            int endTime = (int) (cal.getTime().getTime() / 1000);
            List<OriginalData> list = OriginalDataDao.getInstance().getDataBetween(type, startTime, endTime - 1);
            BloodPressureData data = new BloodPressureData();
            data.time = startTime;
            if (list != null && list.size() > 0) {
                int systolic=0;
                int diastolic=0;
                boolean transformFlag = false;
                for (OriginalData temp : list) {
                    systolic+=temp.getValue();
                    diastolic+=temp.getValue2();
                    transformFlag |= (temp.getFlag() == 0);
                }
                // Truncating division, as on the hourly path.
                systolic=systolic/list.size();
                diastolic=diastolic/list.size();
                data.untransform = transformFlag;
                data.high=systolic;
                data.low=diastolic;
            }
            datas[i] = data;
        }
        return datas;
    }

    /**
     * Current local date at 00:00:00.000 in the default time zone. Every window above is an offset
     * from this.
     */
    public static GregorianCalendar getTodayStartCalendar() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static float getStepLength(){
        User user2=MyApplication.getInstance().getLoginUser();
        float height=0;
        boolean gender=false;
        if(user2!=null){
            height=user2.getHeight();
            gender=user2.getSex()==0;
        }
        // The factor depends on whether getSex() is 0. The result is clamped to 30..100 and then
        // divided by 100. For example, height 170 with 0.415 gives 70.55, so the step length is
        // 0.7055. A missing user gives height 0, which is clamped to 30, giving 0.30.
        float stepLength=height*(gender? 0.415f : 0.413f);
        if(stepLength<30){
            stepLength=30;
        }
        if(stepLength>100){
            stepLength=100;
        }
        stepLength=stepLength/100f;
        return stepLength;
    }

    public static float getWeight(){
        User user2=MyApplication.getInstance().getLoginUser();
        float weight=0;
        if(user2!=null){
            weight=user2.getWeight();
        }
        // A missing user or a stored weight of 0 both fall back to 50.
        if(weight==0){
            weight=50;
        }
        return weight;
    }

    public static double round(double value, int places, int roundingMode) {
        // new BigDecimal(double) keeps the double's exact binary value, and roundingMode is one of
        // BigDecimal's int rounding constants. For example, 1.23456 with 2 places and
        // ROUND_HALF_UP gives 1.23.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, roundingMode);
        return bd.doubleValue();

    }

    public static String getHRDes(Context context,int data){
        String des;
        // Bands: below 60 is low, 60 to 100 inclusive is normal, above 100 is high; so 100 is
        // normal and 101 is high.
        if(data<60){
            des=context.getString(R.string.heart_low);
        }else if(data<=100){
            des=context.getString(R.string.heart_normal);
        }else {
            des=context.getString(R.string.heart_high);
        }
        return des;
    }

    public static String getOxygenDes(Context context,int spo2){
        String des;
        // Bands: below 96 is low, 96 to 99 is normal, and 100 or more picks the high string.
        if(spo2<96){
            des=context.getString(R.string.oxygen_low);
        }else if(spo2<100){
            des=context.getString(R.string.oxygen_normal);
        }else {
            des=context.getString(R.string.oxygen_high);
        }
        return des;
    }

    /**
     * Multiply kilometres by this to get miles.
     */
    public final static float KM_TO_MI=0.6213712f;

    public static String getRespiratoryRateDes(Context context,int rate,int hr){
        String des;
        // Rate bands depend on getHrState. With heart state 1, 12 to 24 is normal; with state 2,
        // 24 to 55 is normal; below the band is low and above it is high. State 3 (heart rate
        // below 55) matches no band and ends in normal. For example, heart rate 80 with rate 30 is
        // high, while heart rate 110 with rate 30 is normal.
        if((getHrState(hr)==1&&rate<=24&&rate>=12)
                ||(getHrState(hr)==2&&rate>=24&&rate<=55)){
            des=context.getString(R.string.respiratory_rate_normal);
        }else if((getHrState(hr)==1&&rate<12)
                ||(getHrState(hr)==2&&rate<24)){
            des=context.getString(R.string.respiratory_rate_low);
        }else if((getHrState(hr)==1&&rate>24)
                ||(getHrState(hr)==2&&rate>55)){
            des=context.getString(R.string.respiratory_rate_high);
        }else {
            des=context.getString(R.string.respiratory_rate_normal);
        }
        return des;
    }

    /*
    低血压		高压<110		低压<65
    正常血压		高压110-135	低压65-90
    高血压		高压>135		低压>90
    收缩压与舒张压分别定级，取两者中较低的等级
     */
    public static String getBloodPressureDes(Context context,int shousuo,int shuzhang){
        int shousuoState;
        int shuzhangState;
        if(shousuo<110){
            shousuoState=1;
        }else if(shousuo<=135){
            shousuoState=2;
        }else {
            shousuoState=3;
        }

        if(shuzhang<65){
            shuzhangState=1;
        }else if(shuzhang<=90){
            shuzhangState=2;
        }else {
            shuzhangState=3;
        }
        // Example: 140/60 gives systolic state 3 and diastolic state 1, and the minimum, 1,
        // selects the low string.
        int state=Math.min(shousuoState,shuzhangState);
        String des;
        if(state==1){
            des=context.getString(R.string.blood_pressure_low);
        }else if(state==2){
            des=context.getString(R.string.blood_pressure_normal);
        }else {
            des=context.getString(R.string.blood_pressure_high);
        }
        return des;
    }

     /*
    等级1 不少于8个小时的，表示精力充沛
    等级2 6到8个小时的，或没有数据，表示一般
    等级3 5到6个小时的，表示疲劳
    等级4 小于5个小时的，表示疲惫
     */
     public static String getFatigueDes(Context context,int sleepSecond){
         String des;
         // A value of zero or below picks the same string as 6 to 8 hours.
         if(sleepSecond<=0){
             des=context.getString(R.string.fatigue_level2);
         }else {
             // Seconds become fractional hours, so 19800 s is 5.5 h and selects level 3.
             float sleep=sleepSecond/3600f;
             if(sleep<5){
                 des=context.getString(R.string.fatigue_level4);
             }else if(sleep<6){
                 des=context.getString(R.string.fatigue_level3);
             }else if(sleep<8){
                 des=context.getString(R.string.fatigue_level2);
             }else {
                 des=context.getString(R.string.fatigue_level1);
             }
         }
         return des;
     }

     /*
     等级1 不少于8个小时的，表示积极乐观
     等级2 6到8个小时的，或没有数据，表示平和
     等级3 5到6个小时的，表示一般
     等级4 小于5个小时的，表示情绪不稳定
     */
    public static String getEmotionDes(Context context,int sleepSecond){
        String des;
        if(sleepSecond<=0){
            des=context.getString(R.string.emotion_level2);
        }else {
            // Same conversion and thresholds as getFatigueDes. For example, 28800 s is exactly 8 h
            // and selects level 1.
            float sleep=sleepSecond/3600f;
            if(sleep<5){
                des=context.getString(R.string.emotion_level4);
            }else if(sleep<6){
                des=context.getString(R.string.emotion_level3);
            }else if(sleep<8){
                des=context.getString(R.string.emotion_level2);
            }else {
                des=context.getString(R.string.emotion_level1);
            }
        }
        return des;
    }

     //等级1 55-100表示正常
     //等级2 >100表示较高
     //等级3 <55 表示较低
     private static int getHrState(int hrValue){
         // Returns 3 below 55, 1 for 55 to 100 and 2 above 100. getRespiratoryRateDes reads it to
         // choose its rate bands.
         int state;
         if(hrValue<55){
             state=3;
         }else if(hrValue<=100){
             state=1;
         }else {
             state=2;
         }
         return state;
     }
}

/*
 * Turns raw sleep readings (type 2; value 1 deep, 2 light, 3 awake) into display data.
 * getElementHour returns the segment timeline of one night window, and getElementDay repeats that
 * per day and sums deep and light seconds. Both go through getElementHourSleepInner, which
 * computes the window, reads rows through OriginalDataDao, merges runs of equal readings into
 * segments, fills gaps and gives each segment its share of the night. Windows come from RULERS
 * {startHour, startMinute, endHour, endMinute}, shifted by a day index relative to today. Static
 * helpers also test the current clock against sleep windows and report whether today's window
 * holds any raw sleep rows.
 */
package cn.lorrovel.htwatch.data;

import cn.lorrovel.htwatch.utils.DataSp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SleepDataManagerHelper {
    private static final String TAG = "SleepDataManagerHelper";

    //睡眠转换的标准时间
    private static final int[] RULERS = {-3, 30, 12, 0};
    private static final int SLEEP_TIME_INTERVAL = 5 * 60;  //睡眠 ,每 5 分钟一个数据

    private static final int SLEEP_START_STATUS = 2;

    /**
     * Only type 2 is accepted; any other type throws IllegalArgumentException. Returns the
     * segments of the window for day dayIndex, or null when the window has no non-awake reading.
     */
    public static DisplayData[] getElementHour(int type, int dayIndex, int dayElementCount) {
        if (type != 2) {
            throw new IllegalArgumentException("只支持 TYPE_SLEEP 类型查询");
        }
        // On a lenient calendar, hour -3 with minute 30 rolls back from midnight to 21:30 of the
        // previous day, so each day's window runs from 21:30 the evening before to 12:00 that day.
        int[] params = {
                dayIndex,
                dayElementCount,
                RULERS[0],
                RULERS[1],
                RULERS[2],
                RULERS[3]
        };
        List<SleepDayData> sleepDayDataList = getElementHourSleepInner(type, params);
        if (sleepDayDataList != null && sleepDayDataList.size() > 0) {
            // The list is copied into a SleepDayData array, which is returned as DisplayData[]
            // through array covariance.
            SleepDayData[] sleepDayDatas = new SleepDayData[sleepDayDataList.size()];
            for (int i = 0; i < sleepDayDataList.size(); i++) {
                sleepDayDatas[i] = sleepDayDataList.get(i);
            }
            return sleepDayDatas;
        }
        return null;
    }

    /**
     * Returns exactly dayElementCount summaries, one per consecutive day from dayIndex; days
     * without sleep keep zero values but still carry a time.
     */
    public static DisplayData[] getElementDay(int type, int dayIndex, int dayElementCount) {
        if (type != 2) {
            throw new IllegalArgumentException("只支持 TYPE_SLEEP 类型查询");
        }
        int[] params = {
                dayIndex,
                dayElementCount,
                RULERS[0],
                RULERS[1],
                RULERS[2],
                RULERS[3]
        };
        return getElementDaySleep(type, params);
    }


    // params: {起始天偏移, 天数, 开始小时, 开始分钟, 结束小时, 结束分钟}
    private static DisplayData[] getElementDaySleep(int type, int[] params) {
        // params[1] fixes the array length; slot i covers day params[0] + i.
        SleepWeekMonthData[] data = new SleepWeekMonthData[params[1]];
        GregorianCalendar calendar = DataManagerHelper.getTodayStartCalendar();
        Date startDate = calendar.getTime();

        Date date;
        boolean untransform;
        int startTime;
        int endTime;
        List<SleepDayData> sleepDayDataList;
        SleepDayData sleepDayData;
        for (int i = 0; i < params[1]; i++) {
            // Each pass restarts from today's start before moving the day, so offsets never pile
            // up across iterations.
            calendar.setTime(startDate);
            // Adding to DAY_OF_MONTH relies on leniency to cross month ends; for example, the 1st
            // with offset -1 becomes the last day of the previous month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) +
                    params[0] + i);
            date = calendar.getTime();
            calendar.set(Calendar.HOUR_OF_DAY, params[2]);
            calendar.set(Calendar.MINUTE, params[3]);
            startTime = (int) (calendar.getTime().getTime() / 1000);
            // The saved midnight lets the end time be set from the same base as the start time.
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, params[4]);
            calendar.set(Calendar.MINUTE, params[5]);
            endTime = (int) (calendar.getTime().getTime() / 1000);

            data[i] = new SleepWeekMonthData();
            // A negative start hour means the window opens the previous evening, so the entry is
            // labelled with its end time, which falls on the day itself; otherwise the start time
            // is used.
            if (params[2] < 0) {
                data[i].time = endTime;
            } else {
                data[i].time = startTime;
            }
            // Each day is one inner call with a day count of 1 and the same window rules.
            sleepDayDataList = getElementHourSleepInner(type, new int[]{
                    params[0] + i,
                    1,
                    params[2],
                    params[3],
                    params[4],
                    params[5]
            });
            if (sleepDayDataList != null && sleepDayDataList.size() > 0) {
                int deepSecond = 0, lightSecond = 0, time;
                untransform = false;
                for (int j = 0; j < sleepDayDataList.size(); j++) {
                    sleepDayData = sleepDayDataList.get(j);
                    // Only deep (1) and light (2) seconds are summed. For example, deep 3600 s,
                    // light 7200 s and awake 900 s give value 10800.
                    time = sleepDayData.endTime - sleepDayData.startTime;
                    if (sleepDayData.value == 1) {
                        deepSecond += time;
                    } else if (sleepDayData.value == 2) {
                        lightSecond += time;
                    }

                    // A day is flagged untransform when any of its segments is.
                    untransform |= sleepDayData.untransform;
                }
                data[i].value = deepSecond + lightSecond;
                data[i].deepValue = deepSecond;
                data[i].lightValue = lightSecond;
                data[i].untransform = untransform;
            }
        }
        return data;
    }

    /**
     * Returns null when the window has no non-awake reading; otherwise the segment list, which can
     * be empty once the last pass drops zero-length segments.
     */
    private static List<SleepDayData> getElementHourSleepInner(int type, int[] params) {
        GregorianCalendar calendar = DataManagerHelper.getTodayStartCalendar();
        int tempDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, tempDay + params[0]);
        // Midnight of the target day, kept so the end time is set from the same base after the
        // start time moves the calendar.
        long startTimeMills = calendar.getTimeInMillis();

        int startTime;
        int endTime;

        calendar.set(Calendar.HOUR_OF_DAY, params[2]);
        calendar.set(Calendar.MINUTE, params[3]);
        startTime = (int) (calendar.getTime().getTime() / 1000);

        calendar.setTimeInMillis(startTimeMills);
        calendar.set(Calendar.HOUR_OF_DAY, params[4]);
        calendar.set(Calendar.MINUTE, params[5]);
        endTime = (int) (calendar.getTime().getTime() / 1000);

        OriginalData originalDataStart = OriginalDataDao.getInstance().getSleepStart(startTime, endTime);
        if (originalDataStart == null) return null;
        // The end search starts at the first non-awake reading, so the narrowed range can never be
        // inverted.
        OriginalData originalDataEnd = OriginalDataDao.getInstance().getSleepEnd(originalDataStart.getTimeStamp(), endTime);
        if (originalDataEnd == null) return null;

        //可能数据库中不止只有昨天到今天的数据，所以必须限定查询语句中的时间范围。
        List<OriginalData> originalDataList = OriginalDataDao.getInstance()
                .getDataBetween(type, originalDataStart.getTimeStamp(), originalDataEnd.getTimeStamp());
        // Awake readings before the first or after the last non-awake reading are not in this
        // list.
        if (originalDataList != null && originalDataList.size() > 0) {
            List<SleepDayData> sleepDayDataList = new ArrayList<>();
            // status counts consecutive awake readings up to the current position.
            int status = 0;
            int firstDataTimeStamp = originalDataList.get(0).getTimeStamp();
            //开始睡眠前的数据条数
            if (firstDataTimeStamp > startTime) {
                // The range ends at firstDataTimeStamp inclusive, so the first list reading is
                // counted too. Any earlier readings in the window are awake, since the first list
                // reading is the earliest non-awake one. For example, three awake readings before
                // it give status 4.
                List<OriginalData> tempOriginalDataList = OriginalDataDao.getInstance()
                        .getDataBetween(type, startTime, firstDataTimeStamp);
                if (tempOriginalDataList != null) {
                    status += tempOriginalDataList.size();
                }
            }

            SleepDayData sleepDayData = null;
            boolean untransform = false;
            OriginalData originalData;
            for (int i = 0; i < originalDataList.size(); i++) {
                originalData = originalDataList.get(i);
                //检验数据的合法性
                if (originalData.getValue() < 1 ||
                        originalData.getValue() > 3) {
                    // Values outside 1..3 are treated as light sleep; this changes the loaded
                    // object only, not the stored row.
                    originalData.setValue(2);
                }
                //处理中
                if (sleepDayData != null) {
                    //和上一个状态相同
                    if (sleepDayData.value == originalData.getValue()) {
                        // A reading equal to the open segment's value extends it to this
                        // timestamp; untransform stays set once any merged reading has flag 0.
                        untransform |= originalData.getFlag() == 0;
                        sleepDayData.endTime = originalData.getTimeStamp();
                    } else {
                        //和上一个状态不相同，结束上一个状态
                        sleepDayData.untransform = untransform;
                        // A different value closes the open segment, and the code below opens a
                        // new one for this reading.
                        sleepDayDataList.add(sleepDayData);
                        sleepDayData = null;
                        untransform = false;
                    }
                }
                if (sleepDayData == null) {
                    //如果 status >= 4，表示之前至少有 4 组清醒，根据规则先插入一段浅睡
                    if (status >= 4) {
                        // After four or more awake readings, a light segment is put before this
                        // reading. For a reading at 01:00 it runs from 25 minutes earlier for 20
                        // minutes, 00:35 to 00:55, capped at one second before the reading.
                        sleepDayData = new SleepDayData();
                        int pre_start_sleep_time_sub = 25 * 60; //从数据前 25 分钟开始
                        int pre_start_sleep_time_sub_min = 20 * 60; //浅睡持续 20 分钟

                        int startSleepTime = originalData.getTimeStamp() - pre_start_sleep_time_sub;

                        //没有之前的分段时，开始时间不能早于 startTime
                        if (sleepDayDataList.size() <= 0) {
                            if (startSleepTime < startTime) {
                                startSleepTime = startTime;
                            }
                        } else {
                            SleepDayData preSleepDayData = sleepDayDataList.get(sleepDayDataList.size() - 1);
                            //上一组是清醒，截断其结束时间
                            if (preSleepDayData.value == 3) {
                                //上一组清醒最大结束时间（startSleepTime<= preSleepDayData.endTime）
                                if (startSleepTime < preSleepDayData.startTime) {
                                    startSleepTime = preSleepDayData.startTime;
                                }
                                // The preceding awake segment is cut back to where the light
                                // segment begins, but never before its own start.
                                preSleepDayData.endTime = startSleepTime;

                            } else {
                                //startSleepTime不能小于上一组的结束时间
                                if (startSleepTime < preSleepDayData.endTime) {
                                    startSleepTime = preSleepDayData.endTime;
                                }
                            }
                        }
                        sleepDayData.startTime = startSleepTime;
                        //浅睡的结束时间不能超出 originalData.getTimeStamp()
                        int endSleepTime = startSleepTime + pre_start_sleep_time_sub_min;
                        if (endSleepTime >= originalData.getTimeStamp()) {
                            endSleepTime = originalData.getTimeStamp() - 1;
                        }
                        sleepDayData.endTime = endSleepTime;
                        // The clamps can push the start past the capped end. The end is then set
                        // equal to the start, and the last pass drops such zero-length segments.
                        if (sleepDayData.endTime < sleepDayData.startTime) {
                            sleepDayData.endTime = sleepDayData.startTime;
                        }
                        sleepDayData.value = 2;
                        // If this reading is also light, the inserted segment stays open and the
                        // reading extends it instead of starting a new one.
                        if (sleepDayData.value != originalData.getValue()) {
                            //与当前状态不一致，需要添加一条数据
                            sleepDayDataList.add(sleepDayData);
                            sleepDayData = null;
                        }
                    }
                    if (sleepDayData == null) {
                        // A new segment starts five minutes before its reading, one reading
                        // interval, limited by the window start or the previous segment's end.
                        int time_sub = 5 * 60; //新分段从数据前 5 分钟开始
                        int startSleepTime = originalData.getTimeStamp() - time_sub;
                        //没有之前的分段时，开始时间不能早于 startTime
                        if (sleepDayDataList.size() <= 0) {
                            if (startSleepTime < startTime) {
                                startSleepTime = startTime;
                            }
                        } else {
                            SleepDayData preSleepDayData = sleepDayDataList.get(sleepDayDataList.size() - 1);
                            //startSleepTime不能小于上一组睡眠的结束时间
                            if (startSleepTime < preSleepDayData.endTime) {
                                // Overlap with the previous segment is removed by starting at its
                                // end.
                                startSleepTime = preSleepDayData.endTime;
                            } else {
                                //上一组睡眠的结束时间距本次上传的数据有 15 分钟以上的时间，需要添加一条数据
                                if (startSleepTime - preSleepDayData.endTime > 15 * 60) {
                                    //如果上一组睡眠是清醒，则延长其结束时间
                                    if (preSleepDayData.value == 3) {
                                        // Gaps over 15 minutes become awake time: an awake
                                        // previous segment is stretched over them, an awake
                                        // reading starts at the previous end, and otherwise a
                                        // separate awake segment fills them. For example, if light
                                        // ends at 01:00, a deep reading at 01:30 starts at 01:25
                                        // and awake 01:00-01:25 is added.
                                        preSleepDayData.endTime = startSleepTime;
                                    } else {
                                        //原始数据如果是清醒，则从上一组的结束时间开始
                                        if (originalData.getValue() == 3) {
                                            startSleepTime = preSleepDayData.endTime;
                                        } else {
                                            //中间的空档作为清醒
                                            SleepDayData traverseSleepDayData = new SleepDayData();
                                            traverseSleepDayData.startTime = preSleepDayData.endTime;
                                            traverseSleepDayData.endTime = startSleepTime;
                                            traverseSleepDayData.value = 3;
                                            sleepDayDataList.add(traverseSleepDayData);
                                        }
                                    }
                                } else {
                                    // Gaps of 15 minutes or less go to the previous segment. For
                                    // example, if light ends at 01:00, a reading at 01:15 starts
                                    // at 01:10 and the light segment is stretched to 01:10.
                                    preSleepDayData.endTime = startSleepTime;
                                }

                            }
                        }

                        sleepDayData = new SleepDayData();
                        sleepDayData.startTime = startSleepTime;
                        sleepDayData.value = originalData.getValue();
                    }
                    sleepDayData.endTime = originalData.getTimeStamp();

                    // A newly opened segment's untransform starts from this reading's flag alone;
                    // later merged readings can only set it.
                    if (originalData.getFlag() == 0)
                        untransform = true;
                    else
                        untransform = false;
                }
                // The last reading always leaves a segment open, and it is closed here.
                if (i == originalDataList.size() - 1) {
                    sleepDayData.untransform = untransform;
                    sleepDayDataList.add(sleepDayData);
                }

                // Any non-awake reading resets the run of awake readings.
                if (originalData.getValue() == 3) {
                    status += 1;
                } else {
                    status = 0;
                }
            }

            if (sleepDayDataList.size() > 0) {
                // totalTime spans the first start to the last end, awake time included, so each
                // percent is a share of the whole night.
                float totalTime = sleepDayDataList.get(sleepDayDataList.size() - 1).endTime - sleepDayDataList.get(0).startTime;
                for (int i = 0; i < sleepDayDataList.size(); i++) {
                    sleepDayData = sleepDayDataList.get(i);
                    // Segments with zero or negative length are removed; i-- keeps the loop from
                    // skipping the element that shifts into the removed slot.
                    if (sleepDayData.endTime <= sleepDayData.startTime) {
                        sleepDayDataList.remove(i);
                        i--;
                    } else {
                        sleepDayData.percent = (sleepDayData.endTime - sleepDayData.startTime) / totalTime;
                    }
                }
            }

            return sleepDayDataList;
        }
        return null;
    }

    /**
     * 当前时间是否在睡眠监测的时间段内
     *
     * @param timesRulers 包含一个自定义的间隔时间 {hourStart，minuteStart，hourStop,minuteStop}
     * @return true 在睡眠时间段内
     */
    public static boolean isCurrentInSleepMonitorTime(int[] timesRulers) {
        // Anything other than a four-element array gives false.
        if (timesRulers == null || timesRulers.length != 4) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int startMinutes = timesRulers[0] * 60 + timesRulers[1];
        int endMinutes = timesRulers[2] * 60 + timesRulers[3];
        // A window inside one day is checked directly, with both ends inclusive.
        if (startMinutes < endMinutes) {
            return minutes >= startMinutes && minutes <= endMinutes;
        } else {
            // A window that crosses midnight is unrolled by adding a day to times before the start
            // and to the end. With {21,30,8,0}, 02:00 becomes 1560 ≤ 1920, so true, and 12:00
            // becomes 2160, so false. Equal start and end land here and always give true.
            if (minutes < startMinutes) {
                minutes += 24 * 60;
            }
            endMinutes += 24 * 60;
            return minutes <= endMinutes;
        }
    }

    /**
     * 检查该时间是否应该提示用户佩戴手表进行睡眠监测。
     * 4点-12点
     *
     * @return 是否要提醒佩戴手表进行睡眠检测
     */
    public static boolean shouldShowSleepTips1() {
        Calendar calendar = Calendar.getInstance();
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Inside 04:00-12:00, both ends included, DataSp decides; outside that range the answer is
        // false.
        if (minutes >= 4 * 60 && minutes <= 12 * 60) {
            return DataSp.getInstance().shouldSleepMonitorToday();
        }
        return false;
    }

    /**
     * 检查该时间是否应该提示用户佩戴手表进行睡眠监测。
     * 21.30-4.0
     *
     * @return 是否要提醒佩戴手表进行睡眠检测
     */
    public static boolean shouldShowSleepTips2() {
        Calendar calendar = Calendar.getInstance();
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Both 21:30 and 04:00 are excluded, so the range is 21:31 through 03:59.
        return minutes > (21 * 60 + 30) || minutes < 4 * 60;
    }

    /**
     * 查询睡眠监测数据
     *
     * @return 今天的睡眠时段内没有原始睡眠数据时返回 true
     */
    public static boolean noOriginalSleepData() {
        // This is the same RULERS window as getElementHour with dayIndex 0: 21:30 yesterday to
        // 12:00 today on a lenient calendar.
        GregorianCalendar todayStartCalendar = DataManagerHelper.getTodayStartCalendar();
        long startTimeMills = todayStartCalendar.getTimeInMillis();

        int startTime;
        int endTime;

        todayStartCalendar.set(Calendar.HOUR_OF_DAY, RULERS[0]);
        todayStartCalendar.set(Calendar.MINUTE, RULERS[1]);
        startTime = (int) (todayStartCalendar.getTime().getTime() / 1000);

        todayStartCalendar.setTimeInMillis(startTimeMills);
        todayStartCalendar.set(Calendar.HOUR_OF_DAY, RULERS[2]);
        todayStartCalendar.set(Calendar.MINUTE, RULERS[3]);
        endTime = (int) (todayStartCalendar.getTime().getTime() / 1000);

        // Awake readings count as data here, unlike in getSleepStart, which skips value 3.
        boolean hasData = OriginalDataDao.getInstance().hasDataBetween(2, startTime, endTime);
        return !hasData;
    }


}

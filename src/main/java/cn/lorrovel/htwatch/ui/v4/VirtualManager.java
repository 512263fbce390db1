/*
 * Generates random sample records (OriginalData) and hands them to DataManager for storage. The
 * methods that take a Context each fill a whole day at a 10-minute step. They check a date string
 * in the default SharedPreferences, so a day's batch is skipped once that date is stored. The
 * methods that take a timestamp each build one unsaved record for a second chosen by the caller.
 * Each record carries a numeric type code (3, 4, 5 or 6) and a value range fixed by its method,
 * and timestamps are epoch seconds cast to int.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.DataManagerHelper;
import cn.lorrovel.htwatch.data.OriginalData;
import cn.lorrovel.htwatch.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class VirtualManager {
    /**
     * Shared by the single-record factories; the day-filling methods each create their own local
     * Random instead.
     */
    private static final Random rand = new Random();

    public static final boolean HR = true;
    public static final boolean OXYGEN = true;
    public static final boolean BLOOD_PRESSURE = true;
    public static final boolean RESPIRATORY_RATE = true;

    /**
     * Fills the day dayOffset days from today with type-3 records whose values are 1..119, since
     * nextInt(119) gives 0..118 plus 1. The guard compares only today's date with the stored
     * marker, so a second call on the same date returns without work, whatever the offset.
     */
    public static void createHR(Context context,int dayOffset){
        String todayDateStr = Utils.getTodayDateStr();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String lastVirtualHR = sharedPreferences.getString("virtual_hr","");
        if(todayDateStr.equals(lastVirtualHR)){
            return;
        }

        List<OriginalData> originalDataList = new ArrayList<>();

        GregorianCalendar calendar = DataManagerHelper.getTodayStartCalendar();
        // Adding to DAY_OF_MONTH relies on the lenient calendar rolling across month and year
        // ends, e.g. day 31 plus 1 becomes the 1st of the next month.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+dayOffset);
        int startTimeInt = (int)(calendar.getTimeInMillis() / 1000);
        // Hour 24 rolls to midnight of the following day, and subtracting one second ends the
        // range at 23:59:59. A 24-hour day therefore yields 144 samples, at offsets 0 to 85800 s.
        calendar.set(Calendar.HOUR_OF_DAY,24);
        int endTimeInt = (int)(calendar.getTimeInMillis() / 1000) - 1;

        Random rand = new Random();
        for(int timeInt = startTimeInt; timeInt <= endTimeInt;timeInt+=10*60){
            OriginalData data = new OriginalData();
            data.setTimeStamp(timeInt);
            data.setType(3);
            data.setValue(rand.nextInt(119) + 1);
            originalDataList.add(data);
        }
        // The marker is written before persisting, so the date counts as done even if persisting
        // then fails.
        sharedPreferences.edit().putString("virtual_hr",todayDateStr).apply();
        DataManager.getInstance().persistentOriginalData(originalDataList);
    }

    /**
     * Fills today with type-4 records whose values are 96..99. Here the end bound is next midnight
     * itself, so a 24-hour day gives 145 samples, the last at 00:00 of the following day.
     */
    private static void createOxygen(Context context){
        String todayDateStr = Utils.getTodayDateStr();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String lastStr = sharedPreferences.getString("virtual_oxygen","");
        if(todayDateStr.equals(lastStr)){
            return;
        }
        List<OriginalData> originalDataList = new ArrayList<>();
        GregorianCalendar calendar = DataManagerHelper.getTodayStartCalendar();
        int startTimeInt = (int)(calendar.getTimeInMillis() / 1000);
        calendar.set(Calendar.HOUR_OF_DAY,24);
        int endTimeInt = (int)(calendar.getTimeInMillis() / 1000);

        Random rand = new Random();
        for(int timeInt = startTimeInt; timeInt <= endTimeInt;timeInt+=10*60){
            OriginalData data = new OriginalData();
            data.setTimeStamp(timeInt);
            data.setType(4);
            data.setValue(rand.nextInt(4) + 96);
            originalDataList.add(data);
        }
        sharedPreferences.edit().putString("virtual_oxygen",todayDateStr).apply();
        DataManager.getInstance().persistentOriginalData(originalDataList);
    }

    /**
     * Fills today with type-6 records whose values are 10..29, at 10-minute steps up to and
     * including next midnight. It returns early when the "virtual_oxygen" preference already holds
     * today's date, and it stores no date of its own.
     */
    private static void createRespiratoryRate(Context context){
        String todayDateStr = Utils.getTodayDateStr();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String lastStr = sharedPreferences.getString("virtual_oxygen","");
        if(todayDateStr.equals(lastStr)){
            return;
        }
        List<OriginalData> originalDataList = new ArrayList<>();
        GregorianCalendar calendar = DataManagerHelper.getTodayStartCalendar();
        int startTimeInt = (int)(calendar.getTimeInMillis() / 1000);
        calendar.set(Calendar.HOUR_OF_DAY,24);
        int endTimeInt = (int)(calendar.getTimeInMillis() / 1000);

        Random rand = new Random();
        for(int timeInt = startTimeInt; timeInt <= endTimeInt;timeInt+=10*60){
            OriginalData data = new OriginalData();
            data.setTimeStamp(timeInt);
            data.setType(6);
            data.setValue(rand.nextInt(20) + 10);
            originalDataList.add(data);
        }
        DataManager.getInstance().persistentOriginalData(originalDataList);
    }

    /**
     * Fills today with type-5 records that carry two values. The base is the logged-in user's
     * systolic number, or 125 when there is no user or the number is 10 or less. The base is
     * lowered by 10, value is base plus 0..19, and value2 is value minus 0..19, kept non-negative
     * by Math.abs. Example: systolic 130 gives base 120, so value falls in 120..139.
     */
    private static void createBloodPressure(Context context){
        String todayDateStr = Utils.getTodayDateStr();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String lastStr = sharedPreferences.getString("virtual_oxygen","");
        if(todayDateStr.equals(lastStr)){
            return;
        }
        List<OriginalData> originalDataList = new ArrayList<>();
        GregorianCalendar calendar = DataManagerHelper.getTodayStartCalendar();
        int startTimeInt = (int)(calendar.getTimeInMillis() / 1000);
        calendar.set(Calendar.HOUR_OF_DAY,24);
        int endTimeInt = (int)(calendar.getTimeInMillis() / 1000);

        Random rand = new Random();
        User user = MyApplication.getInstance().getLoginUser();
        int sys_bp = 0;
        if(user != null){
            sys_bp = user.getSystolicNum();
            int dia_bp = user.getSystolicNum();
        }
        if(sys_bp <= 10){
            sys_bp = 125;
            sys_bp -= 10;
        }else{
            sys_bp -= 10;
        }
        for(int timeInt = startTimeInt; timeInt <= endTimeInt;timeInt+=10*60){
            OriginalData data = new OriginalData();
            data.setTimeStamp(timeInt);
            data.setType(5);
            data.setValue(sys_bp + rand.nextInt(20));
            data.setValue2(Math.abs(data.getValue() - rand.nextInt(20)));
            originalDataList.add(data);
        }
        DataManager.getInstance().persistentOriginalData(originalDataList);
    }

    /**
     * Builds one unsaved type-4 record for the given second, with a value of 96..99.
     */
    public static OriginalData createOxygen(int timeStamp){
        OriginalData originalData = new OriginalData();
        originalData.setTimeStamp(timeStamp);
        originalData.setType(4);
        originalData.setValue(96 + rand.nextInt(4));
        return originalData;
    }

    /**
     * Builds one unsaved type-5 record whose value and value2 are the first two entries of the
     * array BloodPressureAlgorithm returns for these inputs. That array must hold at least two
     * elements.
     */
    public static OriginalData createBloodPressure(int timeStamp, boolean isMale,
                                                   int leftPPG,int rightPPG,int leftAS,int rightAS, int height, int weight,
                                                   int age){
        OriginalData originalData = new OriginalData();
        originalData.setTimeStamp(timeStamp);
        originalData.setType(5);
        int[] values = BloodPressureAlgorithm.get_virtual_bp_data(isMale,leftPPG,
                rightPPG,leftAS,rightAS,height,weight,age);
        originalData.setValue(values[0]);
        originalData.setValue2(values[1]);
        return originalData;
    }

    /**
     * Builds one unsaved type-6 record with a value of 10..29.
     */
    public static OriginalData createRespiratoryRate(int timeStamp){
        OriginalData data = new OriginalData();
        data.setTimeStamp(timeStamp);
        data.setType(6);
        data.setValue(10 + rand.nextInt(20));
        return data;
    }
}

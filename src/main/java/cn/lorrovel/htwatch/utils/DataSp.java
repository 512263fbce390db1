/*
 * Keeps per-user health readings, display unit choices, the day's activity totals and
 * firmware-update bookkeeping in one CommonSp store named "data_sp", reached through a single
 * shared instance. Most keys are a base name with the logged-in user's guest id appended, so each
 * account gets its own values and a logged-out session falls back to the suffix 0. Day-scoped
 * entries carry a date stamp from Utils.getTodayDateStr() and only count when that stamp equals
 * today's. The update flag is also announced through local broadcasts, so listeners learn of each
 * change as it is stored.
 */
package cn.lorrovel.htwatch.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.lorrovel.basic.utils.CommonSp;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.DataManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Every accessor here builds a key and delegates to the typed getValue/setValue pairs inherited
 * from CommonSp.
 */
public class DataSp extends CommonSp {
    /**
     * Sent locally by setHasUpdated(true) after the flag is saved.
     */
    public static final String ACTION_HAS_UPDATED = "com.linkself.heart.action.has_updated";
    /**
     * Sent locally by setHasUpdated(false) after the flag is saved.
     */
    public static final String ACTION_NO_UPDATED = "com.linkself.heart.action.no_updated";

    private static final String SP_NAME = "data_sp";
    /**
     * Built during class initialization, so MyApplication.getInstance() must already return the
     * application before any DataSp member is first touched.
     */
    private static final DataSp sInstance = new DataSp(MyApplication.getInstance(), SP_NAME);

    /**
     * Protected, so outside code gets the shared instance through getInstance(), while subclasses
     * can still build their own stores.
     */
    protected DataSp(Context context, String spName) {
        super(context, spName);
    }
    public static DataSp getInstance() {
        return sInstance;
    }

    /**
     * Each key constant is a prefix, and the stored key is the prefix plus getUserId(): for guest
     * id 7 the average heart rate lives under "hr_average7".
     */
    private static final String KEY_HR_AVERAGE ="hr_average";//用户心率均值
    private static final String KEY_HR_FASTEST = "hr_fastest"; //用户最快的心率
    private static final String KEY_HR_SLOWEST = "hr_slowest"; //用户最慢的心率
    private static final String KEY_UV_TIME ="uv_time";  /* 上次紫外线获取时间 */
    private static final String KEY_UV_MAX ="uv_max";  //最大紫外线指数
    private static final String KEY_UV_MIN ="uv_min"; //最小紫外线指数
    private static final String KEY_LENGTH_UNIT = "length_unit";//长度单位
    private static final String KEY_WEIGHT_UNIT = "weight_unit"; //体重单位
    private static final String KEY_TEMPERATURE_UNIT = "temperature_unit"; //温度单位
    private static final String KEY_HAS_UPDATED = "KEY_HAS_UPDATED"; //Device是否更新
    private static final String KEY_FIRST_CHECK_BP = "KEY_FIRST_CHECK_BP";
    /**
     * KEY_DFU_URL and KEY_DFU_COUNT are used without the user suffix, so one failure counter is
     * shared by every account on the device.
     */
    private static final String KEY_DFU_URL = "KEY_DFU_URL";
    private static final String KEY_DFU_COUNT = "KEY_DFU_COUNT";

    /**
     * The unit setters store these codes; code 1 of each unit pair is also the value its getter
     * returns when nothing is stored.
     */
    public static final int WEIGHT_UNIT_KG = 1;
    public static final int WEIGHT_UNIT_LB = 2;

    public static final int TEMPERATURE_UNIT_CENTIGRADE = 1;
    public static final int TEMPERATURE_UNIT_FAHRENHEIT = 2;
    public static final int LENGTH_UNIT_M = 1;
    public static final int LENGTH_UNIT_FT = 2;

    /**
     * Key suffix for per-user entries: the guest id of the logged-in user, or 0 when nobody is
     * logged in, so values saved while logged out are shared under keys such as "hr_average0". It
     * is evaluated on every access, so switching accounts switches the visible values without
     * reloading the store.
     */
    private static int getUserId() {
        User user = MyApplication.getInstance().getLoginUser();
        if(user != null) {
            return user.getGuestId();
        }
        return 0;
    }

    /**
     * The heart-rate, UV and vital-sign getters default to 0, so a caller cannot tell a stored 0
     * from a value never saved.
     */
    public int getHrAverage() {
        return getValue(KEY_HR_AVERAGE+getUserId(), 0);
    }

    public void setHrAverage(int newAverage) {
        setValue(KEY_HR_AVERAGE+getUserId(), newAverage);
    }
    public int getHrFastest() {
        return getValue(KEY_HR_FASTEST+getUserId(), 0);
    }

    public void setHrFastest(int newFastest) {
        setValue(KEY_HR_FASTEST+getUserId(), newFastest);
    }
    public int getHrSlowest() {
        return getValue(KEY_HR_SLOWEST+getUserId(), 0);
    }

    public void setHrSlowest(int newSlowest) {
        setValue(KEY_HR_SLOWEST+getUserId(), newSlowest);
    }

    /**
     * Falls back to an empty string when no UV time has been saved for this user.
     */
    public String getUvTime() {
        return getValue(KEY_UV_TIME+getUserId(), "");
    }

    public void setUvTime(String newTime) {
        setValue(KEY_UV_TIME+getUserId(), newTime);
    }

    public int getUvMax() {
        return getValue(KEY_UV_MAX+getUserId(), 0);
    }

    public void setUvMax(int newUvMax) {
        setValue(KEY_UV_MAX+getUserId(), newUvMax);
    }
    public int getUvMin() {
        return getValue(KEY_UV_MIN+getUserId(), 0);
    }

    public void setUvMin(int newUvMin) {
        setValue(KEY_UV_MIN+getUserId(), newUvMin);
    }
    /**
     * Defaults to LENGTH_UNIT_M; the weight and temperature getters likewise default to kilograms
     * and centigrade.
     */
    public int getLengthUnit() {
        return getValue(KEY_LENGTH_UNIT+getUserId(), LENGTH_UNIT_M);
    }

    public void setLengthUnit(int unit) {
        setValue(KEY_LENGTH_UNIT+getUserId(), unit);
    }
    /**
     * Returns the same per-user key the length-unit accessors use, for code that needs the raw key
     * name; it is computed on each call, so it follows the logged-in user.
     */
    public static String sLengthUnitKey() {
        return KEY_LENGTH_UNIT+getUserId();
    }
    public int getWeightUnit() {
        return getValue(KEY_WEIGHT_UNIT+getUserId(), WEIGHT_UNIT_KG);
    }

    public void setWeightUnit(int unit) {
        setValue(KEY_WEIGHT_UNIT+getUserId(), unit);
    }
    public int getTemperatureUnit() {
        return getValue(KEY_TEMPERATURE_UNIT+getUserId(), TEMPERATURE_UNIT_CENTIGRADE);
    }

    public void setTemperatureUnit(int unit) {
        setValue(KEY_TEMPERATURE_UNIT+getUserId(),unit);
    }

    /**
     * Plain holder for one day's totals; its public fields are copied one by one to and from the
     * store.
     */
    public static class TodayTotalData {
        public int step;
        public int distance;
        public int calory;
        public int deep_sleep;
        public int light_sleep;
        public int hr;

        @Override
        public String toString() {
            return "step:" + step +
                    "    distance:" + distance +
                    "    calory:" + calory +
                    "    deep_sleep:" + deep_sleep +
                    "    light_sleep:" + light_sleep +
                    "    hr:" + hr;
        }
    }

    private static final String KEY_DATA_TIME = "data_time"; /* 数据保存日期 */
    private static final String KEY_DATA_STEP = "data_step";
    private static final String KEY_DATA_DISTANCE = "data_distance";
    private static final String KEY_DATA_CALORY = "data_calory";
    private static final String KEY_DATA_DEEP_SLEEP = "data_deep_sleep";
    private static final String KEY_DATA_LIGHT_SLEEP = "data_light_sleep";
    private static final String KEY_DATA_HR = "data_hr";

    /**
     * History copies written by transformTodayTotalDataHistory; they keep only sleep and heart
     * rate, not step, distance or calory.
     */
    private static final String KEY_HIS_DATA_TIME = "his_data_time"; /* 数据保存日期 */
    private static final String KEY_HIS_DATA_DEEP_SLEEP = "his_data_deep_sleep";
    private static final String KEY_HIS_DATA_LIGHT_SLEEP = "his_data_light_sleep";
    private static final String KEY_HIS_DATA_HR = "his_data_hr";

    /**
     * Moves the current day's sleep and heart-rate values into the history keys, then invalidates
     * the live record. getTodayTotalData must run first, because after the stamp is cleared it
     * stops returning the live values; the hr it saves is already merged with any history stored
     * earlier today.
     */
    public void transformTodayTotalDataHistory() {
        TodayTotalData todayTotalData = getTodayTotalData();
        if(todayTotalData != null) {
            String time = Utils.getTodayDateStr();
            setValue(KEY_HIS_DATA_TIME+getUserId(), time);
            setValue(KEY_HIS_DATA_DEEP_SLEEP+getUserId(), todayTotalData.deep_sleep);
            setValue(KEY_HIS_DATA_LIGHT_SLEEP+getUserId(), todayTotalData.light_sleep);
            setValue(KEY_HIS_DATA_HR+getUserId(), todayTotalData.hr);
        }

        // Clearing the stamp makes the live keys stop counting as today's in getTodayTotalData
        // until setTodayTotalData stamps them again; their stored numbers are left in place.
        setValue(KEY_DATA_TIME+getUserId(), "");
        // DataManager's raw data for today is cleared only after the totals have been copied into
        // history.
        DataManager.getInstance().clearTodayOriginalData();
    }

    /**
     * Null input is ignored. The record is stamped with today's date and then each total is
     * written under the user's key; a second call on the same day overwrites the first.
     */
    public void setTodayTotalData(TodayTotalData todayTotalData) {
        if(todayTotalData == null) {
            return;
        }
        String time = Utils.getTodayDateStr();
        setValue(KEY_DATA_TIME+getUserId(), time);
        setValue(KEY_DATA_STEP+getUserId(), todayTotalData.step);
        setValue(KEY_DATA_DISTANCE+getUserId(), todayTotalData.distance);
        setValue(KEY_DATA_CALORY+getUserId(), todayTotalData.calory);
        setValue(KEY_DATA_DEEP_SLEEP+getUserId(), todayTotalData.deep_sleep);
        setValue(KEY_DATA_LIGHT_SLEEP+getUserId(), todayTotalData.light_sleep);
        setValue(KEY_DATA_HR+getUserId(), todayTotalData.hr);
    }

    /**
     * Merges the live record and the history record, each counted only when its date stamp equals
     * today's. Returns null when neither matches; when only one matches it is returned as is, so a
     * history-only result has step, distance and calory at 0.
     */
    public TodayTotalData getTodayTotalData() {
        TodayTotalData todayTotalData = null, hisData = null;

        String today = Utils.getTodayDateStr();
        String time = getValue(KEY_DATA_TIME+getUserId(), "");
        if(today.equals(time)) {
            todayTotalData = new TodayTotalData();
            todayTotalData.step = getValue(KEY_DATA_STEP+getUserId(), 0);
            todayTotalData.distance = getValue(KEY_DATA_DISTANCE+getUserId(), 0);
            todayTotalData.calory = getValue(KEY_DATA_CALORY+getUserId(), 0);
            todayTotalData.deep_sleep = getValue(KEY_DATA_DEEP_SLEEP+getUserId(), 0);
            todayTotalData.light_sleep = getValue(KEY_DATA_LIGHT_SLEEP+getUserId(), 0);
            todayTotalData.hr = getValue(KEY_DATA_HR+getUserId(), 0);
        }

        time = getValue(KEY_HIS_DATA_TIME+getUserId(), "");
        if(today.equals(time)) {
            hisData = new TodayTotalData();
            hisData.deep_sleep = getValue(KEY_HIS_DATA_DEEP_SLEEP+getUserId(), 0);
            hisData.light_sleep = getValue(KEY_HIS_DATA_LIGHT_SLEEP+getUserId(), 0);
            hisData.hr = getValue(KEY_HIS_DATA_HR+getUserId(), 0);
        }

        if(todayTotalData == null && hisData == null) {
            return null;
        } else if(todayTotalData != null && hisData != null) {
            // When one heart rate is 0 the other is kept: live 0 and history 80 gives 80.
            // Otherwise the two are averaged with integer division: 71 and 80 gives 151 / 2 = 75.
            if(todayTotalData.hr == 0 || hisData.hr == 0) {
                todayTotalData.hr = todayTotalData.hr == 0 ? hisData.hr : todayTotalData.hr;
            } else {
                int a =(todayTotalData.hr + hisData.hr) / 2;
                todayTotalData.hr = a;

            }
            return todayTotalData;
        } else {
            // Exactly one record matched here, and it is returned unmerged.
            return todayTotalData != null ? todayTotalData : hisData;
        }
    }

    private static final String KEY_OXYGEN_AVERAGE ="oxygen_average"; //用户血氧均值
    private static final String KEY_OXYGEN_HIGHEST = "oxygen_highest"; //用户血氧最高值
    private static final String KEY_OXYGEN_LOWEST = "oxygen_lowest"; //用户血氧最低值
    private static final String KEY_RESPIRATORY_RATE_AVERAGE ="RespiratoryRate_average";//用户呼吸率均值
    private static final String KEY_RESPIRATORY_RATE_HIGHEST = "RespiratoryRate_highest"; //用户呼吸率最高值
    private static final String KEY_RESPIRATORY_RATE_LOWEST = "RespiratoryRate_lowest"; //用户呼吸率最低值
    //血压
    private static final String KEY_SBP_AVERAGE ="KEY_SBP_AVERAGE"; //用户收缩压均值
    private static final String KEY_SBP_HIGHEST = "KEY_SBP_HIGHEST"; //用户收缩压最高值
    private static final String KEY_SBP_LOWEST = "KEY_SBP_LOWEST"; //用户收缩压最低值
    private static final String KEY_DBP_AVERAGE ="KEY_DBP_AVERAGE";//用户舒张压均值
    private static final String KEY_DBP_HIGHEST = "KEY_DBP_HIGHEST"; //用户舒张压最高值
    private static final String KEY_DBP_LOWEST = "KEY_DBP_LOWEST"; //用户舒张压最低值
    //上次固件升级日期
    private static final String KEY_LAST_DFU_TIME = "KEY_LAST_DFU_TIME";
    //已绑定设备的MAC
    private static final String KEY_BOND_MAC = "KEY_BOND_MAC";

    //获取和保存  血氧的值
    public int getOxygenAverage() {
        return getValue(KEY_OXYGEN_AVERAGE+getUserId(), 0);
    }
    public void setOxygenAverage(int newAverage) {
        setValue(KEY_OXYGEN_AVERAGE+getUserId(), newAverage);
    }
    public int getOxygenHighest() {
        return getValue(KEY_OXYGEN_HIGHEST+getUserId(), 0);
    }
    public void setOxygenHighest(int newHighest) {
        setValue(KEY_OXYGEN_HIGHEST+getUserId(), newHighest);
    }
    public int getOxygenLowest() {
        return getValue(KEY_OXYGEN_LOWEST+getUserId(), 0);
    }
    public void setOxygenLowest(int newLowest) {
        setValue(KEY_OXYGEN_LOWEST+getUserId(), newLowest);
    }
    //获取和保存  呼吸率的值
    public int getRespiratoryRateAverage() {
        return getValue(KEY_RESPIRATORY_RATE_AVERAGE+getUserId(), 0);
    }
    public void setRespiratoryRateAverage(int newAverage) {
        setValue(KEY_RESPIRATORY_RATE_AVERAGE+getUserId(), newAverage);
    }
    public int getRespiratoryRateHighest() {
        return getValue(KEY_RESPIRATORY_RATE_HIGHEST+getUserId(), 0);
    }
    public void setRespiratoryRateHighest(int newHighest) {
        setValue(KEY_RESPIRATORY_RATE_HIGHEST+getUserId(), newHighest);
    }
    public int getRespiratoryRateLowest() {
        return getValue(KEY_RESPIRATORY_RATE_LOWEST+getUserId(), 0);
    }
    public void setRespiratoryRateLowest(int newLowest) {
        setValue(KEY_RESPIRATORY_RATE_LOWEST+getUserId(), newLowest);
    }
    //获取和保存  收缩压的值
    public int getSBPAverage() {
        return getValue(KEY_SBP_AVERAGE+getUserId(), 0);
    }
    public void setSBPAverage(int newAverage) {
        setValue(KEY_SBP_AVERAGE+getUserId(), newAverage);
    }
    public int getSBPHighest() {
        return getValue(KEY_SBP_HIGHEST+getUserId(), 0);
    }
    public void setSBPHighest(int newHighest) {
        setValue(KEY_SBP_HIGHEST+getUserId(), newHighest);
    }
    public int getSBPLowest() {
        return getValue(KEY_SBP_LOWEST+getUserId(), 0);
    }
    public void setSBPLowest(int newLowest) {
        setValue(KEY_SBP_LOWEST+getUserId(), newLowest);
    }
    //获取和保存  舒张压的值
    public int getDBPAverage() {
        return getValue(KEY_DBP_AVERAGE+getUserId(), 0);
    }
    public void setDBPAverage(int newAverage) {
        setValue(KEY_DBP_AVERAGE+getUserId(), newAverage);
    }
    public int getDBPHighest() {
        return getValue(KEY_DBP_HIGHEST+getUserId(), 0);
    }
    public void setDBPHighest(int newHighest) {
        setValue(KEY_DBP_HIGHEST+getUserId(), newHighest);
    }
    public int getDBPLowest() {
        return getValue(KEY_DBP_LOWEST+getUserId(), 0);
    }
    public void setDBPLowest(int newLowest) {
        setValue(KEY_DBP_LOWEST+getUserId(), newLowest);
    }
    /**
     * Stored per user; getFirstCheckBp returns true until false has been saved.
     */
    public void setFirstCheckBp(boolean a) {
        setValue(KEY_FIRST_CHECK_BP+getUserId(), a);
    }
    public boolean getFirstCheckBp() {
        return getValue(KEY_FIRST_CHECK_BP+getUserId(), true);
    }
    /**
     * True unless updatedLastDfuTime has stamped today's date for this user, so it turns true
     * again once the date string changes.
     */
    public boolean isHardwareContinueUpdated() {
        String today = Utils.getTodayDateStr();
        String time = getValue(KEY_LAST_DFU_TIME+getUserId(), "");
        return !today.equals(time);
    }
    //记录上次升级日期
    public void updatedLastDfuTime() {
        String today = Utils.getTodayDateStr();
        setValue(KEY_LAST_DFU_TIME+getUserId(), today);
    }

    /**
     * Checks the per-user set of bound MAC addresses; a missing or empty set gives false.
     */
    public boolean hasBondMac(String mac) {
        Set<String> macSet = getValue(KEY_BOND_MAC+getUserId(), (Set<String>) null);
        if(macSet != null && macSet.size() > 0) {
            return macSet.contains(mac);
        } else {
            return false;
        }
    }
    /**
     * Adds one address to the user's bound set, creating the set on first use; no method here
     * removes addresses.
     */
    public void addBondMac(String mac) {
        // A copy of the stored set is changed and written back. Duplicates skip the write.
        Set<String> macSet = new HashSet<>(getValue(KEY_BOND_MAC+getUserId(), new HashSet<String>()));
        if(!macSet.contains(mac)) {
            macSet.add(mac);
            setValue(KEY_BOND_MAC+getUserId(), macSet);
        }
    }

    /**
     * False when nobody is logged in or the user has no device, whatever is stored.
     */
    public boolean hasUpdated() {
        User user = MyApplication.getInstance().getLoginUser();
        if(user == null || !user.hasDevice()) {
            return false;
        }
        return getValue(KEY_HAS_UPDATED+getUserId(), false);
    }
    /**
     * Storing true needs a logged-in user with a device, otherwise the call returns without saving
     * or broadcasting; false is always saved. The matching local broadcast is sent after the
     * write.
     */
    public void setHasUpdated(Context context, boolean updated) {
        if(updated) {
            User user = MyApplication.getInstance().getLoginUser();
            if(user == null || !user.hasDevice()) {
                return;
            }
        }
        setValue(KEY_HAS_UPDATED+getUserId(), updated);
        if(updated) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_HAS_UPDATED));
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_NO_UPDATED));
        }
    }
    /**
     * Counts failed firmware updates for one URL. A URL different from the stored one resets the
     * counter before it is incremented: stored A with count 2, then setDfuFailed(B) leaves URL B
     * with count 1. Empty or null URLs are ignored.
     */
    public void setDfuFailed(String url) {
        if(TextUtils.isEmpty(url)) {
            return ;
        }
        if(!url.equals(getValue(KEY_DFU_URL, ""))) {
            setValue(KEY_DFU_URL, url);
            setValue(KEY_DFU_COUNT, 0);
        }
        setValue(KEY_DFU_COUNT, getValue(KEY_DFU_COUNT, 0) + 1);
    }

    /**
     * Returns the failure count for the URL, or 0 for empty or null input. Reading with a new URL
     * also replaces the stored URL and zeroes the count, so checking a different URL discards the
     * old count.
     */
    public int getDfuFailed(String url) {
        if(TextUtils.isEmpty(url)) {
            return 0;
        }
        if(!url.equals(getValue(KEY_DFU_URL, ""))) {
            setValue(KEY_DFU_URL, url);
            setValue(KEY_DFU_COUNT, 0);
        }
        return getValue(KEY_DFU_COUNT, 0);
    }
    /**
     * Holds, per user, the date on which all-day sleep monitoring was last turned off.
     */
    private static final String KEY_EXIT_SLEEP_MONITOR = "exit_sleep_monitor"; /* 全天睡眠监测 */
    /* 今天是否需要全天睡眠监测 */
    public boolean shouldSleepMonitorToday() {
        // No stored date means monitoring is on; otherwise it is on only when today's string sorts
        // after the stored date, which relies on Utils.getTodayDateStr() producing strings that
        // sort in day order.
        String lastNoSleepDate = getValue(KEY_EXIT_SLEEP_MONITOR+getUserId(), "");
        if(TextUtils.isEmpty(lastNoSleepDate)) {
            return true;
        } else {
            String current = Utils.getTodayDateStr();
            return current.compareTo(lastNoSleepDate) > 0;
        }
    }

    /* 退出全天睡眠监测 只在一天内有效 */
    public void exitSleepMonitorToday() {
        // After this, shouldSleepMonitorToday returns false until the date string moves past
        // today's.
        setValue(KEY_EXIT_SLEEP_MONITOR+getUserId(), Utils.getTodayDateStr());
    }

    /**
     * 设备连接断开提示延迟时间
     */
    private static final String KEY_DISCONNECT_WARN_DELAY =  "disconnect_warn_delay";
    public int getDisconnectWarnDelay() {
        // Defaults to 5 when this user has saved no value.
        return getValue(KEY_DISCONNECT_WARN_DELAY+getUserId(), 5);
    }
    public void setDisconnectWarnDelay(int delaySeconds) {
        setValue(KEY_DISCONNECT_WARN_DELAY+getUserId(), delaySeconds);
    }

}

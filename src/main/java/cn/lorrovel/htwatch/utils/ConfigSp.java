/*
 * Offers typed getters and setters over one shared preferences store, pairing each fixed key with
 * a default returned while the key is absent. The single instance is built when the class first
 * loads, from whatever MyApplication.getInstance() returns then. Reading and writing are done by
 * CommonSp's getValue and setValue.
 */
package cn.lorrovel.htwatch.utils;

import android.content.Context;

import cn.lorrovel.basic.utils.CommonSp;
import cn.lorrovel.htwatch.MyApplication;

/**
 * App-wide preferences in file "config_sp": the logged-in user's id (0 = none), the last account
 * name, first use, and the last weather fetched.
 */
public class ConfigSp extends CommonSp {
    private static final String SP_NAME = "config_sp";
    /**
     * Created eagerly with the class, so every caller of getInstance shares this one object.
     */
    private static final ConfigSp sInstance = new ConfigSp(MyApplication.getInstance(), SP_NAME);

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_FIRST_USE = "first_use";
    private static final String KEY_WEATHER_TIME = "weather_time";
    private static final String KEY_WEATHER_CITY = "weather_city";
    private static final String KEY_WEATHER_TEMPERATURE = "weather_temperature";
    private static final String KEY_WEATHER_CODE = "weather_code";

    protected ConfigSp(Context context, String spName) {
        super(context, spName);
    }

    public static ConfigSp getInstance() {
        return sInstance;
    }

    public int getUserId() {
        // A missing key reads as 0, the same as no logged-in user.
        return getValue(KEY_USER_ID, 0);
    }

    public void setUserId(int userId) {
        setValue(KEY_USER_ID, userId);
    }

    public String getUserName() {
        return getValue(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        setValue(KEY_USER_NAME, userName);
    }

    public boolean getFirstUse() {
        // Defaults to true, so a fresh install reports first use until setFirstUse(false) is
        // stored.
        return getValue(KEY_FIRST_USE, true);
    }

    public void setFirstUse(boolean firstUse) {
        setValue(KEY_FIRST_USE, firstUse);
    }

    public long getWeatherTime() {
        // Reads 0L until a weather time has been stored.
        return getValue(KEY_WEATHER_TIME, 0L);
    }

    public void setWeatherTime(long time) {
        // Each weather setter writes only its own key, so time, city, temperature and code stay in
        // step only if callers set them together.
        setValue(KEY_WEATHER_TIME, time);
    }

    public String getWeatherCity() {
        return getValue(KEY_WEATHER_CITY, "");
    }

    public void setWeatherCity(String city) {
        setValue(KEY_WEATHER_CITY, city);
    }

    /**
     * Integer.MIN_VALUE until a weather has been fetched.
     */
    public int getWeatherTemperature() {
        return getValue(KEY_WEATHER_TEMPERATURE, Integer.MIN_VALUE);
    }

    public void setWeatherTemperature(int temperature) {
        // Storing Integer.MIN_VALUE itself would read back the same as "never fetched".
        setValue(KEY_WEATHER_TEMPERATURE, temperature);
    }

    /**
     * Integer.MIN_VALUE until a weather has been fetched.
     */
    public int getWeatherCode() {
        return getValue(KEY_WEATHER_CODE, Integer.MIN_VALUE);
    }

    public void setWeatherCode(int code) {
        setValue(KEY_WEATHER_CODE, code);
    }
}

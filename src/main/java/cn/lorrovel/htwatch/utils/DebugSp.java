/*
 * Stores debug switches and test settings in a CommonSp store named "debug_sp", shared through one
 * instance, with keys not tied to any user. Numbered options are stored as "option_" plus the
 * number, for example "option_3", and read as false whenever the debug switch is off. Option 3 is
 * also cached in a field, so getOption(3) skips the store, and setOption keeps that cache in step.
 */
package cn.lorrovel.htwatch.utils;

import android.content.Context;

import cn.lorrovel.basic.utils.CommonSp;
import cn.lorrovel.htwatch.MyApplication;

public class DebugSp extends CommonSp {
    private static final String SP_NAME = "debug_sp";
    private static final DebugSp sInstance = new DebugSp(MyApplication.getInstance(), SP_NAME);
    public static final String KEY_DEBUG = "debug";
    public static final String KEY_OPTION_PREFIX = "option_";
    protected DebugSp(Context context, String spName) {
        super(context, spName);
        // The cache starts true only if debug and option_3 were both saved as true.
        isOption3Enable = getDebug() && getValue(KEY_OPTION_PREFIX+3, false);
    }

    public static DebugSp getInstance() {
        return sInstance;
    }

    public boolean getDebug() {
        return getValue(KEY_DEBUG, false);
    }

    /**
     * Turning debug off also clears options 1 to 3 and resets the device filter, so they start off
     * when debug is turned back on. Afterwards getDeviceFilterText returns the saved empty text,
     * not the default "H".
     */
    public void setDebug(boolean debug) {
        setValue(KEY_DEBUG, debug);
        if(!debug) {
            setOption(1, false);
            setOption(2, false);
            setOption(3, false);
            setDeviceFilterPosition(0);
            setDeviceFilterText("");
        }
    }

    /**
     * Its initializer runs before the constructor body, so the value the constructor assigns is
     * the one that stays.
     */
    private boolean isOption3Enable = false;
    /**
     * Returns false for every option while debug is off; option 3 comes from the cache, the others
     * from the store.
     */
    public boolean getOption(int option) {
        if(getDebug()) {
            if(option == 3) {
                return isOption3Enable;
            }
            return getValue(KEY_OPTION_PREFIX+option, false);
        }
        return false;
    }

    public void setOption(int option, boolean enable) {
        setValue(KEY_OPTION_PREFIX+option, enable);
        if(option == 3) {
            isOption3Enable = enable;
        }
    }

    private static final String KEY_LOCAL_VERSION_INFO = "LocalVersionInfo";
    public void setLocalVersionInfo(String info) {
        setValue(KEY_LOCAL_VERSION_INFO, info);
    }
    public String getLocalVersionInfo() {
        return getValue(KEY_LOCAL_VERSION_INFO, "");
    }

    private static final String KEY_UI_VERSION_INFO = "UIVersionInfo";
    public void setUIVersionInfo(String info) {
        setValue(KEY_UI_VERSION_INFO, info);
    }
    public String getUIVersionInfo() {
        return getValue(KEY_UI_VERSION_INFO, "");
    }

    private static final String KEY_DEVICE_FILTER_POSITION = "DeviceFilterPosition";
    private static final String KEY_DEVICE_FILTER_TEXT = "DeviceFilterText";
    public void setDeviceFilterPosition(int position) {
        setValue(KEY_DEVICE_FILTER_POSITION, position);
    }
    public int getDeviceFilterPosition() {
        return getValue(KEY_DEVICE_FILTER_POSITION, 0);
    }
    public void setDeviceFilterText(String text) {
        setValue(KEY_DEVICE_FILTER_TEXT, text);
    }
    public String getDeviceFilterText() {
        return getValue(KEY_DEVICE_FILTER_TEXT, "H");
    }

    private static final String KEY_WEATHER_CITY = "WeatherCity";
    public String getWeatherCity() {
        return getValue(KEY_WEATHER_CITY, "");
    }
    public void setWeatherCity(String city) {
        setValue(KEY_WEATHER_CITY, city);
    }

    private static final String KEY_LOCATION_ACCURACY = "LocationAccuracy";
    public int getLocationAccuracy() {
        // Defaults to 150 when nothing has been saved.
        return getValue(KEY_LOCATION_ACCURACY, 150);
    }
    public void setLocationAccuracy(int accuracy) {
        setValue(KEY_LOCATION_ACCURACY, accuracy);
    }
}

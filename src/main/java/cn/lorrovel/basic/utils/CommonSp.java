/*
 * A typed wrapper around one private SharedPreferences file, opened by name when a subclass or
 * same-package caller constructs it. Each value type has a setValue and getValue overload pair,
 * and the static type of the argument picks the overload. For example, getValue(key, 0) reads an
 * int, while getValue(key, 0L) reads a long. Writes use apply, which updates memory at once and
 * writes to disk in the background.
 */
package cn.lorrovel.basic.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CommonSp {
    private SharedPreferences mSharePre;

    protected CommonSp(Context context, String name) {
        mSharePre = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setValue(String key, String object) {
        mSharePre.edit().putString(key, object).apply();
    }

    /**
     * Returns defaultValue when the key is absent. Reading a key that was stored as a different
     * type throws ClassCastException, and this holds for every getter here.
     */
    public String getValue(String key, String defaultValue) {
        return mSharePre.getString(key, defaultValue);
    }

    public void setValue(String key, boolean object) {
        mSharePre.edit().putBoolean(key, object).apply();
    }

    public boolean getValue(String key, boolean defaultValue) {
        return mSharePre.getBoolean(key, defaultValue);
    }

    public void setValue(String key, int object) {
        mSharePre.edit().putInt(key, object).apply();
    }

    public int getValue(String key, int defaultValue) {
        return mSharePre.getInt(key, defaultValue);
    }

    public void setValue(String key, float object) {
        mSharePre.edit().putFloat(key, object).apply();
    }

    public float getValue(String key, float defaultValue) {
        return mSharePre.getFloat(key, defaultValue);
    }

    public void setValue(String key, long object) {
        mSharePre.edit().putLong(key, object).apply();
    }

    public long getValue(String key, long defaultValue) {
        return mSharePre.getLong(key, defaultValue);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setValue(String key, Set<String> object) {
        mSharePre.edit().putStringSet(key, object).apply();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getValue(String key, Set<String> defaultValue) {
        return mSharePre.getStringSet(key, defaultValue);
    }

    /**
     * SharedPreferences keeps registered listeners only weakly, so the caller must hold its own
     * reference for callbacks to keep arriving.
     */
    public void registerSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener span) {
        mSharePre.registerOnSharedPreferenceChangeListener(span);
    }

    public void unregisterSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener span) {
        mSharePre.unregisterOnSharedPreferenceChangeListener(span);
    }
}

/*
 * Two-byte function flag set on WristConfig. Flags 0–4 are bit positions in the last byte,
 * values[1], and are reached through the shared flag helpers. fixFlowUserSetting rewrites three of
 * those bits from the system clock format and the stored user units.
 */
package cn.lorrovel.htwatch.comm.impl.config;

import android.text.format.DateFormat;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.utils.DataSp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 手环功能配置
 */
public class FunctionConfig extends WristConfig {

    /**
     * 功能标志
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Flag {

    }

    /**
     * 翻腕点亮
     */
    public static final int TURN_WRIST_LIGHTING = 0;
    /**
     * 加强测试
     */
    public static final int STRENGTHEN_TEST = 1;
    /**
     * 12小时制
     */
    public static final int HOUR_STYLE_12 = 2;
    /**
     * 英制单位
     */
    public static final int IMPERIAL_UNITS = 3;

    /**
     * 华氏温度
     */
    public static final int TEMPERATURE_UNITS = 4;

    public FunctionConfig() {
        super();
    }


    public FunctionConfig(byte[] values) {
        super(values);
    }


    /**
     * The Flag annotation only marks the parameter; for example, TEMPERATURE_UNITS (4) maps to bit
     * 4 of values[1].
     */
    public boolean isFlagEnable(@Flag int flag) {
        return isFlagEnableInner(flag);
    }


    public void setFlagEnable(@Flag int flag, boolean enable) {
        setFlagEnableInner(flag, enable);
    }

    /**
     * 根据系统和用户设置修正12小时制、长度单位和温度单位标志
     */
    public void fixFlowUserSetting() {
        // Needs the application instance and DataSp to be available. The 12-hour bit is set when
        // the system is not in 24-hour format, the imperial bit when the length unit equals 2, and
        // the temperature bit whenever the temperature unit is not 1. The other bits are left
        // unchanged.
        setFlagEnable(HOUR_STYLE_12, !DateFormat.is24HourFormat(MyApplication.getInstance()));
        setFlagEnable(IMPERIAL_UNITS, DataSp.getInstance().getLengthUnit() == 2);
        setFlagEnable(TEMPERATURE_UNITS, DataSp.getInstance().getTemperatureUnit() != 1);
    }

    @Override
    protected int limitLength() {
        return 2;
    }
}

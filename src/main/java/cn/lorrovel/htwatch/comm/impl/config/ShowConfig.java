/*
 * Two-byte display item mask on WristConfig. Each constant from TIME to ID is a flag index stored
 * as one bit through the shared flag layout. Indices 0–7 fall in values[1] and 8–10 in values[0];
 * for example, FIND_PHONE (9) is bit 1 of values[0].
 */
package cn.lorrovel.htwatch.comm.impl.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShowConfig extends WristConfig {

    /**
     * Marker only, kept in class files; it does not check the flag value.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Flag {

    }

    public static final int TIME = 0;
    public static final int STEP = 1;
    public static final int DISTANCE = 2;
    public static final int CALORIES = 3;
    public static final int SLEEP = 4;
    public static final int HEART_RATE = 5;
    public static final int OXYGEN = 6;
    public static final int BP = 7;
    public static final int WEATHER = 8;
    public static final int FIND_PHONE = 9;
    public static final int ID = 10;

    public ShowConfig() {
        super();
    }


    public ShowConfig(byte[] values) {
        super(values);
    }


    public boolean isFlagEnable(@Flag int flag) {
        return isFlagEnableInner(flag);
    }


    public void setFlagEnable(@Flag int flag, boolean enable) {
        setFlagEnableInner(flag, enable);
    }

    @Override
    protected int limitLength() {
        return 2;
    }

}

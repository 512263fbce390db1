/*
 * Fixed byte values reported for the phone's OS, model and mode; every getter here returns 0, the
 * mode one through RELEASE.
 */
package cn.lorrovel.htwatch.comm.impl;

public class PhoneUtils {

    private static final byte RELEASE = 0x00;

    /**
     * 获取系统
     */
    public static byte getOS() {
        return 0;
    }


    /**
     * 获取手机型号
     */
    public static byte getPhone() {

        return 0;

    }

    /**
     * 获取模式
     */
    public static byte getPhoneMode() {
        return RELEASE;
    }
}

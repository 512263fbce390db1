package com.garmetor.wristband.app.compat.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for account names and contacts.
 */
public class RegularUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * A mainland China mobile number: 11 digits starting with 13-19.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9][0-9]{9}$");

    private RegularUtils() {
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && PHONE_NUMBER.matcher(text).matches();
    }
}

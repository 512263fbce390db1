/*
 * Checks the language and country of the locale from SystemUtils.getSystemLocal, lowercasing
 * language codes and uppercasing the country code before comparing.
 */
package com.garmetor.wristband.app.compat.util;

import android.content.Context;

public class LocalUtils {

    private LocalUtils(){}

    public static boolean is_en(Context context){
        // This is a substring match, so it is true whenever the language code contains these two
        // letters, not only on exact equality.
        return SystemUtils.getSystemLocal(context).getLanguage().toLowerCase().contains("en");
    }

    public static boolean is_zh(Context context){
        return SystemUtils.getSystemLocal(context).getLanguage().toLowerCase().contains("zh");
    }

    public static boolean is_de(Context context){
        return SystemUtils.getSystemLocal(context).getLanguage().toLowerCase().contains("de");
    }

    public static boolean is_ru(Context context){
        return SystemUtils.getSystemLocal(context).getLanguage().toLowerCase().contains("ru");
    }

    public static boolean is_ko(Context context){
        return SystemUtils.getSystemLocal(context).getLanguage().toLowerCase().contains("ko");
    }

    public static boolean is_zh_cn(Context context){
        // Only the country is checked, so any language paired with country CN returns true.
        return SystemUtils.getSystemLocal(context).getCountry().toUpperCase().equals("CN");
    }
}

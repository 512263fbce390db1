/*
 * ORMLite entity holding one on/off switch per notification source, keyed by an id string. The ids
 * are either package names of messaging apps or custom keys under one shared prefix, and
 * NLSReceiver looks them up by package name. It also holds the package constants shared by the
 * listener service and the receiver.
 */
package cn.lorrovel.htwatch.ancs;

import android.text.TextUtils;

import cn.lorrovel.htwatch.db.dao.NoticeStatusDaoImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通知数据
 */

@DatabaseTable(daoClass = NoticeStatusDaoImpl.class)
public class NoticeStatus {

    /**
     * Prefix for ids of notice kinds that are not app packages, so they cannot collide with a real
     * package name.
     */
    private static final String ID_CUSTOM = "cn.lorrovel.custom.";
    public static final String ID_PHONE = ID_CUSTOM + "phone";
    public static final String ID_MSG = ID_CUSTOM + "msg";
    public static final String ID_PHONE_WARING = ID_CUSTOM + "phone_waring";
    public static final String ID_DEVICE_WARING = ID_CUSTOM + "device_waring";
    public static final String ID_RESERVE = ID_CUSTOM + "reserve";
    public static final String ID_OTHERS_APP = ID_CUSTOM + "other_apps";
    /**
     * Written as a literal, but its value equals ID_CUSTOM + "email".
     */
    public static final String ID_EMAIL = "cn.lorrovel.custom.email";

    /**
     * App ids are package names, so the package name of a posted notification can be used directly
     * as the row id.
     */
    public static final String ID_WECHAT = "com.tencent.mm";
    public static final String ID_QQ = "com.tencent.mobileqq";
    public static final String ID_SKYPE = "com.skype.raider";
    public static final String ID_WHATAPP = "com.whatsapp";
    public static final String ID_LINKEDIN = "com.linkedin.android";
    public static final String ID_FACEBOOK = "com.facebook.katana";
    public static final String ID_LINE = "jp.naver.line.android";
    public static final String ID_INSTAGRAM = "com.instagram.android";
    public static final String ID_FACEBOOK_MESSENGER = "com.facebook.orca";
    public static final String ID_PINTEREST = "com.pinterest";//Pinterest Interest Bookmarks
    public static final String ID_TWITTER = "com.twitter.android";//twitter
    public static final String ID_KAKAO = "com.kakao.talk";
    public static final String ID_TELEGRAM = "org.telegram.messenger";//Telegram Messenger
    public static final String ID_VIBER = "com.viber.voip";//Viber

    /**
     * Primary key, so there is at most one switch row per id.
     */
    @DatabaseField(id = true)
    private String id;//通知类型

    /**
     * A new row defaults to closed.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false")
    private boolean isOpen;//是否开启

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Returns true for an empty name and for the ID_QQ, ID_WECHAT and ID_FACEBOOK packages, and
     * false for all others.
     */
    public static boolean ignoreApp(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return true;
        }
        if(ID_QQ.equals(packageName)){
            return true;
        }
        if(ID_WECHAT.equals(packageName)){
            return true;
        }
        if(ID_FACEBOOK.equals(packageName)){
            return true;
        }
        return false;
    }
}

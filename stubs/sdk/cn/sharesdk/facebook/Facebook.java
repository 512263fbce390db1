/*
 * Stand-in for ShareSDK's Facebook platform (ShareSDK is not served): signs in with the local
 * identity of its settings (see ShareSDK) and answers with the user info in Facebook's keys (id,
 * name, gender male/female). Its app is com.facebook.katana.
 */
package cn.sharesdk.facebook;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook(Context context) {
        super(context, NAME, "com.facebook.katana");
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String nickname, boolean male, String avatar) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("id", userId);
        info.put("name", nickname);
        info.put("gender", male ? "male" : "female");
        return info;
    }
}

/*
 * Stand-in for ShareSDK's Sina Weibo platform (ShareSDK is not served): signs in with the local
 * identity of its settings (see ShareSDK) and answers with the user info in Weibo's keys (id,
 * screen_name, gender m/f, avatar_hd). Its app is com.sina.weibo.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context, NAME, "com.sina.weibo");
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String nickname, boolean male, String avatar) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("id", userId);
        info.put("screen_name", nickname);
        info.put("gender", male ? "m" : "f");
        info.put("avatar_hd", avatar);
        return info;
    }
}

/*
 * Stand-in for ShareSDK's Twitter platform (ShareSDK is not served): signs in with the local
 * identity of its settings (see ShareSDK) and answers with the user info in Twitter's keys (id,
 * screen_name, profile_image_url). Its app is com.twitter.android.
 */
package cn.sharesdk.twitter;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {

    public static final String NAME = "Twitter";

    public Twitter(Context context) {
        super(context, NAME, "com.twitter.android");
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String nickname, boolean male, String avatar) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("id", userId);
        info.put("screen_name", nickname);
        info.put("profile_image_url", avatar);
        return info;
    }
}

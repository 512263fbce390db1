/*
 * Stand-in for ShareSDK's WeChat platform (ShareSDK is not served): signs in with the local
 * identity of its settings (see ShareSDK) and answers with the user info in WeChat's keys
 * (openid, nickname, sex 1 male / 2 female, headimgurl). Its app is com.tencent.mm.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        this(context, NAME);
    }

    protected Wechat(Context context, String name) {
        super(context, name, "com.tencent.mm");
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String nickname, boolean male, String avatar) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("openid", userId);
        info.put("nickname", nickname);
        info.put("sex", male ? 1 : 2);
        info.put("headimgurl", avatar);
        return info;
    }
}

/*
 * Stand-in for ShareSDK's QQ platform (ShareSDK is not served): signs in with the local identity
 * of its settings (see ShareSDK) and answers with the user info in QQ's keys (nickname, gender
 * as the Chinese words for male/female, figureurl_qq_2). Its app is com.tencent.mobileqq.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        this(context, NAME);
    }

    protected QQ(Context context, String name) {
        super(context, name, "com.tencent.mobileqq");
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String nickname, boolean male, String avatar) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("nickname", nickname);
        info.put("gender", male ? "\u7537" : "\u5973");
        info.put("figureurl_qq_2", avatar);
        return info;
    }
}

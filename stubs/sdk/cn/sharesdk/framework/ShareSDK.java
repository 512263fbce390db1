/*
 * Stand-in for ShareSDK's entry point (ShareSDK is not served): hands out the platforms by name
 * and keeps each platform's settings. A platform's settings (SharedPreferences
 * "sharesdk_settings_<name>", or setPlatformDevInfo) give the local identity its sign-in answers
 * with: "UserId", "NickName", "Gender" (male/female), "Avatar"; "Enable"=false turns it off.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private static final Map<String, Platform> sPlatforms = new HashMap<>();

    private ShareSDK() {
    }

    /**
     * The platform of that name, or null for a name no platform has (or before MobSDK.init).
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform != null) {
            return platform;
        }
        Context context = MobSDK.getContext();
        if (context == null || name == null) {
            return null;
        }
        switch (name) {
            case "Wechat": platform = new Wechat(context); break;
            case "WechatMoments": platform = new WechatMoments(context); break;
            case "WechatFavorite": platform = new WechatFavorite(context); break;
            case "QQ": platform = new QQ(context); break;
            case "QZone": platform = new QZone(context); break;
            case "SinaWeibo": platform = new SinaWeibo(context); break;
            case "Facebook": platform = new Facebook(context); break;
            case "Twitter": platform = new Twitter(context); break;
            default: return null;
        }
        sPlatforms.put(name, platform);
        return platform;
    }

    /**
     * Replaces the settings of a platform with the given ones (values are kept as text).
     */
    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        SharedPreferences.Editor editor = getSettings(MobSDK.getContext(), name).edit().clear();
        for (Map.Entry<String, Object> entry : info.entrySet()) {
            if (entry.getValue() != null) {
                editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        editor.apply();
    }

    static SharedPreferences getSettings(Context context, String name) {
        return context.getSharedPreferences("sharesdk_settings_" + name, Context.MODE_PRIVATE);
    }
}

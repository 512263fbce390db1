/*
 * Stand-in for ShareSDK's WeChat Favorites platform (ShareSDK is not served): the WeChat account,
 * under its own name.
 */
package cn.sharesdk.wechat.favorite;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class WechatFavorite extends Wechat {

    public static final String NAME = "WechatFavorite";

    public WechatFavorite(Context context) {
        super(context, NAME);
    }
}

/*
 * Stand-in for ShareSDK's WeChat Moments platform (ShareSDK is not served): the WeChat account,
 * under its own name.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Wechat {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context, NAME);
    }
}

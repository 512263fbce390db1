/*
 * Stand-in for ShareSDK's QZone platform (ShareSDK is not served): the QQ account, under its own
 * name.
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;

public class QZone extends QQ {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context, NAME);
    }
}

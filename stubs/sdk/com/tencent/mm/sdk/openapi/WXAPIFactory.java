/*
 * Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk is not served): makes an API
 * handle that keeps the registered app id and checks that WeChat (com.tencent.mm) is installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context.getApplicationContext(), appId);
    }

    private static final class LocalWXAPI implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        LocalWXAPI(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId) || (!TextUtils.isEmpty(mAppId) && !mAppId.equals(appId))) {
                return false;
            }
            mAppId = appId;
            try {
                mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}

/*
 * Stand-in for ShareSDK's Platform (ShareSDK is not served; no third-party sign-in service can be
 * reached here). showUser signs in with a local identity read from the platform's settings (see
 * ShareSDK): the first sign-in without a "UserId" setting makes up an id and keeps it there. The
 * listener hears onComplete(ACTION_USER_INFOR) with the user info in the keys that platform uses,
 * or onError when the platform is disabled in its settings. Answers arrive on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final Context mContext;
    private final String mName;
    private final String mClientPackage;
    private final PlatformDb mDb;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;

    protected Platform(Context context, String name, String clientPackage) {
        mContext = context.getApplicationContext();
        mName = name;
        mClientPackage = clientPackage;
        mDb = new PlatformDb(mContext, name);
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /**
     * The package of this platform's own app, the one its sharing and single sign-on go through.
     */
    public String getClientPackage() {
        return mClientPackage;
    }

    /**
     * True when the platform's own app is installed.
     */
    public boolean isClientValid() {
        try {
            mContext.getPackageManager().getPackageInfo(mClientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disable) {
        // Single sign-on would go through the platform's app; the local sign-in uses neither way.
    }

    public void removeAccount(boolean removeCookie) {
        mDb.removeAccount();
    }

    /**
     * Signs in when there is no account yet, then answers with the user's info. The account
     * argument (another user's id) is not looked up: the answer is the signed-in user.
     */
    public void showUser(String account) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = mListener;
                SharedPreferences settings = ShareSDK.getSettings(mContext, mName);
                if ("false".equalsIgnoreCase(settings.getString("Enable", "true"))) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_AUTHORIZING,
                                new IllegalStateException(mName + " is disabled in its settings"));
                    }
                    return;
                }
                if (!mDb.isValid()) {
                    String userId = settings.getString("UserId", null);
                    if (TextUtils.isEmpty(userId)) {
                        userId = UUID.randomUUID().toString().replace("-", "");
                        settings.edit().putString("UserId", userId).apply();
                    }
                    mDb.putAccount(userId, settings.getString("NickName", mName + " user"));
                }
                if (listener != null) {
                    boolean male = !"female".equalsIgnoreCase(settings.getString("Gender", "male"));
                    listener.onComplete(Platform.this, ACTION_USER_INFOR,
                            userInfo(mDb.getUserId(), mDb.getUserName(), male, settings.getString("Avatar", null)));
                }
            }
        });
    }

    /**
     * The user info in this platform's own keys.
     */
    protected abstract HashMap<String, Object> userInfo(String userId, String nickname, boolean male, String avatar);
}

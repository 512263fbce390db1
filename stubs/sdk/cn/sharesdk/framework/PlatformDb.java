/*
 * Stand-in for ShareSDK's per-platform account store (ShareSDK is not served): the signed-in
 * local identity of one platform, kept in SharedPreferences.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

    private static final String KEY_USER_ID = "userID";
    private static final String KEY_USER_NAME = "nickname";

    private final SharedPreferences mPrefs;

    PlatformDb(Context context, String platformName) {
        mPrefs = context.getSharedPreferences("sharesdk_db_" + platformName, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return mPrefs.getString(KEY_USER_ID, null);
    }

    public String getUserName() {
        return mPrefs.getString(KEY_USER_NAME, null);
    }

    /**
     * Valid here means a user id is stored; ShareSDK's own PlatformDb judges validity by the
     * access token and its expiry instead.
     */
    boolean isValid() {
        String userId = getUserId();
        return userId != null && !userId.isEmpty();
    }

    void putAccount(String userId, String userName) {
        mPrefs.edit().putString(KEY_USER_ID, userId).putString(KEY_USER_NAME, userName).apply();
    }

    void removeAccount() {
        mPrefs.edit().clear().apply();
    }
}

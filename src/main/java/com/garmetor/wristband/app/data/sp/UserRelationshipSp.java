/*
 * Opens one app-private SharedPreferences file for each prefix and user id, named by appending the
 * id to the prefix, and keeps the id for callers.
 */
package com.garmetor.wristband.app.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

abstract class UserRelationshipSp {

    SharedPreferences mSharedPreferences;
    private long mUserId;

    UserRelationshipSp(Context context, String name, long userId) {
        mSharedPreferences = context.getSharedPreferences(name + userId, Context.MODE_PRIVATE);
        mUserId = userId;
    }

    public long getUserId() {
        return mUserId;
    }
}

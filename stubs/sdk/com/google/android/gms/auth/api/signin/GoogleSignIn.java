/*
 * Stand-in for Google Sign-In (play-services-auth is not served and Google accounts do not exist on
 * this host). Sign-in is not rebuilt: there is never a last signed-in account, a permission check
 * on no account is false, and a permission request is answered to the fragment as cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.android.gms.fitness.FitnessOptions;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // No Google account can sign in here, so there is never a last one.
        return null;
    }

    /**
     * True when the account was granted every data type the options ask for.
     */
    public static boolean hasPermissions(@Nullable GoogleSignInAccount account, FitnessOptions options) {
        return account != null && account.getGrantedTypes().containsAll(options.getDataTypes());
    }

    /**
     * The consent screen cannot be shown without Google Play services: the fragment gets its
     * result as cancelled, as when the user backs out of the screen.
     */
    public static void requestPermissions(final Fragment fragment, final int requestCode,
                                          @Nullable GoogleSignInAccount account, FitnessOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                }
            }
        });
    }
}

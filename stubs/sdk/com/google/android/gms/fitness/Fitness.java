/*
 * Stand-in for Google Fit's entry point (play-services-fitness is not served): hands out the
 * history client for an account.
 */
package com.google.android.gms.fitness;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, @Nullable GoogleSignInAccount account) {
        return new HistoryClient(context, account);
    }
}

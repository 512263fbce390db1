/*
 * Stand-in for Google Fit's history client (play-services-fitness is not served; there is no Fit
 * store on this host). insertData checks the data set and answers through a play-services-tasks
 * Task: without a signed-in account it fails, as the real client does.
 */
package com.google.android.gms.fitness;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HistoryClient {

    private final GoogleSignInAccount mAccount;

    HistoryClient(Context context, @Nullable GoogleSignInAccount account) {
        mAccount = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        if (mAccount == null) {
            return Tasks.forException(new IllegalStateException("no signed-in Google account"));
        }
        for (DataPoint point : dataSet.getDataPoints()) {
            if (point.getEndTime() <= 0 || point.getStartTime() > point.getEndTime()) {
                return Tasks.forException(new IllegalArgumentException("data point without a valid time: " + point));
            }
        }
        return Tasks.forResult(null);
    }
}

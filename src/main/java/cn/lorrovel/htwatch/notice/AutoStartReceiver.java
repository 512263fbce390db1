/*
 * Starts the service through BleService.toggle whenever any broadcast arrives, whatever the
 * intent's action.
 */
package cn.lorrovel.htwatch.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BleService.toggle(context, true);
    }
}

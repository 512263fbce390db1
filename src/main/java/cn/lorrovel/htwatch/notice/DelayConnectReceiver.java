/*
 * Schedules, cancels and handles a one-shot wake-up alarm that retries the device connection ten
 * minutes later. Both static methods build an identical broadcast PendingIntent, so a new schedule
 * replaces a pending one and cancel matches it.
 */
package cn.lorrovel.htwatch.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;

import java.util.Calendar;

public class DelayConnectReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Kilnn", "DelayConnectReceiver onReceive");

        User user = MyApplication.getInstance().getLoginUser();
        // Reconnects only when a valid user with a bound device exists and the device manager
        // reports no connection. Otherwise the alarm does nothing.
        if (user != null && user.isValid() && user.hasDevice()) {
            if(!MyApplication.getDeviceManager().isConnect()){
                MyApplication.getDeviceManager().onLifeCycleAppStarted(null);
            }
        }
    }

    public static void startDelayConnect(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, DelayConnectReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);

        Calendar calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        calSet.setTimeInMillis(System.currentTimeMillis());
        // Ten minutes from the current wall-clock time. RTC_WAKEUP wakes the device if it is
        // asleep.
        calSet.add(Calendar.MINUTE, 10);

        alarmManager.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pi);
    }

    public static void cancelDelayConnect(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DelayConnectReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        // Cancels through an equal PendingIntent (same component, request code 0), so it removes
        // only the alarm set by startDelayConnect.
        alarmManager.cancel(pi);
    }
}

/*
 * Keeps a started, unbound service in the foreground with a persistent notification, and tapping
 * that notification opens SplashActivity. showNotification builds the notification from onCreate
 * and builds it again on configuration changes, so its text is re-read from resources.
 * START_STICKY asks the system to recreate the service after it is killed. Callers start or stop
 * the service only through the static toggle, and onDestroy removes the notification.
 */
package cn.lorrovel.htwatch.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.main.SplashActivity;

public class BleService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 创建通知栏
        try {
            // A failure while building or posting the notification is printed and swallowed, so
            // creation still completes.
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // Called again because the title and text come from getString, which now resolves
            // against the new configuration, such as a changed locale.
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification() {
        // Channels exist only from API 26. The id used here must equal the one passed to the
        // builder below.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "Foreground";
            String CHANNEL_NAME = getString(R.string.foreground_notification);

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder ncb = new NotificationCompat.Builder(this, "Foreground");
        ncb.setContentTitle(getString(R.string.app_name));
        ncb.setContentText(getString(R.string.app_des, getString(R.string.app_name)));
        ncb.setSmallIcon(R.mipmap.ic_launcher);
        ncb.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        Intent nfIntent = new Intent(this, SplashActivity.class);

        nfIntent.setAction(Intent.ACTION_MAIN);
        nfIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because the service has no activity context. With the MAIN action and
        // LAUNCHER category, a tap acts like opening the app from the launcher.
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent pending = PendingIntent.getActivity(this, 0, nfIntent, 0);
        ncb.setContentIntent(pending); //创建PendingIntent 对象监听通知栏的响应
        ncb.setAutoCancel(false); // 点击后不自动取消通知
        ncb.setWhen(System.currentTimeMillis()); // 设置当前时间为通知执行时间
        ncb.setOngoing(true); // 设置不能被滑动删除
        ncb.setPriority(Notification.PRIORITY_HIGH); //设置优先级
        ncb.setOnlyAlertOnce(false);
        Notification notification = ncb.build();
        // The flags are ORed onto the built notification, so the builder's own flags, such as
        // ongoing, are kept.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        notification.flags = notification.flags | Notification.FLAG_FOREGROUND_SERVICE;

        // 1000 is the notification id, so each later call replaces the shown notification instead
        // of adding a second one.
        startForeground(1000, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // After a kill the system recreates the service, which runs onCreate and so posts the
        // notification again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        stopForeground(true);
    }

    //创建 1x1 的悬浮视图

    private void createFloatView() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

        WindowManager mWindowManager = (WindowManager) getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;

        wmParams.format = 1;
        wmParams.flags = 8;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = 1;
        wmParams.height = 1;
        View mFloatView = new View(getApplication());
        mFloatView.setBackgroundColor(Color.RED);
        mWindowManager.addView(mFloatView, wmParams);
    }

    /**
     * true starts the service and false stops it. Both use the same explicit intent, and repeated
     * starts only reach onStartCommand.
     */
    public static void toggle(Context context, boolean on) {
        Intent intent = new Intent(context, BleService.class);
        if (on) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.stopService(intent);
        }

    }
}

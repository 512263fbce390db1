/*
 * Static helpers around the notification listener permission and NLSService. They open the system
 * settings screen, read the secure setting that lists enabled listeners, check whether the service
 * is bound, and restart it by switching its component off and on. NLSChecker uses the last three
 * for its polling.
 */
package cn.lorrovel.htwatch.ancs;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

//通知权限工具类
public class NLSUtil {
    private final static String ACTION_NOTIFICATION_LISTENER_SETTINGS_PRE_22 = "android.settings.NOTIFICATION_LISTENER_SETTINGS";
    private final static String ACTION_NOTIFICATION_LISTENER_SETTINGS_22 = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    //开启消息通知动作
    public static void openNLS(Context context) {
        try {
            if (Build.VERSION.SDK_INT < 22) {
                context.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS_PRE_22));
            } else {
                context.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS_22));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (Build.VERSION.SDK_INT < 22) {
                    context.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS_22));
                } else {
                    context.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS_PRE_22));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    //查看是否已给予消息通知权限
    public static boolean isNLSEnabled(Context context) {
        // Matches on package only, so any enabled listener component of this package counts.
        String packageName = context.getPackageName();
        // check to see if the enabledNotificationListeners String contains our
        // package name
        String enabledListeners = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(enabledListeners)) {
            // The setting holds flattened component names joined by ':', e.g.
            // "a.b/.X:pkg/pkg.Svc"; an entry that does not parse as a component name is skipped.
            final String[] components = enabledListeners.split(":");
            for (String component : components) {
                final ComponentName componentName = ComponentName.unflattenFromString(component);
                if (componentName != null) {
                    if (TextUtils.equals(packageName, componentName.getPackageName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //是否处于运行状态（看不懂可以略过）
    static boolean isNLSRunning(Context context) {
        Class<NLSService> service = NLSService.class;
        String className = service.getName();

        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        try {
            for (int i = 0; i < runningServices.size(); i++) {
                ActivityManager.RunningServiceInfo info = runningServices.get(i);
                if (info.service.getClassName().equals(className)) {
                    // The process name must equal the package name, so a copy of the service in
                    // another process does not count.
                    if (info.process.equals(context.getPackageName())) {
                        return info.clientCount != 0;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    //做个热拔插，重启通知服务
    static void toggleNLS(Context context) {
        PackageManager pm = context.getPackageManager();
        //关闭消息通知服务
        ComponentName cn = new ComponentName(context, NLSService.class);
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        //再打开它
        cn = new ComponentName(context, NLSService.class);
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}

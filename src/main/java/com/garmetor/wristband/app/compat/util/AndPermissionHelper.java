/*
 * Requests the runtime permissions each screen needs through AndPermission and calls the listener
 * once they are granted. The public methods differ only in the host, an activity or a fragment,
 * and in the permissions they ask for. All but installAppRequest go through request, which asks
 * for all the given groups in one request. No denial callback is set, so on refusal the caller
 * hears nothing.
 */
package com.garmetor.wristband.app.compat.util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 各个页面需要的运行时权限(AndPermission)，全部授予后回调 {@link AndPermissionHelperListener#onSuccess()}
 */
public class AndPermissionHelper {

    public interface AndPermissionHelperListener {
        void onSuccess();
    }

    /**
     * 主页：定位(蓝牙扫描)、电话和短信(来电/短信提醒)、存储
     */
    public static void mainActivityRequest(Activity activity, @Nullable AndPermissionHelperListener listener) {
        // Built as a list because ANSWER_PHONE_CALLS is added only on some versions; the whole
        // list is then passed as a single group.
        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList(Permission.Group.LOCATION));
        permissions.add(Permission.READ_PHONE_STATE);
        permissions.add(Permission.CALL_PHONE);
        permissions.add(Permission.READ_CALL_LOG);
        permissions.add(Permission.READ_CONTACTS);
        permissions.add(Permission.RECEIVE_SMS);
        permissions.add(Permission.READ_SMS);
        // Only added on Android 9 (API 28) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        permissions.addAll(Arrays.asList(Permission.Group.STORAGE));
        request(AndPermission.with(activity), listener, permissions.toArray(new String[0]));
    }

    public static void imagePickerRequest(Activity activity, AndPermissionHelperListener listener) {
        // The same two groups as cameraRequest.
        request(AndPermission.with(activity), listener, Permission.Group.CAMERA, Permission.Group.STORAGE);
    }

    public static void cameraRequest(Activity activity, AndPermissionHelperListener listener) {
        request(AndPermission.with(activity), listener, Permission.Group.CAMERA, Permission.Group.STORAGE);
    }

    public static void fileRequest(Activity activity, AndPermissionHelperListener listener) {
        request(AndPermission.with(activity), listener, Permission.Group.STORAGE);
    }

    /**
     * 安装下载好的应用(Android 8.0 以上需要安装未知应用的权限)
     */
    public static void installAppRequest(Activity activity, String apkPath) {
        // No listener here: the install flow is started, and its outcome is not reported back.
        AndPermission.with(activity).install().file(new File(apkPath)).start();
    }

    public static void healthReportRequest(Fragment fragment, AndPermissionHelperListener listener) {
        request(AndPermission.with(fragment), listener, Permission.Group.STORAGE);
    }

    /**
     * 设置页绑定设备：扫描需要定位权限
     */
    public static void settingFragmentRequest(Fragment fragment, AndPermissionHelperListener listener) {
        request(AndPermission.with(fragment), listener, Permission.Group.LOCATION);
    }

    /**
     * The same storage request exists as two overloads, one for an activity host and one for a
     * fragment.
     */
    public static void shareRequest(AppCompatActivity activity, AndPermissionHelperListener listener) {
        request(AndPermission.with(activity), listener, Permission.Group.STORAGE);
    }

    public static void shareRequest(Fragment fragment, AndPermissionHelperListener listener) {
        request(AndPermission.with(fragment), listener, Permission.Group.STORAGE);
    }

    /**
     * listener may be null, in which case a grant has no further effect.
     */
    private static void request(Option option, @Nullable final AndPermissionHelperListener listener, String[]... groups) {
        option.runtime()
                .permission(groups)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                })
                .start();
    }
}

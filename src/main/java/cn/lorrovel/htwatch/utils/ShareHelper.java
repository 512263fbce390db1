/*
 * Captures a view as a JPEG screenshot and opens a share dialog for it once the share permission
 * request succeeds. Both public showShare overloads pass a fragment manager (the activity's
 * support manager or the fragment's child manager) to showSystemShareInner from the permission
 * listener. showSystemShareInner writes the bitmap to a media file and hands the file path, plus a
 * list of excluded share entries, to CustomShareDialogFragment. showShareInner instead configures
 * a OnekeyShare GUI with a fixed set of platforms hidden and the view itself as content.
 */
package cn.lorrovel.htwatch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.lorrovel.htwatch.ui.dialog.CustomShareDialogFragment;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.compat.util.CameraUtil;
import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ShareHelper {

    /**
     * Capture and write failures are only logged, so the dialog still opens, with a null file
     * path.
     */
    private static void showSystemShareInner(FragmentManager fm, View view) {
        String filePath = null;
        try {
            Bitmap bitmap = BitmapHelper.captureView(view, view.getWidth(), view.getHeight());
            if (bitmap != null && !bitmap.isRecycled()) {
                File mediaFile = CameraUtil.getOutputMediaFile(MobSDK.getContext(), 1);
                // The stream is closed in finally so a failing compress or flush still releases
                // the file. The exception then reaches the outer catch, leaving filePath null.
                FileOutputStream fileOutputStream = new FileOutputStream(mediaFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                // The path is recorded only after the file was written and closed without error.
                filePath = mediaFile.getAbsolutePath();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ArrayList<Integer> excludeShares = new ArrayList<>(8);
        excludeShares.add(6);
        excludeShares.add(7);
        excludeShares.add(8);
        CustomShareDialogFragment dialogFragment = CustomShareDialogFragment.getInstance(filePath, excludeShares);
        dialogFragment.showAllowingStateLoss(fm, null);
    }

    /**
     * The capture runs only inside onSuccess, so nothing is shown from here unless the permission
     * request succeeds.
     */
    public static void showShare(final AppCompatActivity activity, final View view) {
        AndPermissionHelper.shareRequest(activity, new AndPermissionHelper.AndPermissionHelperListener() {
            @Override
            public void onSuccess() {
                showSystemShareInner(activity.getSupportFragmentManager(), view);
            }
        });
    }

    /**
     * Uses the child fragment manager, so the dialog belongs to this fragment rather than to its
     * activity.
     */
    public static void showShare(final Fragment fragment, final View view) {
        AndPermissionHelper.shareRequest(fragment, new AndPermissionHelper.AndPermissionHelperListener() {
            @Override
            public void onSuccess() {
                showSystemShareInner(fragment.getChildFragmentManager(), view);
            }
        });
    }

    private static void showShareInner(Context context, View view) {
        OnekeyShare oks = new OnekeyShare();
        String[] platforms = new String[]{
                QZone.NAME,
                WechatFavorite.NAME,
                SinaWeibo.NAME,
                QQ.NAME,
                Wechat.NAME,
                WechatMoments.NAME
        };
        // Every platform in the list is hidden from the OnekeyShare grid; only platforms outside
        // the list stay on offer.
        for (String platform : platforms) {
            oks.addHiddenPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();

        // 启动分享GUI
        oks.setSilent(false);
        // The view itself is the shared content, with empty text. setSilent(false) keeps the
        // editing GUI instead of sharing straight away.
        oks.setViewToShare(view);
        oks.setText("");
        oks.show(context);
    }
}

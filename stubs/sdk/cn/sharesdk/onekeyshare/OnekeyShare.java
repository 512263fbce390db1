/*
 * Stand-in for ShareSDK's one-key share sheet (ShareSDK is not served): hands the text and a
 * picture of the given view on to Android's share sheet (ACTION_SEND), leaving out the apps of
 * the hidden platforms.
 */
package cn.sharesdk.onekeyshare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.mob.tools.utils.BitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    private final Set<String> mHiddenPlatforms = new HashSet<>();
    private View mViewToShare;
    private String mText;

    public void addHiddenPlatform(String platform) {
        mHiddenPlatforms.add(platform);
    }

    public void disableSSOWhenAuthorize() {
        // Sharing through the system sheet needs no sign-in.
    }

    public void setSilent(boolean silent) {
        // There is no edit page before the system sheet, so there is nothing to skip.
    }

    public void setViewToShare(View view) {
        mViewToShare = view;
    }

    public void setText(String text) {
        mText = text;
    }

    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, mText == null ? "" : mText);
        intent.setType("text/plain");
        File image = mViewToShare == null ? null : saveView(context, mViewToShare);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, null);
        if (Build.VERSION.SDK_INT >= 24) {
            // The chooser can leave out components only on API 24 and above, so below that the
            // hidden platforms' apps still show in the sheet.
            chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, hiddenComponents(context, intent));
        }
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private Parcelable[] hiddenComponents(Context context, Intent intent) {
        Set<String> packages = new HashSet<>();
        for (String name : mHiddenPlatforms) {
            Platform platform = ShareSDK.getPlatform(name);
            if (platform != null) {
                packages.add(platform.getClientPackage());
            }
        }
        List<ComponentName> hidden = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // Hiding goes by app package, so hiding one WeChat platform drops every share target
            // of the WeChat app, where ShareSDK's own sheet hides just that platform's icon.
            if (packages.contains(info.activityInfo.packageName)) {
                hidden.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        return hidden.toArray(new Parcelable[0]);
    }

    private static File saveView(Context context, View view) {
        Bitmap bitmap = BitmapHelper.captureView(view, view.getWidth(), view.getHeight());
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "cannot save the picture to share", e);
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}

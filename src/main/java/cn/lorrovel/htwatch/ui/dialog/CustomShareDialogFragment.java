/*
 * Shows a bottom sheet of share targets, four to a row, for one image file. getInstance stores the
 * image path and the list of platforms left after exclusions in the fragment arguments, which are
 * its only state. onCreateDialog reads that list back and builds the grid, using getResId and
 * getItemView for each cell's label and icon. Tapping a cell calls doShare, which sends the image
 * to one app's activity through an ACTION_SEND intent. It starts that activity if it resolves and
 * shows a toast if not, then closes the sheet.
 */
package cn.lorrovel.htwatch.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.compat.util.DisplayUtils;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomShareDialogFragment extends PreventRestoreDialogFragment {

    /**
     * Argument keys written by getInstance and read back in onCreateDialog and doShare.
     */
    private static final String EXTRA_IMAGE_PATH = "image_path";
    private static final String EXTRA_PLATFORMS = "platforms";

    /**
     * The ids must stay contiguous from PLATFORM_QQ to PLATFORM_INSTAGRAM, because getInstance
     * loops over that range. A new id also needs a case in getResId and in doShare, or both throw
     * IllegalArgumentException.
     */
    public static final int PLATFORM_QQ = 1;
    public static final int PLATFORM_QZONE = 2;
    public static final int PLATFORM_WECHAT = 3;
    public static final int PLATFORM_WECHAT_MOMENTS = 4;
    public static final int PLATFORM_SINA = 5;
    public static final int PLATFORM_FACEBOOK = 6;
    public static final int PLATFORM_TWITTER = 7;
    public static final int PLATFORM_INSTAGRAM = 8;

    /**
     * The sheet shows every PLATFORM_* value not in excludePlatforms.
     */
    public static CustomShareDialogFragment getInstance(String imagePath, ArrayList<Integer> excludePlatforms) {
        // Keeps ascending id order minus the excluded ids. For example, excluding [2, 5] leaves
        // [1, 3, 4, 6, 7, 8]. excludePlatforms must not be null, since contains is called on it.
        ArrayList<Integer> platforms = new ArrayList<>();
        for (int platform = PLATFORM_QQ; platform <= PLATFORM_INSTAGRAM; platform++) {
            if (!excludePlatforms.contains(platform)) platforms.add(platform);
        }
        CustomShareDialogFragment dialogFragment = new CustomShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMAGE_PATH, imagePath);
        bundle.putIntegerArrayList(EXTRA_PLATFORMS, platforms);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedState, Object o) {
        Dialog dialog = new CustomDialog(getContext(), R.style.Dialog_IOS_Bottom);
        // Reads the arguments without a null check, so the fragment must be created through
        // getInstance.
        dialog.setContentView(createContentView(getArguments().getIntegerArrayList(EXTRA_PLATFORMS)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    private View createContentView(ArrayList<Integer> platforms) {
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout itemLayout = null;
        // Each index divisible by four starts a new horizontal row. With six platforms, row one
        // holds indexes 0 to 3 and row two holds 4 and 5.
        for (int i = 0; i < platforms.size(); i++) {
            // Copied to a final local so the click listener below sends the id of this cell, not
            // the loop's last value.
            final int platform = platforms.get(i);
            if (i % 4 == 0) {
                itemLayout = new LinearLayout(getContext());
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                rootLayout.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            View itemView = getItemView(platform);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShare(platform);
                }
            });
            // itemLayout is never null here, because index 0 always creates the first row.
            itemLayout.addView(itemView, getItemLayoutParams());
        }

        // Pads the last row with invisible cells so the equal weights keep every cell a quarter
        // wide. An empty list builds no rows and skips this step.
        if (itemLayout != null && itemLayout.getChildCount() < 4) {
            // The count is taken once, because getChildCount grows while cells are added. With six
            // platforms it is 2, so two placeholders are added.
            int count = itemLayout.getChildCount();
            for (int i = 0; i < 4 - count; i++) {
                // The id only supplies a cell of the same size. INVISIBLE keeps its space, unlike
                // GONE.
                View itemView = getItemView(PLATFORM_QQ);
                itemView.setVisibility(View.INVISIBLE);
                itemLayout.addView(itemView, getItemLayoutParams());
            }
        }

        return rootLayout;
    }

    private void doShare(int platform) {
        String imagePath = getArguments().getString(EXTRA_IMAGE_PATH);
        // With no path the sheet shows a failure toast and stays open, because this return skips
        // the dismiss at the end.
        if (TextUtils.isEmpty(imagePath)) {
            toast_ssdk_info("ssdk_oks_share_failed");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = Uri.fromFile(new File(imagePath));
        /* 把文件插入到Intent中 */
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Asks the receiver for read access to the stream and allows a separate task for it. The
        // document flag below is added only from API 21.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        if (Build.VERSION.SDK_INT >= 21) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        // Each case names one exact activity. Some cases try a second component when
        // resolveActivity finds nothing for the first.
        switch (platform) {
            case PLATFORM_QQ:
                intent.setComponent(new ComponentName("com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.JumpActivity"));
                break;
            case PLATFORM_QZONE:
                intent.setComponent(new ComponentName("com.qzone",
                        "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
                break;
            case PLATFORM_WECHAT:
                intent.setComponent(new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI"));
                break;
            case PLATFORM_WECHAT_MOMENTS:
                intent.setComponent(new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                break;
            case PLATFORM_SINA:
                intent.setComponent(new ComponentName("com.sina.weibo",
                        "com.sina.weibo.composerinde.ComposerDispatchActivity"));
                if (getContext().getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setComponent(new ComponentName("com.sina.weibog3",
                            "com.sina.weibo.composerinde.ComposerDispatchActivity"));
                }
                break;
            case PLATFORM_FACEBOOK:
                intent.setComponent(new ComponentName("com.facebook.katana",
                        "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"));
                break;
            case PLATFORM_TWITTER:
                intent.setComponent(new ComponentName("com.twitter.android",
                        "com.twitter.composer.SelfThreadComposerActivity"));
                if (getContext().getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setComponent(new ComponentName("com.twitter.android",
                            "com.twitter.composer.ComposerActivity"));
                }
                break;
            case PLATFORM_INSTAGRAM:
                intent.setComponent(new ComponentName("com.instagram.android",
                        "com.instagram.share.common.ShareHandlerActivity"));
                if (getContext().getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setComponent(new ComponentName("com.instagram.android",
                            "com.instagram.share.handleractivity.ShareHandlerActivity"));
                }
                break;
            default:
                // Ids outside the PLATFORM_* range are rejected here as well as in getResId.
                throw new IllegalArgumentException();
        }
        // Starts the activity only if at least one activity matches. It still catches
        // ActivityNotFoundException, and both failures show the same toast.
        List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.share_failed_client_inavailable, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.share_failed_client_inavailable, Toast.LENGTH_SHORT).show();
        }

        // Reached after both success and failure. dismissAllowingStateLoss closes the sheet even
        // if the host state has already been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Looks up a string resource by its name. When no id above 0 is found, the key itself is shown
     * as the toast text.
     */
    private void toast_ssdk_info(String key) {
        int resId = ResHelper.getStringRes(getContext(), key);
        if (resId > 0) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), key, Toast.LENGTH_SHORT).show();
        }
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        // Width 0 with weight 1 splits each row evenly among its cells.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        return params;
    }

    /**
     * Builds a centered label with its icon above it. The bounds are set by hand because
     * setCompoundDrawables draws nothing without them.
     */
    private View getItemView(int platform) {
        AppCompatTextView textView = new AppCompatTextView(getContext());
        int[] info = getResId(platform);
        textView.setText(info[0]);
        Drawable drawable = getContext().getResources().getDrawable(info[1]);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.selector_share_itme_bg);
        // Adds 8dp of vertical padding, converted to pixels for this display.
        int padding = DisplayUtils.dip2px(getContext(), 8.0F);
        textView.setPadding(0, padding, 0, padding);
        textView.setTextColor(getResources().getColor(R.color.light_secondary_text));
        return textView;
    }

    /**
     * Returns index 0 as the label string resource and index 1 as the icon drawable resource.
     */
    private int[] getResId(int platform) {
        int[] temp = new int[2];
        switch (platform) {
            case PLATFORM_QQ:
                temp[0] = R.string.ssdk_qq;
                temp[1] = R.drawable.ssdk_oks_classic_qq;
                break;
            case PLATFORM_QZONE:
                temp[0] = R.string.ssdk_qzone;
                temp[1] = R.drawable.ssdk_oks_classic_qzone;
                break;
            case PLATFORM_WECHAT:
                temp[0] = R.string.ssdk_wechat;
                temp[1] = R.drawable.ssdk_oks_classic_wechat;
                break;
            case PLATFORM_WECHAT_MOMENTS:
                temp[0] = R.string.ssdk_wechatmoments;
                temp[1] = R.drawable.ssdk_oks_classic_wechatmoments;
                break;
            case PLATFORM_SINA:
                temp[0] = R.string.ssdk_sinaweibo;
                temp[1] = R.drawable.ssdk_oks_classic_sinaweibo;
                break;
            case PLATFORM_FACEBOOK:
                temp[0] = R.string.ssdk_facebook;
                temp[1] = R.drawable.ssdk_oks_classic_facebook;
                break;
            case PLATFORM_TWITTER:
                temp[0] = R.string.ssdk_twitter;
                temp[1] = R.drawable.ssdk_oks_classic_twitter;
                break;
            case PLATFORM_INSTAGRAM:
                temp[0] = R.string.ssdk_instagram;
                temp[1] = R.drawable.ssdk_oks_classic_instagram;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return temp;
    }

    /**
     * A dialog whose window is anchored to the bottom of the screen, at full width and content
     * height.
     */
    private class CustomDialog extends AppCompatDialog {

        public CustomDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs after super.onCreate so the window settings apply to the dialog that was just
            // set up.
            setupCustomStyle();
        }

        /**
         * 初始化重置一些样式
         */
        private void setupCustomStyle() {
            Window window = getWindow();
            if (window == null) {
                return;
            }

            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

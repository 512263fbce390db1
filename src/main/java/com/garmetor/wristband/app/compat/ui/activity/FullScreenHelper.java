/*
 * Makes activity content extend under translucent or transparent system bars, and shifts views
 * down by the status bar height so they stay clear of it. setFullScreen picks flags by API level.
 * The setFit helpers use DisplayUtils.getStatusBarHeight and do nothing below KitKat, where
 * setFullScreen also does nothing.
 */
package com.garmetor.wristband.app.compat.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garmetor.wristband.app.compat.util.DisplayUtils;

/**
 * 全屏(透明状态栏/导航栏)及适应状态栏的工具类
 */
public class FullScreenHelper {

    /**
     * @param translucentStatus     内容延伸到状态栏下，状态栏透明
     * @param translucentNavigation 内容延伸到导航栏下，导航栏透明
     */
    public static void setFullScreen(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        if (!translucentStatus && !translucentNavigation) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Existing UI visibility flags are kept, and LAYOUT_STABLE is added so the layout does
            // not shift when the bars show or hide.
            int flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // This flag is required for the bar colours set below to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (translucentStatus) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                // The translucent flag is cleared because, while it is set, it overrides the
                // transparent colour.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (translucentNavigation) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no bar colour API, so only the translucent flags are used there.
            if (translucentStatus) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (translucentNavigation) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    /**
     * 顶部内边距增加状态栏的高度(固定高度的View同时增加高度)
     */
    public static void setFitStatusBar(View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // The top padding is set to the status bar height, not added to the existing padding.
        setViewPadding(view, DisplayUtils.getStatusBarHeight(view.getContext()));
    }

    /**
     * 顶部外边距设为状态栏的高度
     */
    public static void setFitStatusBarMargin(View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only margin-capable layout params are changed, and the top margin is replaced rather
        // than increased.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = DisplayUtils.getStatusBarHeight(view.getContext());
            view.setLayoutParams(lp);
        }
    }

    /**
     * 设置顶部内边距，固定高度的View高度随之改变，内容区域不变
     */
    public static void setViewPadding(View view, int top) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height (>0) is adjusted; MATCH_PARENT and WRAP_CONTENT are negative and
        // left alone. For example, height 56 with padding 0 and top 24 becomes 80, and a second
        // call with 24 adds 0, so repeating the call does not grow the view.
        if (lp != null && lp.height > 0) {
            lp.height += top - view.getPaddingTop();
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }
}

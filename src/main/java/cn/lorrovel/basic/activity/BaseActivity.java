/*
 * Base activity that fixes the screen orientation in onCreate, tracks whether it sits between
 * onResume and onPause, and can register itself in ActivityStack. Subclasses choose these through
 * isLandscape and enableStack. enableStack is read in both onCreate and onDestroy, so its answer
 * must stay the same for the activity's whole life. The color setters look up resource ids through
 * the font-size-neutral resources of DefaultResourceActivity.
 */
package cn.lorrovel.basic.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

public class BaseActivity extends DefaultResourceActivity {
    protected Context mContext;
    /**
     * Starts true, so hasResumed reports false until the first onResume.
     */
    private boolean isPaused = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mContext = this;

        if (enableStack()) {
            ActivityStack.getInstance().push(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    protected boolean hasResumed() {
        return !isPaused;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
        if (enableStack()) {
            ActivityStack.getInstance().pop(this);
            // notifyExit runs only when this activity is truly finishing, not when it is destroyed
            // for a configuration change, and only when has() returns false after this pop.
            if (this.isFinishing() && !ActivityStack.getInstance().has()) {
                ActivityStack.getInstance().notifyExit();
            }
        }
    }

    /**
     * 设置状态栏颜色
     * Sets color for status bar
     *
     * @param color color value
     */
    public void setStatusBarColor(int color) {
        // color is read as a color resource id, not as an ARGB value; below Lollipop the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * 设置导航栏颜色
     * Sets color for navigation bar
     *
     * @param color r color value
     */
    public void setNavigationBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(color));
        }
    }

    public void setPrimaryColor(int color) {
        setStatusBarColor(color);
        setNavigationBarColor(color);
    }

    protected boolean enableStack() {
        return false;
    }

    /**
     * 是否横屏，默认false
     *
     * @return true is landscape, otherwise portrait
     */
    protected boolean isLandscape() {
        return false;
    }
}

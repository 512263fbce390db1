/*
 * Infers whether the soft keyboard is shown from changes in this layout's height, and reports each
 * change of state to a listener. mKeyboardShown holds the last reported state, so a show or a hide
 * is reported only once per change.
 */
package cn.lorrovel.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 监听软键盘显示/隐藏的LinearLayout(窗口需为 adjustResize)：高度变小超过屏幕的 1/4 视为键盘显示，恢复时视为隐藏
 */
public class KeyboardLinearLayout extends LinearLayout {

    public interface OnKeyboardChangedListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private OnKeyboardChangedListener mListener;
    private boolean mKeyboardShown;

    public KeyboardLinearLayout(Context context) {
        super(context);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardChangedListener(OnKeyboardChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and any change of width, such as a rotation, are not
        // treated as keyboard events.
        if (oldh == 0 || w != oldw) {
            return;
        }
        // For example, on a 1920-pixel-tall display the threshold is 480: shrinking from 1800 to
        // 1100 (700) reports a show, a later growth of more than 480 reports a hide, and smaller
        // changes are ignored.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (!mKeyboardShown && oldh - h > threshold) {
            mKeyboardShown = true;
            if (mListener != null) {
                mListener.onKeyboardShow();
            }
        } else if (mKeyboardShown && h - oldh > threshold) {
            mKeyboardShown = false;
            if (mListener != null) {
                mListener.onKeyboardHide();
            }
        }
    }
}

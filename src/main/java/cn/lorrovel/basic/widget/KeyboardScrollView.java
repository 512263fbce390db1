/*
 * Scrolls smoothly to the bottom of its content whenever its height shrinks after the first
 * layout.
 */
package cn.lorrovel.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 软键盘弹出(高度变小)时滚动到底部，使输入框下面的按钮可见
 */
public class KeyboardScrollView extends ScrollView {

    public KeyboardScrollView(Context context) {
        super(context);
    }

    public KeyboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh != 0 && h < oldh && getChildCount() > 0) {
            // Posting waits until the resize has been laid out, so the target is the first child's
            // bottom at the new size.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, getChildAt(0).getBottom());
                }
            });
        }
    }
}

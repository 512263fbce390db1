/*
 * A vertical LinearLayout of setting items whose enabled state is pushed down to each direct
 * child.
 */
package com.garmetor.wristband.app.compat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 一组设置项(竖直排列)，{@link #setEnabled(boolean)} 同时设置组内每一项
 */
public class SectionGroup extends LinearLayout {

    public SectionGroup(Context context) {
        this(context, null);
    }

    public SectionGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so this overrides any orientation given in the layout XML.
        setOrientation(VERTICAL);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}

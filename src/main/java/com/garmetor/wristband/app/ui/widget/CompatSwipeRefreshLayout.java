/*
 * A SwipeRefreshLayout that sizes itself to its content and does not take over gestures that start
 * out horizontal. onMeasure wraps its height around the single content child found by
 * ensureTarget. onInterceptTouchEvent tracks each gesture from ACTION_DOWN and hands the gesture
 * to the children once it is judged horizontal.
 */
package com.garmetor.wristband.app.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CompatSwipeRefreshLayout extends SwipeRefreshLayout {
    private static final String CIRCLE_VIEW_CLASS = "android.support.v4.widget.CircleImageView";

    private final int mTouchSlop;
    private View mTarget;
    private boolean mHorizontalDragging;
    private float mInitialDownX;
    private float mInitialDownY;

    public CompatSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CompatSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Picks the first child whose class name isn't the refresh spinner's; once found, that child
     * is kept for all later calls.
     */
    private void ensureTarget() {
        if (mTarget != null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!child.getClass().getName().equals(CIRCLE_VIEW_CLASS)) {
                mTarget = child;
                break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }
        // The child gets the exact inner width but only an upper bound on height, so it reports
        // its own content height. That height plus vertical padding then becomes this layout's
        // height.
        mTarget.measure(MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop()
                        - getPaddingBottom(), MeasureSpec.AT_MOST));
        setMeasuredDimension(getMeasuredWidth(),
                mTarget.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownX = ev.getX();
                mInitialDownY = ev.getY();
                mHorizontalDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal, every later move returns false until the
                // next down, up or cancel resets the flag.
                if (mHorizontalDragging) {
                    return false;
                }

                final float x = ev.getX();
                final float y = ev.getY();

                final float xDiff = Math.abs(x - mInitialDownX);
                final float yDiff = Math.abs(y - mInitialDownY);

                // A move counts as horizontal only when it passes the touch slop and exceeds the
                // vertical distance. With a slop of 16, dx 20 and dy 5 qualify, but dx 20 and dy
                // 30 do not.
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    mHorizontalDragging = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontalDragging = false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * Stand-in for the kilnn swipe-back layout (not served): wraps an activity's content; dragging
 * the content from the left edge (or from anywhere, with setEdgeLeftFullScreen) slides it right,
 * and letting go past a third of the width (or with a fast fling) slides it out and finishes the
 * activity. Behind the content it draws the scrim colour and, at its left edge, the shadow.
 */
package com.kilnn.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    private static final float FINISH_FRACTION = 1f / 3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEdgeLeftFullScreen;
    private int mScrimColor = 0x99000000;
    private Drawable mShadowLeft;
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
    }

    /**
     * Takes the activity's content view into this layout and puts the layout in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    /**
     * True: a drag may start anywhere on the content, not only at its left edge.
     */
    public void setEdgeLeftFullScreen(boolean fullScreen) {
        mEdgeLeftFullScreen = fullScreen;
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    public void setShadow(Drawable shadow, int edgeFlag) {
        if ((edgeFlag & EDGE_LEFT) != 0) {
            mShadowLeft = shadow;
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mContentView == null) {
            return super.onInterceptTouchEvent(event);
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == mContentView;
        if (drawContent && mScrollPercent > 0f) {
            int alpha = (int) (Color.alpha(mScrimColor) * (1f - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor((alpha << 24) | (mScrimColor & 0xffffff));
            canvas.restore();
            if (mShadowLeft != null) {
                int width = mShadowLeft.getIntrinsicWidth() > 0 ? mShadowLeft.getIntrinsicWidth() : 1;
                mShadowLeft.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
                mShadowLeft.draw(canvas);
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean mEdgeTouched;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != mContentView) {
                return false;
            }
            mEdgeTouched = mEdgeLeftFullScreen || mDragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
            return mEdgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == mContentView ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mScrollPercent = getWidth() == 0 ? 0f : Math.abs((float) left / getWidth());
            invalidate();
            if (mScrollPercent >= 1f && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean out = xvel > 0 && (xvel > mDragHelper.getMinVelocity() * 8 || mScrollPercent > FINISH_FRACTION)
                    || xvel == 0 && mScrollPercent > FINISH_FRACTION;
            mDragHelper.settleCapturedViewAt(out ? width : 0, 0);
            invalidate();
        }
    }
}

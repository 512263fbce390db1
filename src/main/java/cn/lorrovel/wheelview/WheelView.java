/*
 * Implements a vertical picker that keeps views only for the rows around the current item and
 * draws them shifted by a pixel offset. Touch goes to a GestureDetector. Drags feed doScroll
 * directly, and flings start the Scroller, which computeScroll drains into doScroll each frame.
 * doScroll moves the offset and, whenever the offset passes a row height, changes the current item
 * and rebuilds the views. Once neither a finger nor the Scroller is moving, justify animates to
 * the nearest row, and finishScrolling then clears the offset and notifies listeners.
 */
package cn.lorrovel.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cn.lorrovel.wheelview.adapters.AbstractWheelAdapter;

/**
 * 滚轮选择器：竖直滚动，停止时当前项对齐中间，上下两边渐隐
 */
public class WheelView extends View {

    /**
     * Length of the snap-to-centre animation in milliseconds.
     */
    private static final int JUSTIFY_DURATION = 300;

    private AbstractWheelAdapter mViewAdapter;
    /**
     * Rows that fit in the measured height; the view window also holds one extra row beyond them
     * on each side.
     */
    private int mVisibleItems = 5;
    private int mCurrentItem = 0;

    /**
     * 当前项相对中间的偏移(像素)，正数表示内容向下移动(朝前面的项)
     */
    private int mScrollingOffset;
    /**
     * Fraction of a pixel carried between drag events so that small moves add up: two moves of 0.6
     * px give 0 px, then 1 px, with 0.2 px left over.
     */
    private float mScrollRemainder;
    /**
     * True from the first drag or fling until finishScrolling, so each start notice is matched by
     * exactly one finish notice.
     */
    private boolean mScrolling;
    private boolean mTouching;
    /**
     * Marks that the Scroller is running a snap rather than a fling; computeScroll uses it to tell
     * a finished snap from a finished fling.
     */
    private boolean mJustifying;
    /**
     * Scroller position at the previous frame; every Scroller run starts at 0, so the per-frame
     * move is the current position minus this.
     */
    private int mLastScrollY;

    /**
     * Common row height, taken from the tallest item; while it is 0, drawing and touch handling
     * are skipped.
     */
    private int mItemHeight;
    /**
     * Adapter index of the first slot in mItemViews; it can be negative near the start, where
     * slots hold null.
     */
    private int mFirstItem;
    private final List<View> mItemViews = new ArrayList<>();
    /**
     * 只作为适配器创建View时的父布局，不显示
     */
    private final FrameLayout mItemsParent;

    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GradientDrawable mTopShadow;
    private GradientDrawable mBottomShadow;

    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemsParent = new FrameLayout(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // With long press off, holding still before dragging still produces scroll events.
        mGestureDetector.setIsLongpressEnabled(false);
        mLinePaint.setColor(0xFFCCCCCC);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        adjustShadowColor(Color.WHITE);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuildItems();
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * 上下渐隐的颜色，一般与背景颜色相同
     */
    public void adjustShadowColor(int color) {
        int transparent = color & 0x00FFFFFF;
        // Keeps the color's RGB at alpha 0x99; each shadow fades from the solid color at the outer
        // edge through this value to fully clear near the centre row.
        int half = (color & 0x00FFFFFF) | 0x99000000;
        mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, half, transparent});
        mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, half, transparent});
        invalidate();
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        // Pulls the current item back into the new adapter's range, e.g. item 7 with 5 items
        // becomes 4; an empty adapter gives 0.
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = Math.max(getItemsCount() - 1, 0);
        }
        rebuildItems();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 越界(或没有适配器)时忽略
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount()) {
            return;
        }
        // Stops any fling or snap and zeroes the offset, so the chosen item sits exactly in the
        // centre row.
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        if (index != mCurrentItem) {
            mCurrentItem = index;
            rebuildItems();
        } else {
            invalidate();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mViewAdapter != null ? mViewAdapter.getItemsCount() : 0;
    }

    /**
     * 创建当前项上下各 (可见项数/2 + 1) 项的View
     */
    private void rebuildItems() {
        mItemViews.clear();
        int count = getItemsCount();
        // For 5 visible rows and current item 0, half is 3, so slots cover items -3 to 3 and the
        // first three are null.
        int half = mVisibleItems / 2 + 1;
        mFirstItem = mCurrentItem - half;
        for (int i = mFirstItem; i <= mCurrentItem + half; i++) {
            // Views are always requested without a convertView; mItemsParent is passed only so the
            // adapter can inflate with suitable layout params.
            View view = i >= 0 && i < count ? mViewAdapter.getItem(i, null, mItemsParent) : null;
            mItemViews.add(view);
        }
        int oldHeight = mItemHeight;
        measureItems(getWidth() - getPaddingLeft() - getPaddingRight());
        // The measured height depends on the row height, so a new layout is requested only when
        // new content changes it.
        if (oldHeight != mItemHeight) {
            requestLayout();
        }
        invalidate();
    }

    private void measureItems(int width) {
        // Before layout the width is 0; measuring with UNSPECIFIED then lets each item report its
        // natural width for onMeasure.
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int itemHeight = 0;
        for (View view : mItemViews) {
            if (view != null) {
                // Views created without params get match-width and wrap-height ones, so the height
                // check below has something to read.
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                int height = view.getLayoutParams().height;
                view.measure(widthSpec, height >= 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
            }
        }
        // If every slot is null, the previous row height is kept rather than dropping to 0.
        if (itemHeight > 0) {
            mItemHeight = itemHeight;
        }
        // A second pass forces every item to the common height and lays it out at the origin;
        // onDraw positions rows by translating the canvas instead.
        if (width > 0 && mItemHeight > 0) {
            for (View view : mItemViews) {
                if (view != null) {
                    view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
                    view.layout(0, 0, width, mItemHeight);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest item plus padding, and height is row height times visible rows plus
        // padding, each resolved against the parent's spec; e.g. 40 px rows times 5 give 200 px.
        measureItems(0);
        int maxItemWidth = 0;
        for (View view : mItemViews) {
            if (view != null) {
                maxItemWidth = Math.max(maxItemWidth, view.getMeasuredWidth());
            }
        }
        int width = resolveSize(maxItemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Remeasures items at the real content width so each row fills it.
        measureItems(right - left - getPaddingLeft() - getPaddingRight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() <= 0 || mItemHeight <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Top of the centre row, e.g. 200 px height, no padding, 40 px rows gives (200 - 40) / 2 =
        // 80.
        int centerTop = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        for (int k = 0; k < mItemViews.size(); k++) {
            View view = mItemViews.get(k);
            if (view == null) {
                continue;
            }
            // A row sits as many rows from the centre as its item is from the current one, plus
            // the scroll offset; with first item -3 and current 0, slot 0 lands at 80 - 120 = -40
            // before the offset.
            int top = centerTop + (mFirstItem + k - mCurrentItem) * mItemHeight + mScrollingOffset;
            // Rows lying wholly outside the view are not drawn.
            if (top + mItemHeight < 0 || top > height) {
                continue;
            }
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.restore();

        // Two lines frame the centre row, and the shadows cover everything above and below it.
        canvas.drawLine(0, centerTop, width, centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, width, centerTop + mItemHeight, mLinePaint);

        mTopShadow.setBounds(0, 0, width, centerTop);
        mTopShadow.draw(canvas);
        mBottomShadow.setBounds(0, centerTop + mItemHeight, width, height);
        mBottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() <= 0 || mItemHeight <= 0) {
            // Touches are consumed even when nothing can scroll, so they never pass through to
            // views behind.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                // A new touch halts a running fling or snap midway and drops any leftover fraction
                // of a pixel.
                mScroller.forceFinished(true);
                mJustifying = false;
                mScrollRemainder = 0;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                break;
            default:
                break;
        }
        // The detector runs before the check below, so a fling started by this UP already has the
        // Scroller running and is left to computeScroll; only a plain drag is snapped here.
        mGestureDetector.onTouchEvent(event);
        if (!mTouching && mScroller.isFinished()) {
            if (mScrolling) {
                justify();
            }
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is needed for the detector to report the scroll and fling
            // events that follow.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous position minus the current one, so subtracting it makes a
            // downward drag positive, matching the offset's sign.
            mScrollRemainder -= distanceY;
            int delta = (int) mScrollRemainder;
            mScrollRemainder -= delta;
            doScroll(delta);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            mLastScrollY = 0;
            mJustifying = false;
            // The Scroller starts at 0 with very wide bounds; the list ends stop a fling earlier
            // through forceFinished in doScroll.
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
            ViewCompat.postInvalidateOnAnimation(WheelView.this);
            return true;
        }
    };

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            // Iterating over a copy lets a listener add listeners during the callback.
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 移动 delta 像素，超过一项的高度时改变当前项；两端最多越过半项
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int offset = mScrollingOffset + delta;
        // Division truncates toward zero, so with 40 px rows an offset of 45 and one of -45 each
        // give one row.
        int itemsDelta = offset / mItemHeight;
        int pos = mCurrentItem - itemsDelta;
        if (pos < 0) {
            pos = 0;
        } else if (pos >= count) {
            pos = count - 1;
        }
        // Keeps the offset relative to the new current item: with current item 5, offset 10 and
        // delta 35, offset 45 moves one row to item 4 and leaves 5.
        offset -= (mCurrentItem - pos) * mItemHeight;
        // At the list ends the offset is capped at half a row, and any fling is stopped so it does
        // not keep pushing against the limit.
        if (pos == 0 && offset > mItemHeight / 2) {
            offset = mItemHeight / 2;
            mScroller.forceFinished(true);
        } else if (pos == count - 1 && offset < -mItemHeight / 2) {
            offset = -mItemHeight / 2;
            mScroller.forceFinished(true);
        }
        mScrollingOffset = offset;
        if (pos != mCurrentItem) {
            mCurrentItem = pos;
            rebuildItems();
        } else {
            invalidate();
        }
    }

    /**
     * 滚回最近的一项，使其对齐中间
     */
    private void justify() {
        int count = getItemsCount();
        int offset = mScrollingOffset;
        int distance;
        // More than half a row away, the neighbour in that direction becomes the target when it
        // exists: offset 25 with 40 px rows gives distance 15, and doScroll then crosses into the
        // previous item with offset 0; otherwise the wheel snaps back to the current row.
        if (offset > mItemHeight / 2 && mCurrentItem > 0) {
            distance = mItemHeight - offset;
        } else if (offset < -mItemHeight / 2 && mCurrentItem < count - 1) {
            distance = -mItemHeight - offset;
        } else {
            distance = -offset;
        }
        // Already centred, so scrolling ends without an animation.
        if (distance == 0) {
            finishScrolling();
            return;
        }
        mJustifying = true;
        mLastScrollY = 0;
        // The snap runs through the Scroller from 0, so computeScroll feeds its frames into
        // doScroll just as it does a fling.
        mScroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void finishScrolling() {
        mJustifying = false;
        mScrollingOffset = 0;
        invalidate();
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, only the distance since the last frame is applied.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mScrolling && !mTouching) {
            if (mJustifying && mScrollingOffset == 0) {
                finishScrolling();
            } else {
                justify();
            }
        }
    }
}

/*
 * Draws a horizontal ruler whose value under the fixed center line is mValue, with minor ticks
 * every divider step and labeled major ticks at multiples of the value step, and lets the user
 * drag or fling it. Touch moves and scroller frames add pixel offsets to mMove; changeMoveAndValue
 * turns each whole divider width in mMove into one divider step of mValue and keeps the remainder,
 * which drawing uses to shift the ticks. On release the ruler flings or snaps the leftover offset
 * to the nearest tick through the scroller, which computeScroll advances frame by frame.
 */
package com.garmetor.wristband.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.math.BigDecimal;

public class RulerView extends View {

    /**
     * Values for mRulerType: with RULER_TOP the ticks and center line hang from the top edge and
     * labels sit near the bottom; RULER_BOTTOM mirrors this.
     */
    public static final int RULER_BOTTOM = 1;
    public static final int RULER_TOP = 0;

    private TextPaint mPrimaryTextPaint;
    private Paint mPrimaryLinePaint;
    private Paint mCenterLinePaint;
    private OnValueChangeListener mListener;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    private float mMinValue = 0;
    private float mMaxValue = 100;
    private float mValueStep = 1f;
    /**
     * 10 raised to mAccuracy; multiplying a value by it turns mAccuracy decimals into an integer
     * for the major tick test.
     */
    private int mAccuracyPower;
    /**
     * Number of decimals that tick values and mValue are rounded to, set by
     * calculateDividerValues.
     */
    private int mAccuracy;

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private int mScaleWidth;
    private int mDividerHeight;
    /**
     * Value difference between adjacent ticks, truncated to mAccuracy decimals.
     */
    private float mDividerStep;
    /**
     * Pixel distance between adjacent ticks; integer division of mScaleWidth by mDividerCount
     * drops any remainder.
     */
    private int mDividerWidth;
    /**
     * Ticks per value step; 1 means every tick is a major tick.
     */
    private int mDividerCount = 1;
    private int mScaleHeight;
    /**
     * Minimum fling speed from ViewConfiguration, compared in countMoveEnd.
     */
    private int mMinVelocity;
    /**
     * Value under the center line, kept within mMinValue to mMaxValue.
     */
    private float mValue = 50;

    /**
     * Cached in onLayout; it stays 0 until the first layout, so drawing before that places the
     * center at x 0.
     */
    private int mWidth;

    private int mHeight;

    /**
     * Last touch x, or last scroller x during a fling or snap; reset to 0 before the scroller
     * starts because its positions begin at 0.
     */
    private int mLastX = 0;
    /**
     * Pixel offset not yet turned into value steps; positive values shift the ticks left and lead
     * toward larger values.
     */
    private int mMove = 0;

    private float mDensity;
    //滑动到达最大值或最小值后为true，认为是无效滑动；按下时重置为false
    private boolean mAbort = true;
    private int mRulerType = RULER_TOP ;

    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Read first because dip2px, used for every size below, depends on it.
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mScroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();

        //初始化刻度线paint
        mPrimaryLinePaint = new Paint();
        mPrimaryLinePaint.setStrokeWidth(dip2px(1.5f));//设置线宽
        mPrimaryLinePaint.setColor(Color.BLACK);

        //初始化文本画笔
        mPrimaryTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Raw pixel size, not converted from dp.
        mPrimaryTextPaint.setTextSize(30f);

        //大刻度之间的间距
        mScaleWidth = dip2px(70);
        //细节线高度
        mDividerHeight = dip2px(7);
        //大刻度线高度
        mScaleHeight = dip2px(12);

        //初始化中心刻度线画笔
        mCenterLinePaint = new Paint();
        mCenterLinePaint.setStrokeWidth(dip2px(2));//设置线宽
        mCenterLinePaint.setColor(Color.BLACK);

        // Derives divider width, step and accuracy from the defaults: step 1 with one divider per
        // 70dp major spacing.
        calculateDividerValues();
    }

    /**
     * 计算细节刻度间隔和精确度
     */
    private void calculateDividerValues() {
        mDividerWidth = mScaleWidth / mDividerCount;

        // mAccuracy counts the '0' characters before the first other digit, skipping '.'; e.g.
        // step 0.05 gives "0.05", so mAccuracy is 2 and mAccuracyPower is 100. When the value
        // step divides exactly, its number of decimals is used if that is larger; e.g. 5 in 2
        // gives 2.5, so mAccuracy is 1.
        mDividerStep = mValueStep / mDividerCount;
        String step = String.valueOf(mDividerStep);
        mAccuracyPower = 0;
        mAccuracy = 0;
        for (int i = 0; i < step.length(); i++) {
            if (step.charAt(i) == '0') {
                mAccuracy++;
            } else if (step.charAt(i) == '.') {

            } else {
                break;
            }
        }
        try {
            // Uses the decimal text of the float so the quotient carries no binary rounding error;
            // exact division throws when the quotient does not terminate.
            int scale = new BigDecimal(String.valueOf(mValueStep))
                    .divide(BigDecimal.valueOf(mDividerCount)).stripTrailingZeros().scale();
            mAccuracy = Math.max(mAccuracy, scale);
        } catch (ArithmeticException e) {
            // A step that does not divide exactly, e.g. 1 in 3, keeps the zero count.
        }
        mAccuracyPower = (int) Math.pow(10, mAccuracy);
        // Truncates, not rounds, the step to mAccuracy decimals; e.g. value step 1 with 3 dividers
        // gives 0.33333334 and mAccuracy 1, so the step becomes 0.3.
        mDividerStep = (float) ((int) (mDividerStep * mAccuracyPower)) / mAccuracyPower;
    }

    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 1.5dp at density 3
        // gives 5.
        return (int) (dpValue * mDensity + 0.5f);
    }

    public void setStandardBackground() {
        float paddingDp = 2;
        float cornerRadiusDp = 3;
        int borderColor = Color.parseColor("#FF666666");
        int paddingPx = dip2px(paddingDp);
        float cornerRadiusPx = dip2px(cornerRadiusDp);
        // Pads left, top and right by the same 2dp used as the border stroke width below, and
        // leaves the bottom unpadded.
        setPadding(paddingPx, paddingPx, paddingPx, 0);
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFF999999, 0xFFFFFFFF, 0xFF999999 });
        gradientDrawable.setCornerRadius(cornerRadiusPx);
        gradientDrawable.setStroke(paddingPx, borderColor);
        setBackgroundDrawable(gradientDrawable);
    }

    public void setRuler(float minValue, float maxValue, float valueStep, int dividerCount) {
        // Rejects an empty or reversed range, a value step wider than the range, and a divider
        // count below 1.
        if (minValue >= maxValue
                || valueStep > (maxValue - minValue)
                || dividerCount <= 0) {
            throw new IllegalArgumentException("刻度设置规则：1.minValue需小于maxValue\n2.步长需小于maxValue-minValue"
                    + "\n3.小刻度至少也是1，代表大刻度本身");
        }

        mMinValue = minValue;
        mMaxValue = maxValue;
        mValueStep = valueStep;
        mDividerCount = dividerCount;
        // Re-clamps the current value into the new range before the dividers are recomputed.
        setValue(mValue);

        calculateDividerValues();

        invalidate();
    }

    public void setRulerType(int type) {
        if (type != RULER_BOTTOM && type != RULER_TOP) {
            throw new IllegalArgumentException("类型必须是RULER_BOTTOM或者RULER_TOP或者RULER_SEPARATED");
        }
        // Skips the redraw when the type is unchanged.
        if (mRulerType == type) {
            return;
        }
        mRulerType = type;
        invalidate();
    }

    /**
     * Clamps to the range without notifying the listener and without touching mMove.
     */
    public void setValue(float value) {
        if (value < mMinValue) {
            value = mMinValue;
        }
        mValue = value > mMaxValue ? mMaxValue : value;
        invalidate();
    }

    public float getValue() {
        return mValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Caches the size for onDraw and drawRuler.
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置尺子文本大小
     */
    public void setTextSize(float textSize) {
        mPrimaryTextPaint.setTextSize(textSize);
        invalidate();
    }

    /**
     * 设置刻度宽度
     */
    public void setScaleWidth(int scaleWidth) {
        // Treats the argument as dp but truncates the product instead of rounding like dip2px.
        mScaleWidth = (int) (scaleWidth * mDensity);
        calculateDividerValues();
        invalidate();
    }



    public void setPrimaryColor(int color) {
        mPrimaryLinePaint.setColor(color);
        mPrimaryTextPaint.setColor(color);
        invalidate();
    }



    public void setCenterLineColor(int color) {
        mCenterLinePaint.setColor(color);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRuler(canvas);
        if (mRulerType == RULER_TOP) {
            // The center line starts at the very edge, through the padding, and reaches as far as
            // a major tick.
            canvas.drawLine(mWidth / 2, 0, mWidth / 2, getPaddingTop() + mScaleHeight, mCenterLinePaint);
        } else {
            canvas.drawLine(mWidth / 2, getHeight(), mWidth / 2, getHeight() - getPaddingBottom() - mScaleHeight, mCenterLinePaint);
        }
    }

    private void drawRuler(Canvas canvas) {
        float textOffset = dip2px(5f);
        // The width of "0" serves as the width of every label character when centering labels.
        float numWidth = Layout.getDesiredWidth("0", mPrimaryTextPaint);
        // Ascent height, used to place labels below the top padding in the bottom type.
        float numHeight = -mPrimaryTextPaint.getFontMetrics().ascent;

        canvas.save();

        //绘制刻度线
        for (int i = 0, index = 0; i <= mWidth * 4; i += 2 * mDividerWidth, index++) {

            //画当前线右边的刻度线
            float rightX = mWidth / 2 - mMove + mDividerWidth * index;
            // Draws only ticks inside the right padding and at or below mMaxValue, so the ruler
            // ends at the range limit.
            if (rightX + getPaddingRight() <= mWidth && mValue + index * mDividerStep <= mMaxValue) {

                // Rounds to mAccuracy decimals so float sums print and compare as clean values.
                float rightResultF = (float) round(mValue + mDividerStep * index, mAccuracy, BigDecimal.ROUND_HALF_UP);
                // A major tick falls where the value, scaled to an integer by mAccuracyPower, is a
                // multiple of the scaled value step; e.g. step 1, power 10: 2.0 gives 20 % 10 = 0
                // (major), 2.5 gives 25 % 10 = 5 (minor).
                if (((int)(mAccuracyPower * rightResultF)) % (int) (mValueStep * mAccuracyPower) == 0) {
                    //大刻度
                    int rightResultI = (int) rightResultF;
                    // Whole values drop the decimal point, so 2.0 prints as "2" and 2.5 as "2.5".
                    String str = rightResultF == rightResultI ? String.valueOf(rightResultI) : String.valueOf(rightResultF);

                    float pos =  (rightX - (str.length() * numWidth / 2));
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(rightX, getPaddingTop(), rightX, getPaddingTop() + mScaleHeight, mPrimaryLinePaint);
                        // Top type: the label baseline sits textOffset above the bottom padding.
                        canvas.drawText(str, pos, getHeight() - getPaddingBottom() - textOffset, mPrimaryTextPaint);
                    } else {
                        canvas.drawLine(rightX, getHeight() - getPaddingBottom(), rightX, getHeight() - getPaddingBottom() - mScaleHeight, mPrimaryLinePaint);
                        // Bottom type: adding the ascent puts the top of the text textOffset below
                        // the top padding.
                        canvas.drawText(str, pos, getPaddingTop() + textOffset + numHeight, mPrimaryTextPaint);
                    }
                } else {
                    //细节刻度
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(rightX, getPaddingTop(), rightX, getPaddingTop() + mDividerHeight, mPrimaryLinePaint);
                    } else {
                        canvas.drawLine(rightX, getHeight() - getPaddingBottom(), rightX, getHeight() - getPaddingBottom() - mDividerHeight, mPrimaryLinePaint);
                    }
                }
            }

            //画当前线左边的刻度线
            float leftX = mWidth / 2 - mMove - mDividerWidth * index;
            // Mirror of the right side, bounded by the left padding and mMinValue.
            if (leftX >= getPaddingLeft() && mValue - index * mDividerStep >= mMinValue) {

                float leftResultF = (float) round(mValue - mDividerStep * index, mAccuracy, BigDecimal.ROUND_HALF_UP);
                if (((int)(mAccuracyPower * leftResultF)) % (int) (mValueStep * mAccuracyPower)== 0) {
                    //大刻度
                    int leftResultI = (int) leftResultF;
                    String str = leftResultF == leftResultI ? String.valueOf(leftResultI) : String.valueOf(leftResultF);

                    float pos =  (leftX - (str.length() * numWidth / 2));
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(leftX, getPaddingTop(), leftX, getPaddingTop() + mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(str, pos, getHeight() - getPaddingBottom() - textOffset, mPrimaryTextPaint);
                    } else {
                        canvas.drawLine(leftX, getHeight() - getPaddingBottom(), leftX, getHeight() - getPaddingBottom() - mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(str, pos, getPaddingTop() + textOffset + numHeight, mPrimaryTextPaint);
                    }
                } else {
                    //细节刻度
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(leftX, getPaddingTop(), leftX, getPaddingTop() + mDividerHeight, mPrimaryLinePaint);
                    } else {
                        canvas.drawLine(leftX, getHeight() - getPaddingBottom(), leftX, getHeight() - getPaddingBottom() - mDividerHeight, mPrimaryLinePaint);
                    }
                }
            }
        }
        canvas.restore();
    }

    private void initVelocityTrackerIfNecessary() {
        if (mVelocityTracker == null) {
            // Keeps tracker samples from the current gesture; it only creates a tracker when none
            // exists.
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void initAndClearVelocityTrackerIfNecessary() {
        // Clears samples so the previous gesture's speed does not affect the next fling.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture clears the abort flag set when a drag hits a range limit.
            mAbort = false;
        }

        if (mAbort) {
            // Dropping the rest of an aborted gesture stops further dragging past the limit until
            // the finger is pressed again.
            return false;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        int action = event.getAction();
        int nowX = (int) event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                initAndClearVelocityTrackerIfNecessary();

                mVelocityTracker.addMovement(event);

                //停止滑翔
                mScroller.forceFinished(true);

                // Drops any leftover pixel offset from an interrupted fling or snap, so the ticks
                // realign with mValue.
                mMove = 0;
                mLastX = nowX;

                // Returning true for the down event makes the view receive the moves that follow.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                initVelocityTrackerIfNecessary();

                mVelocityTracker.addMovement(event);

                // Dragging left gives a positive delta, which raises the value.
                int moveX = mLastX - nowX;
                mMove += moveX;

                changeMoveAndValue();

                mLastX = nowX;

                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                initVelocityTrackerIfNecessary();

                mVelocityTracker.addMovement(event);
                // The scroller started by countMoveEnd begins at x 0, so the last x must match it.
                mLastX = 0;
                countMoveEnd();

                return false;
            }
            default:
                break;
        }

        return false;
    }

    private void changeMoveAndValue() {
        // Turns whole divider widths in mMove into value steps and keeps the remainder; e.g. width
        // 28 and mMove 60 add 2 steps and leave 4, and since integer division truncates toward
        // zero, -60 subtracts 2 steps and leaves -4.
        int tempValue = mMove / mDividerWidth;
        if (tempValue != 0) {
            mValue += tempValue * mDividerStep;
            mValue = (float) round(mValue, mAccuracy, BigDecimal.ROUND_HALF_UP);
            mMove -= tempValue * mDividerWidth;

            // Past a limit the value is clamped, the offset, scroller and rest of the gesture are
            // dropped, and the listener still hears the clamped value.
            if (mValue < mMinValue || mValue > mMaxValue) {
                //如果超出最大值或者最小值，界面回滚到原位
                mValue = mValue < mMinValue ? mMinValue : mMaxValue;
                mMove = 0;
                mLastX = 0;
                mScroller.forceFinished(true);
                mAbort = true;
            }
            notifyValueChange();
        }
        // Redraws even with no whole step, so the sub-tick offset still moves the ticks; during
        // scroller animation this also leads to the next computeScroll.
        invalidate();
    }

    public static double round(double value, int scale, int roundingMode) {
        // Builds the BigDecimal from the exact binary value of the double, then sets the scale
        // with the given rounding mode; e.g. 0.30000001192 at scale 1 half up gives 0.3.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(scale, roundingMode);
        return bd.doubleValue();
    }

    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(mValue);
        }
    }

    private void countMoveEnd() {
        // Velocity is measured in pixels per 500 ms, half the per-second figure, before the
        // comparison with the minimum fling velocity.
        mVelocityTracker.computeCurrentVelocity(500);

        float xVelocity = mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mMinVelocity) {
            mLastX = 0;
            mScroller.forceFinished(true);
            // Flings from x 0 with no bounds; computeScroll feeds each position change into mMove,
            // so a rightward fling lowers the value just as a rightward drag does.
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            invalidate();
        } else {
            smoothScrollEndIfNecessary();
        }
    }

    private void smoothScrollEndIfNecessary() {
        //还有滑动值未处理，需再走几格平滑滑动
        float roundMove = Math.round(((float) (mMove)) / mDividerWidth) * mDividerWidth;

        // Reached once the offset lies on a tick; it adds any whole steps left in mMove, clamps,
        // resets the offset and reports the final value.
        if (roundMove == mMove) {
            //平滑滑动结束时
            mValue += (roundMove / mDividerWidth * mDividerStep);
            // The lower clamp is mMinValue, so the snap keeps the value inside the range.
            mValue = mValue <= mMinValue ? mMinValue : mValue;//如果值小于最小值，矫正为最小值
            mValue = mValue > mMaxValue ? mMaxValue : mValue;// 如果值大于最大值，矫正为最大值

            mLastX = 0;
            mMove = 0;
            mScroller.forceFinished(true);
            notifyValueChange();
            invalidate();
        } else {
            mLastX = 0;
            int duration = 700;
            int move = (int) (roundMove - mMove);
            // Scrolls by the negated gap because computeScroll subtracts scroller x from mLastX;
            // e.g. mMove 18, width 28: move is 10, the scroller runs to -10 and mMove climbs to
            // 28, which becomes one step.
            mScroller.startScroll(0, 0, -move, 0, duration);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing after invalidate; each frame adds the scroller's x change to mMove,
        // and the invalidate in changeMoveAndValue requests the next frame.
        super.computeScroll();

        if (mScroller.computeScrollOffset()) {
            int nowX = this.mScroller.getCurrX();
            int moveX = mLastX - nowX;

            mMove += moveX;
            changeMoveAndValue();

            mLastX = nowX;

            // When the fling or snap reaches its end, a further call snaps any remaining offset or
            // finishes and notifies.
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                //滑动结束
                smoothScrollEndIfNecessary();
            }
        }
    }
}

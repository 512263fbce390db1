/*
 * Draws a square progress ring that is hidden, a determinate arc, or a spinning drawable, chosen
 * by setShowNone, setProgress and setIndeterminate, which share the mShowNone and mIndeterminate
 * flags. setProgress clamps the value and animates mAnimationProgress toward it with a
 * ValueAnimator, and onDraw turns mAnimationProgress into the arc's sweep. The indeterminate mode
 * instead drives a Handler loop that advances mIndeterminateAngle and redraws every 25 ms.
 * onAttachedToWindow and onDetachedFromWindow resume and stop that loop and the animator, so each
 * mode's state must be reset before another mode starts, which each public setter does.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.util.AttrUtils;

public class CustomProgress extends View {

    /**
     * Starts true, so nothing is drawn until setProgress or setIndeterminate is called.
     */
    private boolean mShowNone = true;
    private int mFinishColor = 0xFFFDCE4C;
    private int mUnFinishColor = 0x00000000;

    private int mMin = 0;
    private int mMax = 100;
    private int mProgress;

    private ValueAnimator mValueAnimator;

    private boolean mIndeterminate;
    private int mIndeterminateAngle;
    /**
     * Each message drops any pending ones, so the loop never runs twice at once; 5 degrees per 25
     * ms is about 200 degrees a second, or one turn in about 1.8 s.
     */
    private Handler mInvalidateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            removeCallbacksAndMessages(null);
            invalidate();
            mIndeterminateAngle += 5;
            // Keeps the angle in the range 5 to 360, for example 360 + 5 = 365 becomes 5.
            if (mIndeterminateAngle > 360) {
                mIndeterminateAngle -= 360;
            }
            sendEmptyMessageDelayed(1, 25);
        }
    };

    /**
     * The value the arc actually shows, animated toward mProgress; it starts at a full circle, so
     * the first setProgress sweeps down from 100.
     */
    private int mAnimationProgress = mMax;

    /**
     * dp2px adds 0.5 before the int cast to round, so at density 2.0, 100 dp gives 200.5 and then
     * 200 px.
     */
    private final int mMinSize = (int) dp2px(getResources(), 100);
    private final RectF mOutRect = new RectF();
    private final int mThickness = (int) dp2px(getResources(), 2.5f);

    private Drawable mDrawable;
    private Paint mPaint;

    public CustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawable = getResources().getDrawable(R.drawable.progress_img);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mThickness);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Replaces the default finish color with the theme's colorAccent.
        mFinishColor = AttrUtils.getColor(context, R.attr.colorAccent);
        mPaint.setColor(mFinishColor);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgress(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measure(widthMeasureSpec);
        int measureHeight = measure(heightMeasureSpec);
        // The view is always square, using the smaller of the two measured sides.
        int measure = Math.min(measureWidth, measureHeight);
        setMeasuredDimension(measure, measure);

        mOutRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                measure - getPaddingRight(),
                measure - getPaddingBottom());

        int offset = (int) dp2px(getResources(), 1f);
        // The spinner drawable reaches 1 dp past the padded ring rectangle on every side.
        mDrawable.setBounds(
                (int) mOutRect.left - offset,
                (int) mOutRect.top - offset,
                (int) mOutRect.right + offset,
                (int) mOutRect.bottom + offset
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowNone) {
            canvas.save();
            // Rotating by -90 degrees moves angle 0 from three o'clock to twelve o'clock, so the
            // arc grows clockwise from the top.
            canvas.rotate(-90, getWidth() / 2, getHeight() / 2);

            if (mIndeterminate) {
                Log.e("CustomProgress", "mIndeterminateAngle:" + mIndeterminateAngle);
                canvas.rotate(mIndeterminateAngle, getWidth() / 2, getHeight() / 2);
                mDrawable.draw(canvas);
            } else {
                // For example, a mAnimationProgress of 25 with mMax 100 gives a 90-degree quarter
                // arc.
                float sweep = ((float) mAnimationProgress) / mMax * 360f;
                canvas.drawArc(mOutRect, 0, sweep, false, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spinner loop after a reattach, since onDetachedFromWindow cleared its
        // messages.
        if (mIndeterminate && !mShowNone) {
            mInvalidateHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgressAnimation();
        mInvalidateHandler.removeCallbacksAndMessages(null);
    }

    public void setShowNone() {
        mShowNone = true;
        stopProgressAnimation();
        mInvalidateHandler.removeCallbacksAndMessages(null);
        invalidate();
    }

    public void setProgress(int progress) {
        mShowNone = false;
        mProgress = progress;
        // Clamps into mMin..mMax, so 130 becomes 100 and -5 becomes 0.
        if (mProgress < mMin) {
            mProgress = mMin;
        } else if (mProgress > mMax) {
            mProgress = mMax;
        }

        mIndeterminate = false;
        mInvalidateHandler.removeCallbacksAndMessages(null);
        invalidate();

        startProgressAnimation();
    }

    public void setIndeterminate() {
        mShowNone = false;
        stopProgressAnimation();
        mProgress = 0;
        // Setting a full circle here means the next setProgress animates down from 100 rather than
        // from an old partial value.
        mAnimationProgress = 100;
        mIndeterminate = true;
        mIndeterminateAngle = 0;

        mInvalidateHandler.sendEmptyMessage(1);
    }

    private void startProgressAnimation() {
        stopProgressAnimation();
        // Starting from the current animated value lets an interrupted animation continue from
        // where the arc is now.
        mValueAnimator = ValueAnimator.ofInt(mAnimationProgress, mProgress);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimationProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // 20 ms per unit of change, so going from 100 to 40 takes 1200 ms; equal values give a
        // zero duration.
        mValueAnimator.setDuration(Math.abs(mAnimationProgress - mProgress) * 20);
        mValueAnimator.setStartDelay(100);
        mValueAnimator.start();
    }

    private void stopProgressAnimation() {
        if (mValueAnimator != null && mValueAnimator.isStarted()) {
            // The listeners are removed before cancel, so no further invalidate comes from the old
            // animator.
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    public int getProgress() {
        // Reports 0 while spinning, whatever mProgress holds.
        return mIndeterminate ? 0 : mProgress;
    }

    private int measure(int measureSpec) {
        int result = mMinSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the given size, AT_MOST caps mMinSize at the limit, and UNSPECIFIED falls
        // back to mMinSize.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
}

/*
 * Draws a scrolling heartbeat line: a table built in onSizeChanged holds a flat stretch followed
 * by one sine period, and each frame draws it across the width from the current mOffset with a dot
 * at the right end. startAnim puts the offset at the right edge and starts a thread that shifts it
 * left every 10 ms and posts a redraw, until stopAnim clears mRunning and interrupts the thread.
 * The table must exist, so a size change has to happen before the view is drawn.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.R;

public class HeartRateView extends View {
    /**
     * Amplitude is 15% of the view height; one sine period is 1.3 times the peak-to-peak height.
     */
    private final static float DEFAULT_AMPLITUDE_RATIO = 0.15f;
    private final static float DEFAULT_SINUSOID_RATIO = 1.3f;
    private final static int UPDATE_INTERVAL = 10;

    private volatile boolean mRunning = false;
    private volatile int mOffset = 0;
    /**
     * Length in pixels of the flat part before each beat; 50 dp by default.
     */
    private int mSpaceLength;
    private int mPointCircleRadius;
    private int mUpdateSpeed;//每次刷新数据时，重绘位置在坐标轴X偏移量
    private int mWidth;
    private int mHeight;
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float mSinusoidRatio = DEFAULT_SINUSOID_RATIO;
    private Paint mPaint;
    private Path mPath;
    /**
     * Vertical offset from the centre line for each table index, one index per x pixel.
     */
    private float mPartPosition[];
    private PointF mTempPoint = new PointF();
    private AnimThread mAnimThread;

    public HeartRateView(Context context) {
        this(context, null);
    }

    public HeartRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // Stroke width is 2.5 dp, and the end dot uses the same value as its radius.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f,
                getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(getContext().getResources().getColor(R.color.healthy_color_accent));
        mPath = new Path();

        mUpdateSpeed = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics());

        mPointCircleRadius = strokeWidth;

        mSpaceLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                getResources().getDisplayMetrics());
    }

    /**
     * 设置颜色
     */
    public void setLineColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Takes effect only at the next onSizeChanged, where the table is rebuilt; the same holds for
     * both ratio setters.
     */
    public void setSpaceLength(int spaceLength) {
        this.mSpaceLength = spaceLength;
    }

    /**
     * 设置 振幅比率,正弦函数y=Asin(ωx+φ)
     */
    public void setAmplitudeRatio(float amplitudeRatio) {
        this.mAmplitudeRatio = amplitudeRatio;
    }

    /**
     * 设置 正弦函数周期比率,正弦函数y=Asin(ωx+φ)
     */
    public void setSinusoidRatio(float sinusoidRatio) {
        this.mSinusoidRatio = sinusoidRatio;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;

        // With height 200, amplitude is 30, period is (int)(1.3·30·2) = 78, and a 150 px space
        // gives 228 entries: indices 0 to 150 are 0, and 151 to 227 follow sin((i−150)·2π/78).
        int amplitude = (int) (mAmplitudeRatio * mHeight);
        int circlePeriod = (int) (mSinusoidRatio * amplitude * 2f);
        mPartPosition = new float[mSpaceLength + circlePeriod];

        for (int i = 0; i < mPartPosition.length; i++) {
            if (i <= mSpaceLength) {
                mPartPosition[i] = 0;
            } else {
                mPartPosition[i] = (float) (amplitude *
                        Math.sin((i - mSpaceLength) * Math.PI * 2.0 / circlePeriod));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        resetPath();
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mTempPoint.x, mTempPoint.y, mPointCircleRadius, mPaint);

    }

    private void resetPath() {
        mPath.reset();

        int left = getPaddingLeft();
        // The line stops one dot radius before the right padding, so the dot stays inside the
        // view.
        int max = mWidth - getPaddingRight() - mPointCircleRadius;

        int beginI = 0;
        int startLeft = left;
        // Drawing starts at the larger of the left padding and mOffset; an offset left of the
        // padding skips that many table entries, so padding 0 and offset −20 start at index 20, x
        // 0.
        if (startLeft > mOffset) {
            beginI = startLeft - mOffset;
        } else {
            startLeft = mOffset;
        }
        if (beginI >= mPartPosition.length) {
            ToastSingle.show(getContext(), "位置错误");
            beginI = 0;
        }

        mPath.moveTo(startLeft, mHeight / 2 - mPartPosition[beginI]);
        int i = beginI;
        // Each pixel to the right takes the next table entry, wrapping to 0, so the pattern
        // repeats across wide views.
        for (int x = startLeft; x <= max; x++) {
            i++;
            if (i >= mPartPosition.length) {
                i = 0;
            }
            mPath.lineTo(x, mHeight / 2 - mPartPosition[i]);
        }
        // The dot marks the last drawn point at the right end.
        mTempPoint.set(max, mHeight / 2 - mPartPosition[i]);
    }

    public void startAnim() {
        stopAnim();
        // The line starts at the right edge and grows leftward as the thread lowers the offset.
        mOffset = mWidth - getPaddingRight() - mPointCircleRadius;
        mRunning = true;
        mAnimThread = new AnimThread();
        mAnimThread.start();
    }

    public void stopAnim() {
        mRunning = false;
        if (mAnimThread != null && mAnimThread.isAlive()) {
            mAnimThread.interrupt();
        }
    }

    private class AnimThread extends Thread {
        private int paddingLeft;

        public AnimThread() {
            paddingLeft = getPaddingLeft();
        }

        @Override
        public void run() {
            while (mRunning) {
                mOffset -= mUpdateSpeed;
                // Once the offset has moved a whole table length left of the padding (−228 with
                // padding 0 and 228 entries), it jumps back to the padding.
                if (mOffset <= paddingLeft -
                        mPartPosition.length) {
                    mOffset = paddingLeft;
                }
                try {
                    // Interrupts from stopAnim end the sleep early, and this thread then exits
                    // even if a new thread has set mRunning again.
                    Thread.sleep(UPDATE_INTERVAL);//单位ms
                } catch (InterruptedException e) {
                    return;
                }
                // postInvalidate is used because this runs off the UI thread.
                postInvalidate();
            }
        }
    }
}

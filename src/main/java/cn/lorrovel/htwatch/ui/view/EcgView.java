/*
 * Keeps a growing array of integer samples and draws, over a grid, the last window of them that
 * fits the width. The mode decides how mEnd, the window's end, moves: a drag changes it in mode 1,
 * and addData pins it to the newest sample in mode 2. In mode 3 a main-thread runnable advances
 * mEnd with elapsed time until it reaches the data's end, then switches to mode 1. Values are
 * scaled between the lowest and highest sample seen, and that range is never narrower than 0 to
 * 5120.
 */
package cn.lorrovel.htwatch.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws an ECG trace on a grid. Mode 1 shows the samples still and lets a horizontal drag move
 * through them; mode 2 is live, each new batch scrolls in from the right and the newest samples
 * stay in view; mode 3 plays the samples back from the start at the sampling rate, then falls
 * back to mode 1. A tap reports to the click listener.
 */
public class EcgView extends View {
    private static final int DEFAULT_SAMPLING_RATE = 4;//每个点的毫秒数
    private static final int DEFAULT_GRID_LINE_COLOR = 0xFFCCCCCC;
    private static final float DEFAULT_GRID_LINE_GAP = 5;
    private static final int DEFAULT_GRID_BOLD_LINE_GAP = 5;
    private static final int DEFAULT_ECG_LINE_COLOR = 0xFFFF0000;
    private static final int DEFAULT_MAX_VALUE = 5120;
    private static final int DEFAULT_MIN_VALUE = 0;
    private static final long FRAME_DELAY = 16;

    private int mMode = 1;

    /**
     * Grows as needed in addData; only the first mSize entries are valid samples.
     */
    private int[] mData = new int[1024];
    private int mSize;
    /**
     * These only widen as samples arrive, and clearData resets them. Since they start 5120 apart,
     * the divisor in onDraw is never zero.
     */
    private int mMaxValue = DEFAULT_MAX_VALUE;
    private int mMinValue = DEFAULT_MIN_VALUE;
    /**
     * Exclusive end, in samples, of the window drawn; the window reaches back as far as the width
     * allows.
     */
    private float mEnd;

    private float mGridLineGap;
    private float mPointGap;
    private Paint mGridPaint;
    private Paint mBoldGridPaint;
    private Paint mLinePaint;
    private Path mLinePath = new Path();

    private GestureDetector mGestureDetector;
    private OnEcgClickListener mOnEcgClickListener;
    private OnPlayBackListener mOnPlayBackListener;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Uptime at which playback began; elapsed time since then divided by 4 ms is the sample index
     * reached.
     */
    private long mPlayStartTime;
    private Runnable mPlayBackRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, one second into playback gives an end of 250 samples.
            mEnd = (SystemClock.uptimeMillis() - mPlayStartTime) / (float) DEFAULT_SAMPLING_RATE;
            if (mEnd >= mSize) {
                // Playback has finished: setMode removes this runnable and tells the playback
                // listener.
                setMode(1);
                return;
            }
            invalidate();
            mHandler.postDelayed(this, FRAME_DELAY);
        }
    };

    public EcgView(Context context) {
        super(context);
        init(context);
    }

    public EcgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EcgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 a grid gap is 10 px, so samples are drawn 1 px apart.
        mGridLineGap = DEFAULT_GRID_LINE_GAP * density;
        // One grid gap is 40 ms, so with 4 ms a sample it holds 10 samples.
        mPointGap = mGridLineGap / (40f / DEFAULT_SAMPLING_RATE);

        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setColor(DEFAULT_GRID_LINE_COLOR);
        mGridPaint.setStrokeWidth(density);
        mBoldGridPaint = new Paint(mGridPaint);
        mBoldGridPaint.setStrokeWidth(1.5f * density);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke style is needed so the path is drawn as a line rather than filled as a shape.
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(DEFAULT_ECG_LINE_COLOR);
        mLinePaint.setStrokeWidth(2 * density);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Outside static mode, mEnd is driven by new data or by the playback clock, so
                // drags are ignored.
                if (mMode != 1) {
                    return false;
                }
                // Dragging to the right brings earlier samples into view.
                mEnd += distanceX / mPointGap;
                clampEnd();
                invalidate();
                return true;
            }
        });
    }

    public int getMode() {
        return mMode;
    }

    /**
     * 1 static, 2 live, 3 playback. Entering playback tells the playback listener and starts from
     * the first sample; leaving it stops the clock and tells the listener.
     */
    public void setMode(int mode) {
        // A request for the current mode is ignored, so asking for playback while playing does not
        // restart it.
        if (mode == mMode) {
            return;
        }
        int oldMode = mMode;
        mMode = mode;
        if (oldMode == 3) {
            mHandler.removeCallbacks(mPlayBackRunnable);
            if (mOnPlayBackListener != null) {
                mOnPlayBackListener.onStopPlayBack();
            }
        }
        if (mode == 3) {
            mPlayStartTime = SystemClock.uptimeMillis();
            mEnd = 0;
            if (mOnPlayBackListener != null) {
                mOnPlayBackListener.onStartPlayBack();
            }
            mHandler.postDelayed(mPlayBackRunnable, FRAME_DELAY);
        } else if (mode == 2) {
            mEnd = mSize;
        }
        invalidate();
    }

    public void clearData() {
        mSize = 0;
        mEnd = 0;
        mMaxValue = DEFAULT_MAX_VALUE;
        mMinValue = DEFAULT_MIN_VALUE;
        invalidate();
    }

    /**
     * Appends samples; in live mode the newest stay in view.
     */
    public void addData(int[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        if (mSize + data.length > mData.length) {
            // Doubles the capacity, or grows to exactly what is needed if that is more. For
            // example, 1000 of 1024 used plus 100 new gives 2048.
            int[] newData = new int[Math.max(mData.length * 2, mSize + data.length)];
            System.arraycopy(mData, 0, newData, 0, mSize);
            mData = newData;
        }
        for (int value : data) {
            mMaxValue = Math.max(mMaxValue, value);
            mMinValue = Math.min(mMinValue, value);
            mData[mSize++] = value;
        }
        if (mMode == 2) {
            mEnd = mSize;
        }
        invalidate();
    }

    public void addDataAndScrollToLast(int[] data) {
        addData(data);
        // Unlike addData, this also jumps to the newest sample in static mode; during playback the
        // clock keeps control of mEnd.
        if (mMode != 3) {
            mEnd = mSize;
        }
        invalidate();
    }

    public void setOnEcgClickListener(OnEcgClickListener listener) {
        mOnEcgClickListener = listener;
    }

    public void setOnPlayBackListener(OnPlayBackListener listener) {
        mOnPlayBackListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The super call keeps the standard click behaviour, such as a listener set with
        // setOnClickListener and accessibility events.
        super.performClick();
        if (mOnEcgClickListener != null) {
            mOnEcgClickListener.onClick();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving playback here removes the pending runnable, so it stops posting frames for a
        // detached view.
        if (mMode == 3) {
            setMode(1);
        }
    }

    private int getVisibleCount() {
        // The width in samples plus one, so both edges get a point; 1080 px at 1 px per sample
        // gives 1081.
        return (int) (getWidth() / mPointGap) + 1;
    }

    private void clampEnd() {
        // Keeps mEnd between the first full window and the last sample. With 1000 samples and 300
        // visible it stays within 300 to 1000; with fewer samples than fit, it is pinned to mSize.
        mEnd = Math.max(Math.min(mSize, getVisibleCount()), Math.min(mEnd, mSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i * mGridLineGap <= height; i++) {
            float y = i * mGridLineGap;
            // Every fifth line, counting the first one at 0, is bold.
            canvas.drawLine(0, y, width, y, i % DEFAULT_GRID_BOLD_LINE_GAP == 0 ? mBoldGridPaint : mGridPaint);
        }
        for (int i = 0; i * mGridLineGap <= width; i++) {
            float x = i * mGridLineGap;
            canvas.drawLine(x, 0, x, height, i % DEFAULT_GRID_BOLD_LINE_GAP == 0 ? mBoldGridPaint : mGridPaint);
        }

        if (mMode == 1) {
            // Static mode re-clamps here because mEnd may still hold a value left by playback, a
            // cleared buffer or an earlier width.
            clampEnd();
        }
        int end = (int) Math.min(mEnd, mSize);
        int start = Math.max(0, end - getVisibleCount());
        if (end - start < 2) {
            return;
        }
        // Each sample becomes a vertex, with x stepping one sample gap from the left edge. With
        // the default range 0 to 5120, a value of 2560 lands at half the height.
        mLinePath.reset();
        for (int i = start; i < end; i++) {
            float x = (i - start) * mPointGap;
            // The value range maps onto the height, the maximum at the top.
            float y = (1 - (float) (mData[i] - mMinValue) / (mMaxValue - mMinValue)) * height;
            if (i == start) {
                mLinePath.moveTo(x, y);
            } else {
                mLinePath.lineTo(x, y);
            }
        }
        canvas.drawPath(mLinePath, mLinePaint);
    }

    public interface OnEcgClickListener {
        void onClick();
    }

    public interface OnPlayBackListener {
        void onStartPlayBack();

        void onStopPlayBack();
    }
}

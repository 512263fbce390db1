/*
 * Draws a ring split into five coloured arcs, one per heart-rate zone, each sized in proportion to
 * the counts passed to setValues. init prepares a 12 dp stroke paint and the zone colours in the
 * same index order the values use: maximal, anaerobic, aerobic, hiit, warm-up. onMeasure forces a
 * square so the ring stays circular, and onDraw turns each value's share of the total into a sweep
 * angle.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import cn.lorrovel.htwatch.R;

public class HeartRateCircleChart extends View {

    private Paint mPaint;
    private int[] mColors;
    private int[] mValues;
    private RectF mOuterRectF;

    public HeartRateCircleChart(Context context) {
        super(context);
        init();
    }

    public HeartRateCircleChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeartRateCircleChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeartRateCircleChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller measured side for both dimensions, so a 300 by 200 measurement becomes
        // 200 by 200.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStrokeWidth(dip2px(getContext(), 12));
        mPaint.setStyle(Paint.Style.STROKE);
        mColors = new int[5];
        mColors[0] = getContext().getResources().getColor(R.color.sport_heart_rate_maximal);
        mColors[1] = getContext().getResources().getColor(R.color.sport_heart_rate_anaerobic);
        mColors[2] = getContext().getResources().getColor(R.color.sport_heart_rate_aerobic);
        mColors[3] = getContext().getResources().getColor(R.color.sport_heart_rate_hiit);
        mColors[4] = getContext().getResources().getColor(R.color.sport_heart_rate_warm_up);

        mOuterRectF = new RectF();
    }

    /**
     * Keeps the array as given and redraws; it must hold exactly five entries, otherwise onDraw
     * draws nothing.
     */
    public void setValues(int[] values) {
        this.mValues = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mValues == null || mValues.length != 5) {
            return;
        }

        // The oval is inset by half the stroke width because the stroke is centred on the oval's
        // edge, so the thick ring stays inside the view.
        float offset = mPaint.getStrokeWidth() / 2;
        mOuterRectF.left = offset;
        mOuterRectF.top = offset;
        mOuterRectF.right = getWidth() - offset;
        mOuterRectF.bottom = getHeight() - offset;

        int sum = 0;
        for (int value : mValues) {
            sum += value;
        }
        // With a zero or negative total every sweep would divide by zero, so a full ring in the
        // warm-up colour is drawn instead.
        if (sum <= 0) {
            mPaint.setColor(mColors[4]);
            canvas.drawArc(mOuterRectF, 0, 360, false, mPaint);
            return;
        }

        float startAngle = 0;
        float angle;
        // Runs from the last zone to the first, starting at angle 0 (the 3 o'clock position) and
        // adding each sweep; values {0, 10, 20, 30, 40} give warm-up 144, hiit 108, aerobic 72,
        // anaerobic 36 and maximal 0 degrees.
        for (int i = mValues.length - 1; i >= 0; i--) {
            mPaint.setColor(mColors[i]);
            angle = 360F * mValues[i] / sum;
            canvas.drawArc(mOuterRectF, startAngle, angle, false, mPaint);
            startAngle += angle;
        }
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest: 12 dp at density 1.5 gives (int) (18 +
     * 0.5) = 18.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

/*
 * Plots heart rate over the time of a workout. The Y axis runs from 0 to 250 beats per minute in
 * steps of 50, and the X axis runs from 0 to a number of seconds set by setXAxis, with a tick
 * spacing chosen from the total. onDraw lays out the plot rectangle from the label sizes, draws
 * the gridlines and labels, and then draws the data line into an offscreen layer. Over that line
 * it composites a vertical gradient of the zone colours, so each part of the line takes the colour
 * of the zone its height falls in. The gradient depends on the age from setAge and is cached until
 * setAge clears it.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.util.AttrUtils;
import com.garmetor.wristband.app.data.entity.SportHeartRate;

import java.util.List;

public class HeartRateLineChart extends View {

    private Paint mTextPaint;
    private Paint mLinePaint;
    private float mAxisLineStrokeWidth;
    private float mLimitLineStrokeWidth;
    /**
     * Plot area inside the axis labels; it is recomputed at the start of each onDraw, and
     * getValueX and getValueY map data into it.
     */
    private RectF mActualRectF;
    private List<SportHeartRate> mDatas;
    private DashPathEffect mDashPathEffect;
    private float mDataLineStrokeWidth;
    private Path mTempPath;
    /**
     * SRC_ATOP keeps what is already in the layer's pixels and only repaints their colour, which
     * is how the gradient tints just the data line.
     */
    private PorterDuffXfermode mXfermode;

    private int mXAxisMin = 0;
    /**
     * Axis values are in seconds: by default one hour with a tick every 10 minutes.
     */
    private int mXAxisMax = 60 * 60;
    private int mXAxisGap = 10 * 60;

    private boolean mUnitHour = false;

    private int mYAxisMin = 0;
    private int mYAxisMax = 250;
    private int mYAxisGap = 50;

    /**
     * Used for the maximal heart rate of 220 minus age; the default of 25 gives 195.
     */
    private int mAge = 25;

    private LinearGradient mLinearGradient;

    public HeartRateLineChart(Context context) {
        super(context);
        init();
    }

    public HeartRateLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeartRateLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeartRateLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        int textColor = AttrUtils.getColor(getContext(), android.R.attr.textColorSecondary);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mTextPaint.setTextSize(dip2px(getContext(), 14));
        mTextPaint.setColor(textColor);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(textColor);

        mActualRectF = new RectF();
        mAxisLineStrokeWidth = dip2px(getContext(), 1.5f);
        mLimitLineStrokeWidth = dip2px(getContext(), 1f);
        mDataLineStrokeWidth = dip2px(getContext(), 2.5f);

        mDashPathEffect = new DashPathEffect(new float[]{5, 5}, 0);
        mTempPath = new Path();
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    }

    public void setAge(int age) {
        this.mAge = age;
        // Clearing the cache makes the next onDraw rebuild the gradient with the new zone
        // boundaries.
        mLinearGradient = null;
    }

    /**
     * Gradient positions run from 0 at the plot top to 1 at the bottom, and a heart rate maps to 1
     * - bpm / mYAxisMax, which treats the axis as starting at 0 as mYAxisMin does. For age 25 the
     * 90% rate is 175.5 bpm, giving position 1 - 175.5 / 250 = 0.298. Because the first two
     * colours are both the maximal colour, everything above the 90% line is solid maximal, and the
     * colours blend between the lower boundaries.
     */
    private LinearGradient createLinearGradient() {
        float maximalHeartRate = 220 - mAge;
        int[] colors = new int[6];
        colors[0] = getContext().getResources().getColor(R.color.sport_heart_rate_maximal);//MAX
        colors[1] = getContext().getResources().getColor(R.color.sport_heart_rate_maximal);//MAX
        colors[2] = getContext().getResources().getColor(R.color.sport_heart_rate_anaerobic);//80%
        colors[3] = getContext().getResources().getColor(R.color.sport_heart_rate_aerobic);//70%
        colors[4] = getContext().getResources().getColor(R.color.sport_heart_rate_hiit);//60%
        colors[5] = getContext().getResources().getColor(R.color.sport_heart_rate_warm_up);//MIN

        float[] positions = new float[6];
        positions[0] = 0;
        positions[1] = 1 - 0.90F * maximalHeartRate / mYAxisMax;//90%
        positions[2] = 1 - 0.80F * maximalHeartRate / mYAxisMax;//80%
        positions[3] = 1 - 0.70F * maximalHeartRate / mYAxisMax;//70%
        positions[4] = 1 - 0.60F * maximalHeartRate / mYAxisMax;//60%
        positions[5] = 1F;

        // Spans the current plot area, so it is only valid for the size the view had when first
        // built.
        return new LinearGradient(0, mActualRectF.top, 0, mActualRectF.bottom, colors, positions, Shader.TileMode.CLAMP);
    }

    /**
     * Takes the total in seconds, rounds it up to whole minutes and picks the tick spacing: 240 s
     * (4 min) ticks every minute, 1500 s (25 min) every 5 minutes, 5400 s (90 min) every 10
     * minutes, and 9000 s (150 min) every hour, with labels in hours.
     */
    public void setXAxis(int secondTotal) {
        this.mXAxisMax = secondTotal;
        int minuteTotal = (int) Math.ceil(mXAxisMax / 60.0f);
        if (minuteTotal < 5) {
            mXAxisGap = 60;
            mUnitHour = false;
        } else if (minuteTotal <= 30) {
            mXAxisGap = 5 * 60;
            mUnitHour = false;
        } else if (minuteTotal <= 120) {
            mXAxisGap = 10 * 60;
            mUnitHour = false;
        } else {
            mXAxisGap = 60 * 60;
            mUnitHour = true;
        }
        invalidate();
    }

    public void setDatas(List<SportHeartRate> datas) {
        this.mDatas = datas;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Y Axis Str
        final float yAxisTextWidth = mTextPaint.measureText(String.valueOf(mYAxisMax));
        float offset = dip2px(getContext(), 3.5f);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        mActualRectF.left = yAxisTextWidth + offset;
        // True when the range divides evenly by the gap (250 / 50 = 5 both ways), in which case a
        // label sits on the top gridline and half a text height more room is left above it.
        boolean isWhole = (mYAxisMax - mYAxisMin) / mYAxisGap == (float) (mYAxisMax - mYAxisMin) / mYAxisGap;
        mActualRectF.top = textHeight + offset + (isWhole ? textHeight / 2f : 0);
        // The bottom keeps one text row free for the X labels.
        mActualRectF.bottom = getHeight() - textHeight - offset;

        String unitStr;
        if (mUnitHour) {
            unitStr = getContext().getResources().getString(R.string.global_unit_hour);
        } else {
            unitStr = getContext().getResources().getString(R.string.global_unit_minute);
        }
        // Leaves room on the right for the unit text and half the width of a two-digit label, so
        // the last tick label, centred on its tick, still fits.
        mActualRectF.right = getWidth() - mTextPaint.measureText(unitStr) - (mTextPaint.measureText("60") / 2f + offset);

        String frequency = getContext().getResources().getString(R.string.global_unit_frequency_per_minute);
        // The per-minute unit title is drawn with its baseline at -ascent, which puts the top of
        // the text at y = 0.
        canvas.drawText(frequency, 0, -fontMetrics.ascent, mTextPaint);

        //画Y轴文字
        for (int i = mYAxisMin; i <= mYAxisMax; i = i + mYAxisGap) {
            String axisText = String.valueOf(i);

            float y = getValueY(i);
            // Labels are right-aligned to the margin and vertically centred on their gridline.
            canvas.drawText(axisText, yAxisTextWidth - mTextPaint.measureText(axisText),
                    y - fontMetrics.ascent - textHeight / 2f, mTextPaint);

            // The bottom line is a solid axis; every other level gets a thinner dashed line.
            if (i == mYAxisMin) {
                mLinePaint.setStrokeWidth(mAxisLineStrokeWidth);
                mLinePaint.setPathEffect(null);
            } else {
                mLinePaint.setStrokeWidth(mLimitLineStrokeWidth);
                mLinePaint.setPathEffect(mDashPathEffect);
            }

            mTempPath.reset();
            // Shifts the line up by half its stroke so the stroke sits above the value's y rather
            // than centred on it.
            mTempPath.moveTo(mActualRectF.left, y - mLinePaint.getStrokeWidth() / 2f);
            mTempPath.lineTo(mActualRectF.right, y - mLinePaint.getStrokeWidth() / 2f);
            canvas.drawPath(mTempPath, mLinePaint);
        }

        //画X轴文字
        float xDes = mActualRectF.bottom + offset - fontMetrics.ascent;
        canvas.drawText(unitStr,
                getWidth() - mTextPaint.measureText(unitStr),
                xDes, mTextPaint);

        for (int i = mXAxisMin; i <= mXAxisMax; i = i + mXAxisGap) {
            // Skips the label at 0; the rest are shown in whole minutes or hours by integer
            // division, so 1500 s reads "25".
            if (i == mXAxisMin) {
                continue;
            }
            String axisText;
            if (mUnitHour) {
                axisText = String.valueOf(i / 3600);
            } else {
                axisText = String.valueOf(i / 60);
            }

            float x = getValueX(i);
            canvas.drawText(axisText, x - mTextPaint.measureText(axisText) / 2f,
                    xDes, mTextPaint);
        }

        // Axes and labels are drawn even when there is no data.
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }

        mLinePaint.setStrokeWidth(mDataLineStrokeWidth);
        mLinePaint.setPathEffect(null);

        // Draws into an offscreen layer so that the SRC_ATOP fill below only recolours the data
        // line and not the axes already drawn on the canvas.
        int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(),
                canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        mLinePaint.setAlpha(255);

        mTempPath.reset();
        boolean hasStart = false;
        for (int i = 0; i < mDatas.size(); i++) {
            // Samples of 0 or less are skipped, and the path joins the remaining points with
            // straight lines, so the gaps are bridged.
            if (mDatas.get(i).getValue() <= 0) {
                continue;
            }

            float x = getValueX(mDatas.get(i).getTime());
            float y = getValueY(mDatas.get(i).getValue());
            if (!hasStart) {
                mTempPath.moveTo(x, y);
                hasStart = true;
            } else {
                mTempPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mTempPath, mLinePaint);

        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setXfermode(mXfermode);
        if (mLinearGradient == null) {
            mLinearGradient = createLinearGradient();
        }
        mLinePaint.setShader(mLinearGradient);

        // The full-view rectangle is drawn in SRC_ATOP, so the gradient shows only where the line
        // has pixels, and the line keeps its own shape and alpha.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mLinePaint);

        // Composites the tinted line onto the canvas.
        canvas.restoreToCount(saveCount);

        // Resets the shared paint to a plain stroke so the next onDraw's gridlines are not filled,
        // tinted or blended.
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setXfermode(null);
        mLinePaint.setShader(null);
    }

    /**
     * Linear mapping of seconds into the plot width: with left 40, width 600 and a 3600 s axis,
     * 1800 s lands at 40 + 300 = 340.
     */
    private float getValueX(int value) {
        return mActualRectF.left + mActualRectF.width() * ((float) (value - mXAxisMin) / (mXAxisMax - mXAxisMin));
    }

    /**
     * Y grows downward, so values are measured up from the bottom: 125 bpm sits half the plot
     * height above it.
     */
    private float getValueY(int value) {
        return mActualRectF.bottom - mActualRectF.height() * ((float) (value - mYAxisMin) / (mYAxisMax - mYAxisMin));
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest: 1.5 dp at density 3 gives (int) (4.5 +
     * 0.5) = 5.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}

/*
 * Paints a night's sleep stages as adjacent bars standing on a shared baseline, then writes the
 * first segment's start time and the last segment's end time below them. setSleepDayDatas stores
 * the array and requests a redraw. onDraw walks the array in order, so segments lie left to right
 * as given, and percents that add up to 1 fill the width exactly.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.SleepDayData;
import cn.lorrovel.htwatch.utils.Utils;

import java.util.Date;

/**
 * The night's sleep as one row of segments from left to right, each as wide as its share of the
 * night (SleepDayData.percent): deep sleep full height, light sleep two thirds, awake one third.
 * The start and end times are written under the row.
 */
public class SleepDayView extends View {
    private SleepDayData[] mDatas;
    private Paint mPaint;
    private Paint mTextPaint;
    private int mDeepColor;
    private int mLightColor;
    /**
     * Awake uses this fixed colour; deep and light come from colour resources in the constructor.
     */
    private int mAwakeColor = 0xFFFFB300;

    public SleepDayView(Context context) {
        this(context, null);
    }

    public SleepDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xFF676767);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mDeepColor = getResources().getColor(R.color.sleep_level_1_color);
        mLightColor = getResources().getColor(R.color.sleep_level_2_color);
    }

    public void setSleepDayDatas(SleepDayData[] datas) {
        mDatas = datas;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The empty check also keeps mDatas[0] below from failing.
        if (mDatas == null || mDatas.length == 0) {
            return;
        }
        float textHeight = mTextPaint.getFontSpacing();
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // One line of text height is kept free under the bars for the times. For example, 200 px
        // tall with no padding and 32 px font spacing puts the baseline at 168, so deep bars are
        // 168 high, light bars 112 and awake bars 56.
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float height = bottom - getPaddingTop();
        for (SleepDayData data : mDatas) {
            // percent is a fraction, so 0.25 of a 400 px width gives a 100 px segment.
            float segmentWidth = width * data.percent;
            float segmentHeight;
            if (data.value == 1) {
                mPaint.setColor(mDeepColor);
                segmentHeight = height;
            } else if (data.value == 2) {
                mPaint.setColor(mLightColor);
                segmentHeight = height * 2 / 3;
            } else {
                mPaint.setColor(mAwakeColor);
                segmentHeight = height / 3;
            }
            canvas.drawRect(left, bottom - segmentHeight, left + segmentWidth, bottom, mPaint);
            left += segmentWidth;
        }

        // Times are in seconds, hence the factor of 1000 before formatting with Utils.HourFormat.
        String start = Utils.HourFormat.format(new Date(mDatas[0].startTime * 1000L));
        String end = Utils.HourFormat.format(new Date(mDatas[mDatas.length - 1].endTime * 1000L));
        // The baseline sits one descent above the bottom padding, so descenders stay inside the
        // view.
        float textY = getHeight() - getPaddingBottom() - mTextPaint.descent();
        canvas.drawText(start, getPaddingLeft(), textY, mTextPaint);
        // The end time is right-aligned by subtracting its measured width.
        canvas.drawText(end, getWidth() - getPaddingRight() - mTextPaint.measureText(end), textY, mTextPaint);
    }
}

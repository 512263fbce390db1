/*
 * Draws an ECG report as a tall view: a white title band with the user's details, a grid, the
 * sample trace wrapped into rows, and the test time at the bottom right. setData formats the user
 * line, stores the time and samples, widens the value range if auto scope is on, and then asks for
 * a new measure and draw. onMeasure takes its size from the enclosing ScrollView and sets the row
 * height. drawEcg and getPointY both use that row height, so drawing depends on a measure pass
 * having run after the data arrived.
 */
package com.garmetor.wristband.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.DataManagerHelper;
import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.domain.entity.EcgEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EcgReportView extends View {
    private static final int DEFAULT_SAMPLING_RATE = 4;
    private static final int DEFAULT_GRID_LINE_WIDTH = 1;
    private static final int DEFAULT_GRID_LINE_COLOR = 0xFFCCCCCC;
    private static final int DEFAULT_GRID_LINE_GAP = 5;
    private static final int DEFAULT_GRID_BOLD_LINE_GAP = 5;
    private static final int DEFAULT_ECG_LINE_COLOR = 0xFFFF0000;
    private static final int DEFAULT_ECG_LINE_WIDTH = 2;

    private DisplayMetrics mDisplayMetrics;

    private float mTitleHeight;//标题高度

    private int mLineCount = 3;//心电曲线总行数
    private float mLineHeightActual;//设置实际心电曲线的高度
    private float mLineHeight;//心电曲线高度

    private int mGridLineColor;//网格线颜色
    private float mGridLineWidth;//网格线宽度
    private float mGridLineGap;//网格线间隔
    private boolean mBoldLineEnabled;//粗体网格线是否启用
    private int mBoldLineColor;//粗体网格线颜色
    private float mBoldLineWidth;//粗体网格线宽度
    private int mBoldLineGap;//粗体网格线间隔

    private int mDefaultMaxValue = 5120;//默认最大值
    private int mDefaultMinValue = 0;//默认最小值

    private boolean mEcgAutoScope;//是否自动范围

    private int mEcgMaxValue;//配置 心电最大值
    private int mEcgMinValue;//配置 心电最小值

    private Paint mTextPaint;

    private float mTitleTextSize;
    private String mUserText;
    private float mBodyTextSize;
    private long mEcgTime;
    private SimpleDateFormat mTimeFormat;

    private Paint mLinePaint;
    private int mSamplingRate;
    private float mPointGap;
    private int[] mEcgData;
    private Path mLinePath;

    private Paint mGridPaint;

    public EcgReportView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EcgReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public EcgReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EcgReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Defaults are dp values scaled by density. When styled attributes are given, they are read by
     * index from the EcgReportView styleable, and each one keeps its default when absent.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mTimeFormat = Utils.get_yyyy_MM_dd_date_time_format(getContext());
        mDisplayMetrics = getResources().getDisplayMetrics();
        mTitleHeight = 72 * mDisplayMetrics.density;
        mGridLineColor = DEFAULT_GRID_LINE_COLOR;
        mGridLineWidth = DEFAULT_GRID_LINE_WIDTH * mDisplayMetrics.density;
        mGridLineGap = DEFAULT_GRID_LINE_GAP * mDisplayMetrics.density;
        mBoldLineEnabled = true;
        mBoldLineColor = mGridLineColor;
        mBoldLineWidth = 1.5f * mGridLineWidth;
        mBoldLineGap = DEFAULT_GRID_BOLD_LINE_GAP;
        mEcgAutoScope = false;
        int ecgLineColor = DEFAULT_ECG_LINE_COLOR;
        float ecgLineWidth = DEFAULT_ECG_LINE_WIDTH * mDisplayMetrics.density;
        mSamplingRate = DEFAULT_SAMPLING_RATE;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EcgReportView, defStyleAttr, 0);
            mTitleHeight = a.getDimension(15, mTitleHeight);
            // A row height of 0 means unset; onMeasure then divides the space below the title
            // among mLineCount rows.
            mLineHeight = a.getDimension(14, 0);
            mLineCount = a.getInt(13, mLineCount);
            mGridLineColor = a.getColor(10, mGridLineColor);
            mGridLineWidth = a.getDimension(12, mGridLineWidth);
            mGridLineGap = a.getDimension(11, mGridLineGap);
            mBoldLineEnabled = a.getBoolean(7, mBoldLineEnabled);
            mBoldLineColor = a.getColor(6, mGridLineColor);
            mBoldLineWidth = a.getDimension(9, 1.5f * mGridLineWidth);
            mBoldLineGap = a.getInt(8, mBoldLineGap);
            mDefaultMaxValue = a.getInt(1, mDefaultMaxValue);
            mDefaultMinValue = a.getInt(2, mDefaultMinValue);
            // Keeps max above min so the divisor in getPointY is never zero; for example, 0 and 0
            // become max 1 and min 0.
            if (mDefaultMaxValue <= mDefaultMinValue) {
                mDefaultMaxValue = mDefaultMinValue + 1;
            }
            mEcgAutoScope = a.getBoolean(0, mEcgAutoScope);
            ecgLineColor = a.getColor(3, ecgLineColor);
            ecgLineWidth = a.getDimension(4, ecgLineWidth);
            mSamplingRate = a.getInt(5, mSamplingRate);
            a.recycle();
        }

        // The working range starts at the defaults. Auto scope in setData only widens it and never
        // resets it, so repeated setData calls keep the widest range seen so far.
        mEcgMaxValue = mDefaultMaxValue;
        mEcgMinValue = mDefaultMinValue;

        // One grid cell holds 40 / mSamplingRate samples. The default of 4 gives 10 samples per
        // cell, so a 5dp cell at density 2 (10px) moves 1px per sample.
        mPointGap = mGridLineGap / (40f / mSamplingRate);

        mLinePath = new Path();
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(ecgLineColor);
        mLinePaint.setStrokeWidth(ecgLineWidth);
        // A 200px corner radius rounds the joins between the many short segments of the trace.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(1 * 200);
        mLinePaint.setPathEffect(cornerPathEffect);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mTitleTextSize = 18 * mDisplayMetrics.density;
        mBodyTextSize = 12 * mDisplayMetrics.density;

        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The grandparent must be a ScrollView; any other ancestor makes this cast throw. The size
        // the ScrollView has already measured is used, not the specs passed in.
        ScrollView scrollView = ((ScrollView) getParent().getParent());
        int width = scrollView.getMeasuredWidth();
        int height = scrollView.getMeasuredHeight();

        int lineCount = 0;
        if (mEcgData != null && mEcgData.length > 0) {
            // Rows are split the same way as in drawEcg. For example, width 1080px with a 1px gap
            // gives 1081 samples per row, so 2500 samples need ceil(2500/1081) = 3 rows. With no
            // data the row count is 0.
            int pointCount = (int) (width / mPointGap) + 1;
            lineCount = (int) Math.ceil(mEcgData.length / (float) pointCount);
        }

        if (mLineHeight != 0) {
            mLineHeightActual = mLineHeight;
        } else {
            // For example, height 1920px, a title of 144px (72dp at density 2) and 3 rows give
            // 592px per row.
            mLineHeightActual = (height - mTitleHeight) / mLineCount;
        }

        mTextPaint.setTextSize(mBodyTextSize);
        mTextPaint.setColor(Color.BLACK);
        Paint.FontMetrics fontMetrics2 = mTextPaint.getFontMetrics();
        float fontHeight2 = fontMetrics2.descent - fontMetrics2.ascent;

        // One line of body text is reserved for the time. The view grows past the ScrollView
        // height only when the rows need it, so short data still fills the screen.
        float preferHeight = mTitleHeight + lineCount * mLineHeightActual + fontHeight2;

        setMeasuredDimension(width, (int) (preferHeight < height ? height : preferHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitle(canvas);
        drawGrid(canvas);
        drawEcg(canvas);
        drawTime(canvas);
    }

    private void drawTitle(Canvas canvas) {
        // The title band stays empty until setData has built the user text.
        if (mUserText == null) {
            return;
        }
        String titleText = getResources().getString(R.string.ecg_health_report);
        String descText = getResources().getString(R.string.ecg_health_report_des);
        mTextPaint.setColor(Color.WHITE);
        // The text paint also fills the white background, which is why its color is set again
        // before each text draw below.
        canvas.drawRect(0, 0, getWidth(), mTitleHeight, mTextPaint);

        mTextPaint.setTextSize(mTitleTextSize);
        float boldTextWidth = mTextPaint.measureText(titleText);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float textTopToBaseHeight = -fontMetrics.ascent;

        mTextPaint.setTextSize(mBodyTextSize);
        float bodyTextWidth = mTextPaint.measureText(mUserText);
        Paint.FontMetrics fontMetrics2 = mTextPaint.getFontMetrics();
        float fontHeight2 = fontMetrics2.descent - fontMetrics2.ascent;
        float fontTopToBaseHeight2 = -fontMetrics2.ascent;

        float descTextWidth = mTextPaint.measureText(descText);

        // The free height is split into three equal gaps: above the title, between the title and
        // the user line, and below the user line.
        float startOffset = (mTitleHeight - textHeight - fontHeight2) / 3;

        mTextPaint.setTextSize(mTitleTextSize);
        mTextPaint.setColor(Color.BLACK);
        canvas.drawText(titleText, (getWidth() - boldTextWidth) / 2, startOffset + textTopToBaseHeight, mTextPaint);

        mTextPaint.setTextSize(mBodyTextSize);
        // The baseline is placed so that the user line's descent ends one gap above the bottom of
        // the band.
        canvas.drawText(mUserText, (getWidth() - bodyTextWidth) / 2, mTitleHeight - startOffset - (fontHeight2 - fontTopToBaseHeight2), mTextPaint);

        mTextPaint.setColor(Color.GRAY);
        // The description is drawn at the top right, inset from the right edge by the same gap.
        canvas.drawText(descText, getWidth() - startOffset - descTextWidth, startOffset + fontTopToBaseHeight2, mTextPaint);
    }

    private void drawGrid(Canvas canvas) {
        if (mEcgData == null) return;
        int startY = (int) (mTitleHeight);
        int startX = 0;
        // endY is the grid height (view height minus title), not a y coordinate; startY is added
        // when lines are drawn.
        int endY = (int) (getHeight() - mTitleHeight);
        int endX = getWidth() + startX;
        // Moving every line by half the widest stroke keeps the first line from being half clipped
        // at the title edge and at the left edge.
        float halfLineWidth = (mBoldLineEnabled ? mBoldLineWidth : mGridLineWidth) / 2;

        int horizontalLineCount = (int) Math.ceil(endY / mGridLineGap);
        for (int i = 0; i < horizontalLineCount + 1; i++) {

            // Every mBoldLineGap-th line, starting with the first, is bold, so the value must not
            // be 0 while bold lines are enabled, or the modulo throws. The default 5 with a 10px
            // gap gives a bold line every 50px.
            boolean isBold = mBoldLineEnabled && i % mBoldLineGap == 0;
            if (isBold) {
                mGridPaint.setColor(mBoldLineColor);
                mGridPaint.setStrokeWidth(mBoldLineWidth);
            } else {
                mGridPaint.setColor(mGridLineColor);
                mGridPaint.setStrokeWidth(mGridLineWidth);
            }

            float rY = i * mGridLineGap + halfLineWidth + startY;
            canvas.drawLine(startX, rY, endX, rY, mGridPaint);
        }

        int verticalLineCount = (int) Math.ceil(endX / mGridLineGap);
        for (int i = 0; i < verticalLineCount + 1; i++) {

            boolean isBold = mBoldLineEnabled && i % mBoldLineGap == 0;
            if (isBold) {
                mGridPaint.setColor(mBoldLineColor);
                mGridPaint.setStrokeWidth(mBoldLineWidth);
            } else {
                mGridPaint.setColor(mGridLineColor);
                mGridPaint.setStrokeWidth(mGridLineWidth);
            }

            float rX = i * mGridLineGap + halfLineWidth + startX;
            // startY + endY equals the view height, so vertical lines run from the title down to
            // the bottom.
            canvas.drawLine(rX, startY, rX, startY + endY, mGridPaint);
        }
    }

    private void drawEcg(Canvas canvas) {
        if (mEcgData == null || mEcgData.length <= 0) return;
        // Row n holds the samples starting at index n * pointCount and is drawn lower by the title
        // height plus n row heights.
        int pointCount = (int) (getWidth() / mPointGap) + 1;
        int lineCount = (int) Math.ceil(mEcgData.length / (float) pointCount);

        for (int n = 0; n < lineCount; n++) {
            // The shared path is reset for each row so rows are separate strokes and are not
            // joined across the wrap.
            mLinePath.reset();
            int startIndex = n * pointCount;
            mLinePath.moveTo(0, getPointY(mEcgData[startIndex]) + mTitleHeight + mLineHeightActual * n);
            for (int i = 1; i < pointCount; i++) {
                // Only the last row can run out of samples; it stops here instead of reading past
                // the array.
                if (i + startIndex >= mEcgData.length) {
                    break;
                }
                mLinePath.lineTo(i * mPointGap, getPointY(mEcgData[i + startIndex]) + mTitleHeight + mLineHeightActual * n);
            }
            canvas.drawPath(mLinePath, mLinePaint);
        }
    }

    private float getPointY(int value) {
        // Maps the minimum to the row bottom and the maximum to its top. For example, with range
        // 0..5120 and a 592px row, 2560 maps to 296px. Values outside the range are not clamped
        // and fall outside the row.
        return (1 - (float) (value - mEcgMinValue) / (mEcgMaxValue - mEcgMinValue)) * mLineHeightActual;
    }

    private void drawTime(Canvas canvas) {
        // A time of 0 means no report has been set, so no time is drawn.
        if (mEcgTime == 0) return;

        String timeText = getResources().getString(R.string.ecg_test_time) + ":" + mTimeFormat.format(new Date(mEcgTime));

        mTextPaint.setTextSize(mBodyTextSize);
        mTextPaint.setColor(Color.BLACK);
        float textWidth = mTextPaint.measureText(timeText);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float textTopToBaseHeight = -fontMetrics.ascent;

        float margin = 4 * mDisplayMetrics.density;
        // The text is right-aligned with a 4dp margin, and its descent ends 4dp above the bottom
        // of the view.
        canvas.drawText(timeText, getWidth() - margin - textWidth, getHeight() - margin - (textHeight - textTopToBaseHeight), mTextPaint);

    }

    /**
     * With a null user or ecg, nothing changes and the previous content stays on screen.
     */
    public void setData(User user, EcgEntity ecg) {
        if (user == null || ecg == null) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Sex 0 shows the man string, and any other value shows the woman string.
        stringBuilder.append(getResources().getString(R.string.ecg_user_name))
                .append(":")
                .append(user.getNickName())
                .append("  ")
                .append(getResources().getString(R.string.sex))
                .append(":")
                .append(user.getSex() == 0
                        ? getResources().getString(R.string.man)
                        : getResources().getString(R.string.woman))
                .append("  ");

        // The birth year is the part before the first slash, or the whole string; for example,
        // "1985/06/01" gives 1985. An empty string or a failed parse leaves 1990, and a parsed
        // year outside 1900..YEAR_MAX is replaced by 1990.
        String birthDate = user.getBirthDate();
        int year = 1990;
        if (!TextUtils.isEmpty(birthDate)) {
            try {
                if (birthDate.contains("/")) {
                    String[] dates = birthDate.split("/");
                    if (dates.length > 0) {
                        year = Integer.parseInt(dates[0]);
                    }
                } else {
                    year = Integer.parseInt(birthDate);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (year < 1900 || year > UserInfoActivity.YEAR_MAX) {
                year = 1990;
            }
        }
        // Date.getYear counts from 1900, so adding 1900 gives the calendar year. The age is only
        // the difference in years and ignores month and day.
        int age = new Date().getYear() + 1900 - year;

        stringBuilder.append(getResources().getString(R.string.ecg_user_age))
                .append(":")
                .append(age)
                .append("  ");

        float height = user.getHeight();
        String heightText;
        // Length unit 1 shows whole centimetres. Any other value converts to inches with one
        // decimal; for example, 170cm shows as 66.9.
        if (DataSp.getInstance().getLengthUnit() == 1) {
            heightText = (int) (float) DataManagerHelper.round(height, 0, 4) + getResources().getString(R.string.global_unit_cm);
        } else {
            heightText = (float) DataManagerHelper.round(height * 0.3937008f, 1, 4) + getResources().getString(R.string.global_unit_in);
        }
        stringBuilder.append(getResources().getString(R.string.height_user))
                .append(":")
                .append(heightText)
                .append("  ");

        float weight = user.getWeight();
        String weightText;
        // Weight unit 1 shows whole kilograms. Any other value converts to whole pounds; for
        // example, 60kg shows as 132.
        if (DataSp.getInstance().getWeightUnit() == 1) {
            weightText = (int) (float) DataManagerHelper.round(weight, 0, 4) + getResources().getString(R.string.global_unit_kg);
        } else {
            weightText = (int) (float) DataManagerHelper.round(weight * 2.2046225f, 0, 4) + getResources().getString(R.string.global_unit_lbs);
        }
        stringBuilder.append(getResources().getString(R.string.weight))
                .append(":")
                .append(weightText);

        mUserText = stringBuilder.toString();

        mEcgTime = ecg.getDate();

        mEcgData = ecg.getIntArrays();
        // Auto scope checks every sample so the whole trace fits within its rows.
        if (mEcgData != null && mEcgAutoScope) {
            for (int value : mEcgData) {
                autoScope(value);
            }
        }

        // A relayout is needed because the row count, and so the measured height, depends on the
        // data length; the redraw, because a relayout of the same size does not draw again.
        requestLayout();
        invalidate();
    }

    /**
     * The range only widens: a value already inside it changes nothing.
     */
    private void autoScope(int value) {
        mEcgMaxValue = value > mEcgMaxValue ? value : mEcgMaxValue;
        mEcgMinValue = value < mEcgMinValue ? value : mEcgMinValue;
    }
}

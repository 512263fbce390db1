/*
 * Draws one row of a pace chart: a dark gray rounded track across the whole view, a colored
 * rounded bar whose length scales with the segment's time against the largest value, and white
 * text for the segment index, its pace and optionally its total time. setPaceItem formats the pace
 * string and stores the scale, and onDraw then recomputes all geometry through calculate() on
 * every frame. mTempTextBound is shared scratch space that each calculate*Text helper overwrites,
 * so every text step measures its own template right before it uses the bounds.
 */
package com.garmetor.wristband.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.sport.fragment.SportPaceFragment;

import java.util.Locale;

public class PaceItemView extends View {

    private SportPaceFragment.PaceItem mPaceItem;
    /**
     * Starts empty rather than null so calculatePaceText can measure it even when no item is set.
     */
    private String mPaceStr = "";
    private double mMaxPaceValue;

    private Paint mPaint;
    private RectF mBgRectF;
    private RectF mPaceRectF;
    private Rect mTempTextBound;

    private int mPaceColor = 0xFF00FF00;
    private boolean mShowTime = false;
    private boolean mIsLastItem;
    private float mTextPaddingWidth;

    public PaceItemView(Context context) {
        super(context);
        init();
    }

    public PaceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PaceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setTextSize(36);

        mBgRectF = new RectF();
        mPaceRectF = new RectF();
        mTempTextBound = new Rect();
    }

    public void setPaceItem(SportPaceFragment.PaceItem paceItem, double maxPaceValue) {
        mPaceItem = paceItem;
        if (mPaceItem != null) {
            // Index 0 shows a placeholder text instead of a time.
            if (mPaceItem.index == 0) {
                mPaceStr = getContext().getString(R.string.run_pace_unknown);
            } else {
                // Seconds are split into minutes and seconds, so 305 gives 05' 05".
                mPaceStr = String.format(Locale.getDefault(), "%02d' %02d\"",
                        mPaceItem.thisUseTime / 60, mPaceItem.thisUseTime % 60);
            }
        } else {
            mPaceStr = "";
        }

        mMaxPaceValue = maxPaceValue;
        invalidate();
    }

    public void setPaceColor(int paceColor) {
        mPaceColor = paceColor;
    }

    public void setIsLastItem(boolean isLastItem) {
        mIsLastItem = isLastItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        calculate();

        if (mPaceItem == null) {
            return;
        }

        //Background
        mPaint.setColor(Color.DKGRAY);
        // A corner radius of half the height makes both ends fully round; getHeight() / 2 is
        // integer division.
        canvas.drawRoundRect(mBgRectF, getHeight() / 2, getHeight() / 2, mPaint);

        //Pace
        mPaint.setColor(mPaceColor);
        canvas.drawRoundRect(mPaceRectF, getHeight() / 2, getHeight() / 2, mPaint);

        //Text
        mPaint.setColor(Color.WHITE);

        //Index
        calculateIndexText();
        String indexStr = String.valueOf(mPaceItem.index);
        // A last segment shorter than 1 distance unit gets a leading "<", so index 7 is shown as
        // "<7".
        if (mIsLastItem && mPaceItem.thisDistance < 1) {
            indexStr = "<" + indexStr;
        }
        // Placing the baseline half the text height below the center centers the glyphs
        // vertically.
        canvas.drawText(indexStr,
                mTextPaddingWidth, getHeight() / 2 + mTempTextBound.height() / 2, mPaint);

        //Pace
        calculatePaceText();
        // The pace text is right-aligned inside the colored bar, one padding away from the bar's
        // end.
        canvas.drawText(mPaceStr,
                mPaceRectF.width() - mTextPaddingWidth - mTempTextBound.width(),
                getHeight() / 2 + mTempTextBound.height() / 2, mPaint);

        //Time
        if (mShowTime) {
            calculateTimeText();
            int time = (int) mPaceItem.useTime;
            canvas.drawText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    time / 3600, time % 3600 / 60, time % 3600 % 60),
                    getWidth() - mTextPaddingWidth - mTempTextBound.width(),
                    getHeight() / 2 + mTempTextBound.height() / 2, mPaint);
        }
    }

    private void calculate() {
        mBgRectF.set(0, 0, getWidth(), getHeight());

        // Padding is a third of the height, computed in integers, so a view 50 px tall gets 16 px.
        mTextPaddingWidth = getHeight() / 3;

        if (mPaceItem != null) {
            float timeWidth;
            float textWidth;
            float paceWidth;

            if (mShowTime) {
                calculateTimeText();
                timeWidth = mTextPaddingWidth + mTempTextBound.width();
            } else {
                timeWidth = 0.0f;
            }

            calculateIndexText();
            textWidth = mTextPaddingWidth * 2 + mTempTextBound.width();

            calculatePaceText();
            textWidth += mTempTextBound.width();

            // The bar always covers the index and pace text, and only the room left after both
            // texts and the time column is scaled. For example, a width of 600 with 200 of text
            // and no time column leaves 400; a time of 305 against a maximum of 610 keeps 200 of
            // that, so the bar is 400 wide.
            paceWidth = getWidth() - timeWidth - textWidth;
            if (mPaceItem.index == 0) {
                // Items with index 0 get a fixed half of the free room.
                paceWidth *= 0.5;
            } else {
                paceWidth *= (mPaceItem.thisUseTime / mMaxPaceValue);
            }

            mPaceRectF.set(0, 0, textWidth + paceWidth, getHeight());
        }
    }

    private void calculateTimeText() {
        mPaint.getTextBounds("00:00:00", 0, "00:00:00".length(),
                mTempTextBound);
    }

    private void calculateIndexText() {
        // Measuring a fixed "<00" template keeps the index column the same width in every row,
        // whatever the digits.
        mPaint.getTextBounds("<00", 0, "<00".length(),
                mTempTextBound);
    }

    private void calculatePaceText() {
        mPaint.getTextBounds(mPaceStr, 0, mPaceStr.length(),
                mTempTextBound);
    }
}

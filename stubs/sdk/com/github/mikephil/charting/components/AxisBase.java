// Stand-in for the chart SDK (MPAndroidChart, not served): an axis: its range, its label values
// (filled by the axis renderer) and how they are drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    /** Label values; only the first mEntryCount are used. */
    public float[] mEntries = new float[]{};
    public float[] mCenteredEntries = new float[]{};
    public int mEntryCount;
    /** Decimal places of the default labels. */
    public int mDecimals;

    private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return String.format(Locale.getDefault(), "%." + Math.max(0, axis.mDecimals) + "f", value);
        }
    };

    private IAxisValueFormatter mValueFormatter;
    private int mLabelCount = 6;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mAxisLineColor = Color.GRAY;
    private boolean mCustomMin, mCustomMax;
    private float mAxisMinimum, mAxisMaximum;
    /** Room added below and above the data, in percent of its range (without a set minimum/maximum). */
    protected float mSpaceMin, mSpaceMax;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter != null ? mValueFormatter : DEFAULT_FORMATTER;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Label spacing is never limited by a granularity here. */
    public boolean isGranularityEnabled() {
        return false;
    }

    public float getGranularity() {
        return 1f;
    }

    /** Labels always sit on their values here, never between them. */
    public boolean isCenterAxisLabelsEnabled() {
        return false;
    }

    /** The label count is never forced here. */
    public boolean isForceLabelsEnabled() {
        return false;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Sets the range from the data's, unless a minimum or maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomMin ? mAxisMinimum : dataMin;
        float max = mCustomMax ? mAxisMaximum : dataMax;
        if (max <= min) {
            if (!mCustomMax) {
                max = min + 1f;
            } else if (!mCustomMin) {
                min = max - 1f;
            }
        }
        float range = Math.abs(max - min);
        mAxisMinimum = mCustomMin ? min : min - range * mSpaceMin / 100f;
        mAxisMaximum = mCustomMax ? max : max + range * mSpaceMax / 100f;
    }

    /** The widest of the current labels ("" when there are none). */
    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntryCount && i < mEntries.length; i++) {
            String label = getValueFormatter().getFormattedValue(mEntries[i], this);
            if (label != null && label.length() > longest.length()) {
                longest = label;
            }
        }
        return longest;
    }
}

// Stand-in for the chart SDK (MPAndroidChart, not served): the x axis's label values, label size,
// line and labels (centred under or over their values).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {

    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        mXAxis = xAxis;
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        super.computeAxisValues(min, max);
        computeSize();
    }

    /** Measures the longest label into the axis's label size fields. */
    protected void computeSize() {
        String longest = mXAxis.getLongestLabel();
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        FSize labelSize = Utils.calcTextSize(mAxisLabelPaint, longest);
        float labelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
        FSize rotated = Utils.getSizeOfRotatedRectangleByDegrees(labelSize.width, labelHeight,
                mXAxis.getLabelRotationAngle());
        mXAxis.mLabelWidth = Math.round(labelSize.width);
        mXAxis.mLabelHeight = Math.round(labelHeight);
        mXAxis.mLabelRotatedWidth = Math.round(rotated.width);
        mXAxis.mLabelRotatedHeight = Math.round(rotated.height);
    }

    /** Space the labels need above or below the content area. */
    public float getRequiredHeight() {
        return mXAxis.mLabelRotatedHeight + 2 * Utils.convertDpToPixel(4f);
    }

    private boolean onBottom() {
        return mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
    }

    @Override
    public void renderAxisLine(Canvas c) {
        // Only the axis-line flag is checked here; the library also returns early when the whole
        // axis is disabled.
        if (!mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        float y = onBottom() ? r.bottom : r.top;
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        c.drawLine(r.left, y, r.right, y, mLinePaint);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        // Grid lines take the axis line colour here; the library paints them with the axis's grid
        // colour.
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float x = mTrans.xToPixel(mXAxis.mEntries[i]);
            if (x >= r.left - 1 && x <= r.right + 1) {
                c.drawLine(x, r.top, x, r.bottom, mLinePaint);
            }
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        // Labels are drawn here even when the axis or its labels are disabled, which the library
        // checks first. Every position but BOTTOM puts them above the content area, and the
        // rotation angle is not applied.
        prepareLabelPaint();
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        RectF r = mViewPortHandler.getContentRect();
        float gap = Utils.convertDpToPixel(4f);
        float textHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
        float y = onBottom() ? r.bottom + gap + textHeight : r.top - gap;
        float[] values = labelValues();
        for (int i = 0; i < mXAxis.mEntryCount && i < values.length; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(values[i], mXAxis);
            float x = mTrans.xToPixel(values[i]);
            if (label != null && x >= r.left - 1 && x <= r.right + 1) {
                c.drawText(label, x, y, mAxisLabelPaint);
            }
        }
    }
}

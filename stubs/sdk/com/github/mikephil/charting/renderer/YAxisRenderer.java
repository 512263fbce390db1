// Stand-in for the chart SDK (MPAndroidChart, not served): the left y axis's label values, line,
// grid lines and labels (right-aligned beside the content area).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {

    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        mYAxis = yAxis;
    }

    /** Space the labels need beside the content area. */
    public float getRequiredWidth() {
        prepareLabelPaint();
        return mAxisLabelPaint.measureText(mYAxis.getLongestLabel()) + 2 * Utils.convertDpToPixel(4f);
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mLinePaint.setColor(mYAxis.getAxisLineColor());
        // The line is always on the left edge here; the library draws a right-dependent axis on
        // the right edge and skips a disabled axis.
        c.drawLine(r.left, r.top, r.left, r.bottom, mLinePaint);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        // The library colours grid lines with the grid colour, not this axis line colour.
        mLinePaint.setColor(mYAxis.getAxisLineColor());
        for (int i = 0; i < mYAxis.mEntryCount && i < mYAxis.mEntries.length; i++) {
            float y = mTrans.yToPixel(mYAxis.mEntries[i]);
            if (y >= r.top - 1 && y <= r.bottom + 1) {
                c.drawLine(r.left, y, r.right, y, mLinePaint);
            }
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        prepareLabelPaint();
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        RectF r = mViewPortHandler.getContentRect();
        float x = r.left - Utils.convertDpToPixel(4f);
        float half = Utils.calcTextHeight(mAxisLabelPaint, "8") / 2f;
        float[] values = labelValues();
        for (int i = 0; i < mYAxis.mEntryCount && i < values.length; i++) {
            String label = mYAxis.getValueFormatter().getFormattedValue(values[i], mYAxis);
            float y = mTrans.yToPixel(values[i]);
            if (label != null && y >= r.top - 1 && y <= r.bottom + 1) {
                c.drawText(label, x, y + half, mAxisLabelPaint);
            }
        }
    }
}

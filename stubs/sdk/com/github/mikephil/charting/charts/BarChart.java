// Stand-in for the chart SDK (MPAndroidChart, not served): a bar chart drawn plainly: each bar
// centred on its x with the data's bar width, stacked bars as coloured segments in order
// (positive values upward, negative downward); a touched bar (and stack segment) is darkened.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Only the constructor taking a Context and AttributeSet is offered, where MPAndroidChart's
 * BarChart also has one-argument and three-argument constructors.
 */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected float getXPadding() {
        return mData.getBarWidth() / 2f;
    }

    /**
     * The value span {from, to} of one stack segment, or of the whole bar when the index is -1 or
     * the bar is not stacked.
     */
    private static float[] span(BarEntry e, int stackIndex) {
        float[] vals = e.getYVals();
        float pos = 0, neg = 0, from = 0, to = e.getY();
        if (vals == null) {
            return new float[]{0, e.getY()};
        }
        int last = stackIndex >= 0 && stackIndex < vals.length ? stackIndex : vals.length - 1;
        for (int k = 0; k <= last; k++) {
            if (vals[k] >= 0) {
                from = pos;
                pos += vals[k];
                to = pos;
            } else {
                from = neg;
                neg += vals[k];
                to = neg;
            }
        }
        return stackIndex == last ? new float[]{from, to} : new float[]{neg, pos};
    }

    private void drawBar(Canvas c, BarEntry e, float[] span) {
        float half = mData.getBarWidth() / 2f;
        float top = mTransformer.yToPixel(Math.max(span[0], span[1]) * mPhaseY);
        float bottom = mTransformer.yToPixel(Math.min(span[0], span[1]) * mPhaseY);
        c.drawRect(mTransformer.xToPixel(e.getX() - half), top, mTransformer.xToPixel(e.getX() + half), bottom,
                mRenderPaint);
    }

    @Override
    protected void drawData(Canvas c) {
        for (IBarDataSet set : mData.getDataSets()) {
            int count = visibleCount(set);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] vals = e.getYVals();
                if (vals == null) {
                    mRenderPaint.setColor(set.getColor(i));
                    drawBar(c, e, span(e, -1));
                } else {
                    for (int k = 0; k < vals.length; k++) {
                        mRenderPaint.setColor(set.getColor(k));
                        drawBar(c, e, span(e, k));
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    // Values take the set's first bar colour, where MPAndroidChart uses the set's
                    // value text colour. A stacked bar is labelled only with its total, where
                    // MPAndroidChart can label each segment.
                    mValuePaint.setColor(set.getColor(0));
                    drawValue(c, e.getY(), mTransformer.xToPixel(e.getX()),
                            mTransformer.yToPixel(Math.max(0, e.getY()) * mPhaseY));
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas c, Highlight h) {
        BarEntry e = (BarEntry) h.getEntry();
        // A fixed translucent black is used whatever the data set says, where MPAndroidChart draws
        // the set's own highlight colour and alpha.
        mRenderPaint.setColor(Color.argb(80, 0, 0, 0));
        drawBar(c, e, span(e, h.getStackIndex()));
    }

    @Override
    protected Highlight findValueAt(float x, float y) {
        float xValue = mTransformer.pixelToX(x);
        float yValue = mTransformer.pixelToY(y) / (mPhaseY > 0 ? mPhaseY : 1f);
        BarEntry best = null;
        int bestSet = -1;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)) {
                    best = e;
                    bestSet = s;
                }
            }
        }
        if (best == null) {
            return null;
        }
        int stack = -1;
        float[] vals = best.getYVals();
        if (vals != null && vals.length > 0) {
            stack = yValue > 0 ? vals.length - 1 : 0;
            for (int k = 0; k < vals.length; k++) {
                float[] span = span(best, k);
                if (yValue >= Math.min(span[0], span[1]) && yValue <= Math.max(span[0], span[1])) {
                    stack = k;
                    break;
                }
            }
        }
        return new Highlight(best, bestSet, stack);
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        Entry e = h.getEntry();
        float[] span = span((BarEntry) e, h.getStackIndex());
        return new float[]{mTransformer.xToPixel(e.getX()),
                mTransformer.yToPixel(Math.max(span[0], span[1]) * mPhaseY)};
    }
}

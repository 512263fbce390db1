// Stand-in for the chart SDK (MPAndroidChart, not served): a line chart drawn plainly: each data
// set as a line through its points (with optional circles); the touched point gets a vertical
// (and optionally horizontal) line in the set's highlight colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws each data set as straight lines with optional circles and value labels, grown by the
 * animation phases, and finds the touched point for the highlight.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas c) {
        // Circles use this fixed 4 dp radius with a white hole of half that, whereas the library
        // reads circle radius, hole radius and hole colour from each data set.
        float radius = Utils.convertDpToPixel(4f);
        for (ILineDataSet set : mData.getDataSets()) {
            int count = visibleCount(set);
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = mTransformer.xToPixel(e.getX());
                float y = mTransformer.yToPixel(e.getY() * mPhaseY);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setColor(set.getColor(0));
            c.drawPath(path, mRenderPaint);

            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = mTransformer.xToPixel(e.getX());
                float y = mTransformer.yToPixel(e.getY() * mPhaseY);
                if (set.isDrawCirclesEnabled()) {
                    mRenderPaint.setColor(set.getColor(i));
                    c.drawCircle(x, y, radius, mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mRenderPaint.setColor(Color.WHITE);
                        c.drawCircle(x, y, radius / 2f, mRenderPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    mValuePaint.setColor(set.getColor(0));
                    drawValue(c, e.getY(), x, y);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas c, Highlight h) {
        Entry e = h.getEntry();
        ILineDataSet set = mData.getDataSets().get(h.getDataSetIndex());
        RectF r = mViewPortHandler.getContentRect();
        float x = mTransformer.xToPixel(e.getX());
        float y = mTransformer.yToPixel(e.getY() * mPhaseY);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mRenderPaint.setColor(set.getHighLightColor());
        // The vertical line is always drawn, 1 dp wide; the library checks the set's
        // vertical-indicator switch and uses its highlight line width.
        c.drawLine(x, r.top, x, r.bottom, mRenderPaint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            c.drawLine(r.left, y, r.right, y, mRenderPaint);
        }
    }

    /** The point nearest the touch along x; of points at the same x, the one nearest along y. */
    @Override
    protected Highlight findValueAt(float x, float y) {
        Entry best = null;
        int bestSet = -1;
        float bestDx = 0, bestDy = 0;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            ILineDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(mTransformer.xToPixel(e.getX()) - x);
                float dy = Math.abs(mTransformer.yToPixel(e.getY() * mPhaseY) - y);
                if (best == null || dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best == null ? null : new Highlight(best, bestSet, -1);
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        Entry e = h.getEntry();
        return new float[]{mTransformer.xToPixel(e.getX()), mTransformer.yToPixel(e.getY() * mPhaseY)};
    }
}

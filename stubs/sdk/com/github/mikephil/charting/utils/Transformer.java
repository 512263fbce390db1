// Stand-in for the chart SDK (MPAndroidChart, not served): maps chart values to pixels of the
// content area and back, linearly.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin, mXRange = 1f, mYMin, mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        mXMin = xMin;
        mXRange = xMax > xMin ? xMax - xMin : 1f;
        mYMin = yMin;
        mYRange = yMax > yMin ? yMax - yMin : 1f;
    }

    /**
     * The mapping here is linear over the content area only; the library also applies the chart's
     * zoom and pan matrix.
     */
    public float xToPixel(float x) {
        RectF r = mViewPortHandler.getContentRect();
        return r.left + (x - mXMin) / mXRange * r.width();
    }

    public float yToPixel(float y) {
        RectF r = mViewPortHandler.getContentRect();
        return r.bottom - (y - mYMin) / mYRange * r.height();
    }

    public float pixelToX(float px) {
        RectF r = mViewPortHandler.getContentRect();
        return r.width() <= 0 ? mXMin : mXMin + (px - r.left) / r.width() * mXRange;
    }

    public float pixelToY(float py) {
        RectF r = mViewPortHandler.getContentRect();
        return r.height() <= 0 ? mYMin : mYMin + (r.bottom - py) / r.height() * mYRange;
    }
}

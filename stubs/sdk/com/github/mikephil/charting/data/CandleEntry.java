// Stand-in for the chart SDK (MPAndroidChart, not served): an entry with a high value (the
// project only tests for this type and reads its high).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float mHigh;

    public CandleEntry(float x, float high) {
        super(x, high);
        mHigh = high;
    }

    public float getHigh() {
        return mHigh;
    }
}

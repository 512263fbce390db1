// Stand-in for the chart SDK (MPAndroidChart, not served): a bar, plain or stacked from several
// values (its y is their sum).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] mYVals;

    public BarEntry(float x, float y) {
        super(x, y);
        mYVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals, true) + sum(vals, false));
        mYVals = vals;
    }

    /** The stacked values, null for a plain bar. */
    public float[] getYVals() {
        return mYVals;
    }

    /** Sum of the positive (or the negative) stacked values; a plain bar counts its y. */
    float getSum(boolean positive) {
        if (mYVals == null) {
            return positive ? Math.max(getY(), 0) : Math.min(getY(), 0);
        }
        return sum(mYVals, positive);
    }

    private static float sum(float[] vals, boolean positive) {
        float s = 0;
        if (vals != null) {
            for (float v : vals) {
                if ((v >= 0) == positive) {
                    s += v;
                }
            }
        }
        return s;
    }
}

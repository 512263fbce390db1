// Stand-in for the chart SDK (MPAndroidChart, not served): the data sets of a chart and their
// value range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S extends IDataSet<? extends Entry>> {

    protected final List<S> mDataSets;

    public ChartData(List<S> dataSets) {
        mDataSets = dataSets != null ? dataSets : new ArrayList<S>();
    }

    public List<S> getDataSets() {
        return mDataSets;
    }

    public void setDrawValues(boolean enabled) {
        for (S set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    /** {xMin, xMax, yMin, yMax} over all entries, or null when there are none. */
    public float[] calcMinMax() {
        float[] r = null;
        for (S set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float low = lowY(e), high = highY(e);
                if (r == null) {
                    r = new float[]{e.getX(), e.getX(), low, high};
                } else {
                    r[0] = Math.min(r[0], e.getX());
                    r[1] = Math.max(r[1], e.getX());
                    r[2] = Math.min(r[2], low);
                    r[3] = Math.max(r[3], high);
                }
            }
        }
        return r;
    }

    protected float lowY(Entry e) {
        return e.getY();
    }

    protected float highY(Entry e) {
        return e.getY();
    }
}

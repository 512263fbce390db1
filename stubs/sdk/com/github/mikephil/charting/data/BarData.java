// Stand-in for the chart SDK (MPAndroidChart, not served): bar data sets and the bar width (in x
// units).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    @Override
    protected float lowY(Entry e) {
        return ((BarEntry) e).getSum(false);
    }

    @Override
    protected float highY(Entry e) {
        return ((BarEntry) e).getSum(true);
    }
}

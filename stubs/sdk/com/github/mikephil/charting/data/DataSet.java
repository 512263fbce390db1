// Stand-in for the chart SDK (MPAndroidChart, not served): entries and their colours (the label is
// only for a legend, which this stand-in does not draw).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected final List<T> mValues;
    protected List<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);

    /**
     * The label argument is dropped here, unlike the library's data set, which keeps it for
     * getLabel.
     */
    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mColors.add(Color.rgb(140, 234, 255));
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getColor(int index) {
        // A negative index wraps through Math.abs here, while the library takes the plain
        // remainder, so a negative index fails there.
        return mColors.get(Math.abs(index) % mColors.size());
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }
}

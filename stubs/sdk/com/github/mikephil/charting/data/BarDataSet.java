// Stand-in for the chart SDK (MPAndroidChart, not served): bars with one colour per stack segment.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Colours from colour resource ids, resolved through the context, in stack order. */
    public void setColors(int[] colorResIds, Context context) {
        mColors = new ArrayList<>();
        for (int id : colorResIds) {
            mColors.add(ContextCompat.getColor(context, id));
        }
    }
}

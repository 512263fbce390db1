// Stand-in for the chart SDK (MPAndroidChart, not served): the selected value: its entry, its data
// set and, for a stacked bar, the touched segment (-1 otherwise).
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.Entry;

public class Highlight {

    private final Entry mEntry;
    private final int mDataSetIndex;
    private final int mStackIndex;

    public Highlight(Entry entry, int dataSetIndex, int stackIndex) {
        mEntry = entry;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public Entry getEntry() {
        return mEntry;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }
}

// Stand-in for the chart SDK (MPAndroidChart, not served): the y axis, with 10% room above and
// below the data unless its minimum or maximum is set.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public YAxis() {
        mSpaceMin = 10f;
        mSpaceMax = 10f;
    }

    /** Room above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        mSpaceMax = percent;
    }
}

// Stand-in for the chart SDK (MPAndroidChart, not served): a width and height pair.
package com.github.mikephil.charting.utils;

public class FSize {

    public float width;
    public float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** No pool in this stand-in: a size is simply dropped. */
    public static void recycleInstance(FSize instance) {
    }
}

/*
 * Reads one theme attribute from the context's theme as a color or dimension: each method reads
 * index 0 of a one-entry TypedArray, with 0 as the fallback when the theme leaves the attribute
 * unset, and recycles the array before returning.
 */
package com.garmetor.wristband.app.compat.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;

public class AttrUtils {

    @ColorInt
    public static int getColor(Context context, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        // An unset attribute yields 0, which is fully transparent.
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    /**
     * Gets the dimension pixel offset attributes
     */
    public static int getDimensionPixelOffset(Context context, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int value = array.getDimensionPixelOffset(0, 0);
        array.recycle();
        return value;
    }

    /**
     * Gets the dimension pixel size attributes
     */
    public static int getDimensionPixelSize(Context context, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        // Unlike the offset version, which truncates (2.7px gives 2), this rounds and lifts any
        // non-zero size to at least 1px (0.3px gives 1).
        int value = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return value;
    }

    /**
     * Gets the dimension attributes
     */
    public static float getDimension(Context context, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        float value = array.getDimension(0, 0);
        array.recycle();
        return value;
    }
}

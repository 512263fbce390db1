// Stand-in for the chart SDK (MPAndroidChart, not served): text measuring and number rounding
// used by the axis renderers.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

public final class Utils {

    private static float sDensity = 1f;

    private Utils() {
    }

    /** Takes the screen density, so sizes given in dp become pixels. */
    public static void init(Context context) {
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    public static float convertDpToPixel(float dp) {
        return dp * sDensity;
    }

    public static FSize calcTextSize(Paint paint, String text) {
        Rect r = new Rect();
        if (text != null) {
            paint.getTextBounds(text, 0, text.length(), r);
        }
        return new FSize(text == null ? 0 : paint.measureText(text), r.height());
    }

    public static int calcTextHeight(Paint paint, String text) {
        return Math.round(calcTextSize(paint, text).height);
    }

    /** The bounding box of a width x height rectangle turned by the given degrees. */
    public static FSize getSizeOfRotatedRectangleByDegrees(float width, float height, float degrees) {
        double r = Math.toRadians(degrees);
        float c = (float) Math.abs(Math.cos(r));
        float s = (float) Math.abs(Math.sin(r));
        return new FSize(width * c + height * s, width * s + height * c);
    }

    /** Rounds to one significant digit: 0.0347 gives 0.03, 850 gives 900; 0, NaN and infinity give 0. */
    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        int pw = (int) Math.ceil(Math.log10(Math.abs(number))) - 1;
        double magnitude = Math.pow(10.0, pw);
        return (float) (Math.round(number / magnitude) * magnitude);
    }

    /** The next double above d (d itself for NaN and positive infinity). */
    public static double nextUp(double d) {
        return Math.nextUp(d);
    }
}

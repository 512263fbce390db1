/*
 * Rounds doubles to a fixed number of decimal places through BigDecimal.
 */
package com.garmetor.wristband.app.compat.util;

import java.math.BigDecimal;

public class NumberUtil {

    public static double round(double value, int scale, int roundingMode) {
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(scale, roundingMode);
        return bd.doubleValue();
    }

    public static double round_half_up(double value, int scale) {
        return round(value, scale, BigDecimal.ROUND_HALF_UP);
    }

    public static float round_down_scale1(double value) {
        // ROUND_DOWN truncates toward zero: 3.79 gives 3.7 and -3.79 gives -3.7.
        return (float) round(value, 1, BigDecimal.ROUND_DOWN);
    }
}

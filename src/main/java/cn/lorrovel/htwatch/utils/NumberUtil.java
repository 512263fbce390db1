package cn.lorrovel.htwatch.utils;

import java.math.BigDecimal;

public class NumberUtil {
    /**
     * DOUBLE类型保留scale位小数，并且四舍五入
     *
     * @param value 原数据
     * @param scale 保留的小数位数
     * @return 四舍五入后的结果
     */
    public static double round_half_up(double value, int scale) {
        return round(value, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * DOUBLE类型保留scale位小数 <br/>
     * 不管舍弃的数字是什么，剩余部分直接截取
     */
    public static double round_down_scale(double v, int scale) {
        return round(v, scale, BigDecimal.ROUND_DOWN);
    }

    /**
     * Truncates to one decimal, e.g. 2.79 gives 2.7; -2.79 gives -2.7, since ROUND_DOWN moves
     * toward zero.
     */
    public static float round_down_scale1(double v) {
       return (float)round(v, 1, BigDecimal.ROUND_DOWN);
   }

    /**
     * @param value 原数据
     * @param scale 保留的小数位数
     * @param roundingMode BigDecimal.ROUND_DOWN 去尾法
     */
    public static double round(double value, int scale, int roundingMode) {
        // The double constructor keeps the exact binary value, so 2.675 is really 2.67499... and
        // half-up rounding to 2 places gives 2.67.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(scale, roundingMode);
        double d = bd.doubleValue();
        return d;
    }
}

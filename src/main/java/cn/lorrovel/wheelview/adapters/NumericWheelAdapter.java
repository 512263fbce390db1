/*
 * Maps wheel index i to the integer minValue + i, formatted with the optional pattern, so the
 * count covers the inclusive range.
 */
package cn.lorrovel.wheelview.adapters;

import android.content.Context;

/**
 * min 到 max(包含)的整数，可用 format(如 "%02d")格式化
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // For example, minValue 5 with format "%02d" gives "05" at index 0 and "12" at index 7.
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        // The +1 makes both ends count: a range of 1 to 12 yields 12 items.
        return maxValue - minValue + 1;
    }
}

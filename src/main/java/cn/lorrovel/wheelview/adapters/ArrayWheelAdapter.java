/*
 * Adapts an array to the wheel: the item count is the array length and each index maps to its
 * element as text.
 */
package cn.lorrovel.wheelview.adapters;

import android.content.Context;

/**
 * 数组中的每一项(toString)
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = items[index];
        // CharSequence elements are returned as they are, so any styling spans survive.
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        return item.toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}

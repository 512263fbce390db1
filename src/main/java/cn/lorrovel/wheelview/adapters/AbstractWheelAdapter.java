package cn.lorrovel.wheelview.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public abstract class AbstractWheelAdapter {

    public abstract int getItemsCount();

    /**
     * @return 第 index 项的View，index 越界时返回 null
     */
    public abstract View getItem(int index, View convertView, ViewGroup parent);
}

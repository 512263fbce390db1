/*
 * Holds an int of bit flags and checks whether the bit at a given index is set, for example flag 3
 * tests mask 8.
 */
package cn.lorrovel.htwatch.ui.v4;

import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.utils.Utils;

public class PageShowUtil {

    private int mValue;

    public PageShowUtil(int value) {
        mValue = value;
    }

    public boolean isFlagEnable(@ShowConfig.Flag int flag) {
        return Utils.isFlagEnable(mValue, 1 << flag);
    }
}

/*
 * Base for the fixed-length byte-array configs. Each subclass sets its size through limitLength
 * and may fill defaults in initDefault, while the shared flag helpers map a flag index to a bit
 * counted from the last byte.
 */
package cn.lorrovel.htwatch.comm.impl.config;

import cn.lorrovel.htwatch.utils.Utils;

public abstract class WristConfig {

    protected byte[] values;

    public WristConfig() {
        this(null);
    }

    /**
     * Keeps the given array by reference. A correct-length array is used as is, without
     * initDefault.
     */
    public WristConfig(byte[] values) {
        this.values = values;

        if (this.values == null || this.values.length != limitLength()) {
            this.values = new byte[limitLength()];
            // This runs before the subclass constructor body, so an override can rely only on
            // static values.
            initDefault();
        }
        // Throws only if the array is still wrong after that step, for example if initDefault
        // replaced it.
        if (this.values == null || this.values.length != limitLength()) {
            throw new InstantiationError("实例化Config出错");
        }
    }


    // 标志 0~7 位于最后一个字节，8 及以上依次位于前面的字节
    protected boolean isFlagEnableInner(int flag) {
        // For length 2 and flag 10, byteIndex is 2 - 1 - 1 = 0 and the bit is 2.
        int byteIndex = values.length - flag / 8 - 1;
        int positionIndex = flag % 8;
        return Utils.isFlagEnable(values[byteIndex] & 0xFF, 1 << positionIndex);
    }


    protected void setFlagEnableInner(int flag, boolean enable) {
        int byteIndex = values.length - flag / 8 - 1;
        int positionIndex = flag % 8;
        int value0 = values[byteIndex] & 0xFF;
        int flagValue = 1 << positionIndex;
        if (enable) {
            values[byteIndex] = (byte) Utils.addFlag(value0, flagValue);
        } else {
            values[byteIndex] = (byte) Utils.clearFlag(value0, flagValue);
        }
    }

    /**
     * Returns the live array, so writes through it change this config.
     */
    public byte[] getValues() {
        return values;
    }

    protected void initDefault() {

    }

    protected abstract int limitLength();
}

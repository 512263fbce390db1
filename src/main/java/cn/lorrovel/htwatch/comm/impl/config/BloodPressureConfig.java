/*
 * Two-byte blood pressure setting on WristConfig: byte 0 is the low value and byte 1 the high
 * value, each read back unsigned, 0 to 255.
 */
package cn.lorrovel.htwatch.comm.impl.config;

public class BloodPressureConfig extends WristConfig {

    public BloodPressureConfig() {
        super();
    }


    public BloodPressureConfig(byte[] values) {
        super(values);
    }


    public int getLow() {
        return values[0] & 0xFF;
    }


    public void setLow(int value) {
        // Only the low 8 bits are kept, so 300 stores 44.
        values[0] = (byte) value;
    }


    public int getHigh() {
        return values[1] & 0xFF;
    }


    public void setHigh(int value) {
        values[1] = (byte) value;
    }

    @Override
    protected int limitLength() {
        return 2;
    }
}

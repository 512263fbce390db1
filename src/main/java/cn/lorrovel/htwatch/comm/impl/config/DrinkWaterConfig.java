package cn.lorrovel.htwatch.comm.impl.config;

/**
 * One-byte drink-water switch on WristConfig.
 */
public class DrinkWaterConfig extends WristConfig {

    public DrinkWaterConfig() {
        super();
    }


    public DrinkWaterConfig(byte[] values) {
        super(values);
    }


    public boolean isEnable() {
        // The byte is read as signed, so only values 1 to 127 count as enabled.
        return values[0] > 0;
    }


    public void setEnable(boolean mEnable) {
        values[0] = (byte) (mEnable ? 1 : 0);
    }

    @Override
    protected int limitLength() {
        return 1;
    }
}

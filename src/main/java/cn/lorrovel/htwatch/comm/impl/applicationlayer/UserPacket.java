package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * 用户信息 (KEY_SET_USER_PROFILE)。
 * 4 bytes: byte 0 bit 7 set for male (sex 0), bits 0-6 age in years; byte 1 height in cm;
 * bytes 2-3 weight in 0.1 kg, big-endian.
 */
public class UserPacket {
    private final boolean mMale;
    private final int mAge;
    private final float mHeight;
    private final float mWeight;

    public UserPacket(boolean male, int age, float height, float weight) {
        mMale = male;
        mAge = age;
        mHeight = height;
        mWeight = weight;
    }

    public byte[] getPacket() {
        int age = Math.max(0, Math.min(mAge, 0x7F));
        int height = Math.max(0, Math.min(Math.round(mHeight), 0xFF));
        int weight = Math.max(0, Math.min(Math.round(mWeight * 10), 0xFFFF));
        return new byte[]{
                (byte) ((mMale ? 0x80 : 0) | age),
                (byte) height,
                (byte) (weight >> 8),
                (byte) weight
        };
    }
}

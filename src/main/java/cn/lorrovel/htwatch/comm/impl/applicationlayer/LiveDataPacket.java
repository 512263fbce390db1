/*
 * Builds the 4-byte requests that switch one live measurement on or off, and reads back from
 * device replies which measurement is enabled and five unsigned readings. Each public prepare
 * method passes its own bit to prepareLiveData; the ECG variant then overwrites the last two
 * bytes. The isOpen checks decode bytes 0 and 1 of a reply into a flag word and test one bit in
 * it.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import cn.lorrovel.htwatch.utils.BytesUtil;
import cn.lorrovel.htwatch.utils.Utils;

public class LiveDataPacket {
    public static final byte DEFAULT_INTERVAL = 0x05;  //测量间隔
    public static final byte DEFAULT_TIME = 0x02;  //测量时间

    private static final int FLAG_HEART_RATE = 0x0001;
    private static final int FLAG_OXYGEN = 0x0002;
    private static final int FLAG_BLOOD_PRESSURE = 0x0004;
    private static final int FLAG_RESPIRATORY_RATE = 0x0008;
    private static final int FLAG_UV = 0x0010;
    private static final int FLAG_ECG = 0x0020;

    /**
     * When close is true, bytes 0 and 1 stay zero, so the request selects no measurement.
     * Otherwise they hold the high and low byte of the flag word from Utils.addFlag. Bytes 2 and 3
     * always get DEFAULT_INTERVAL and DEFAULT_TIME, in both the open and the close request.
     */
    private static byte[] prepareLiveData(int flag, boolean close) {
        byte[] bytes = new byte[4];
        int flags = 0;
        if (!close) {
            flags = Utils.addFlag(flags, flag);
            bytes[0] = (byte) ((flags >> 8) & 0xff);
            bytes[1] = (byte) (flags & 0xff);
        }
        bytes[2] = DEFAULT_INTERVAL;
        bytes[3] = DEFAULT_TIME;
        return bytes;
    }

    public static byte[] prepareDataHR(boolean close) {
        return prepareLiveData(FLAG_HEART_RATE, close);
    }

    public static byte[] prepareDataOxygen(boolean close) {
        return prepareLiveData(FLAG_OXYGEN, close);
    }

    public static byte[] prepareDataBloodPressure(boolean close) {
        return prepareLiveData(FLAG_BLOOD_PRESSURE, close);
    }

    public static byte[] prepareDataRespiratoryRate(boolean close) {
        return prepareLiveData(FLAG_RESPIRATORY_RATE, close);
    }

    public static byte[] prepareDataUV(boolean close) {
        return prepareLiveData(FLAG_UV, close);
    }

    public static byte[] prepareDataEcg(boolean close) {
        // ECG sets both interval and time bytes to 0x01 after the shared builder runs, and it does
        // so for the close request as well.
        byte[] bytes = prepareLiveData(FLAG_ECG, close);
        bytes[2] = 0x01;
        bytes[3] = 0x01;
        return bytes;
    }

    public static boolean isOpenHRLiveData(byte[] value) {
        // Only the first two bytes of value are read as the flag word, and Utils.isFlagEnable
        // tests the heart-rate bit in it; the other isOpen methods differ only in the flag they
        // test.
        int flags = BytesUtil.bytesToInt(value, 0, 2, true);
        return Utils.isFlagEnable(flags, FLAG_HEART_RATE);
    }

    public static boolean isOpenOxygenLiveData(byte[] value) {
        int flags = BytesUtil.bytesToInt(value, 0, 2, true);
        return Utils.isFlagEnable(flags, FLAG_OXYGEN);
    }

    public static boolean isOpenBloodPressureLiveData(byte[] value) {
        int flags = BytesUtil.bytesToInt(value, 0, 2, true);
        return Utils.isFlagEnable(flags, FLAG_BLOOD_PRESSURE);
    }

    public static boolean isOpenRespiratoryRateLiveData(byte[] value) {
        int flags = BytesUtil.bytesToInt(value, 0, 2, true);
        return Utils.isFlagEnable(flags, FLAG_RESPIRATORY_RATE);
    }

    public static boolean isOpenUVLiveData(byte[] value) {
        int flags = BytesUtil.bytesToInt(value, 0, 2, true);
        return Utils.isFlagEnable(flags, FLAG_UV);
    }

    public static boolean isOpenEcgLiveData(byte[] value) {
        int flags = BytesUtil.bytesToInt(value, 0, 2, true);
        return Utils.isFlagEnable(flags, FLAG_ECG);
    }

    //获取实时数据
    public static int[] parseLiveData(byte[] value) {
        // Replies shorter than 11 bytes return null, so callers must check for it. Bytes 6 to 10
        // are masked to 0..255, so a byte 0xC8 yields 200 rather than -56.
        if (value == null || value.length < 11) {
            return null;
        }
        int[] datas = new int[5];
        datas[0] = value[6] & 0xff;
        datas[1] = value[7] & 0xff;
        datas[2] = value[8] & 0xff;
        datas[3] = value[9] & 0xff;
        datas[4] = value[10] & 0xff;
        return datas;
    }
}

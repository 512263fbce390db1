package cn.lorrovel.htwatch.utils;

/**
 * Byte and number conversions for the watch protocol; bigEndian true = most significant byte first.
 */
public class BytesUtil {

    /**
     * The unsigned value of length bytes (at most 4) from offset. For {0x01, 0x02}: big-endian
     * 0x0102, little-endian 0x0201.
     */
    public static int bytesToInt(byte[] data, int offset, int length, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            int b = data[bigEndian ? offset + i : offset + length - 1 - i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    public static int bytesToInt(byte[] data, boolean bigEndian) {
        return bytesToInt(data, 0, data.length, bigEndian);
    }

    /**
     * The four bytes of the value.
     */
    public static byte[] intToBytes(int value, boolean bigEndian) {
        byte[] data = new byte[4];
        for (int i = 0; i < 4; i++) {
            byte b = (byte) (value >> (8 * (3 - i)));
            data[bigEndian ? i : 3 - i] = b;
        }
        return data;
    }

    /**
     * Upper-case hex, two digits a byte, for example "0A1B"; "" for null.
     */
    public static String byte2HexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            String hex = Integer.toHexString(b & 0xFF);
            sb.append(hex.length() == 1 ? "0" + hex : hex);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * The bytes of a hex text with two digits a byte; null for an odd length or a non-hex digit.
     */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }
}

package cn.lorrovel.htwatch.comm.impl.transportlayer;

/**
 * <pre>
 * 传输层帧: 8字节帧头 + 负载。
 *  0     0xAB
 *  1     flags: 0 数据帧; FLAG_ACK 确认帧, 再加 FLAG_ERROR 为否定确认(校验失败)
 *  2-3   负载长度 (big-endian)
 *  4-5   负载校验值 CRC-16/CCITT (poly 0x1021, init 0xFFFF, big-endian)
 *  6-7   序号 (big-endian)
 * </pre>
 * One instance assembles one incoming frame at a time: parseHeader starts a frame, parseData adds
 * the notifications that follow. Results: 0 more bytes needed, 1 negative ack, 2 ack, 3 frame
 * complete, 256 bad header, 257 not a frame header (ignored), 258 check value or length mismatch.
 */
public class TransportLayerPacket {
    public static final int HEADER_LENGTH = 8;
    public static final int MAX_PAYLOAD_LENGTH = 2048;

    public static final int RESULT_NEED_MORE = 0;
    public static final int RESULT_NACK = 1;
    public static final int RESULT_ACK = 2;
    public static final int RESULT_COMPLETE = 3;
    public static final int RESULT_BAD_HEADER = 256;
    public static final int RESULT_IGNORE = 257;
    public static final int RESULT_CHECK_FAIL = 258;

    private static final byte MAGIC = (byte) 0xAB;
    private static final int FLAG_ACK = 0x10;
    private static final int FLAG_ERROR = 0x20;

    private int mSequenceId;
    private int mPayloadLength;
    private int mCheckValue;
    private int mReceived;
    private byte[] mPayload = new byte[0];

    public TransportLayerPacket() {
    }

    /**
     * Starts a new frame from its first notification.
     */
    public int parseHeader(byte[] data) {
        if (data == null || data.length == 0 || data[0] != MAGIC) {
            return RESULT_IGNORE;
        }
        if (data.length < HEADER_LENGTH) {
            return RESULT_BAD_HEADER;
        }
        int flags = data[1] & 0xFF;
        mSequenceId = readShort(data, 6);
        if ((flags & FLAG_ACK) != 0) {
            return (flags & FLAG_ERROR) != 0 ? RESULT_NACK : RESULT_ACK;
        }
        int length = readShort(data, 2);
        if (flags != 0 || length > MAX_PAYLOAD_LENGTH) {
            return RESULT_BAD_HEADER;
        }
        mPayloadLength = length;
        mCheckValue = readShort(data, 4);
        mPayload = new byte[length];
        mReceived = 0;
        return append(data, HEADER_LENGTH);
    }

    /**
     * Adds a following notification of the frame parseHeader started.
     */
    public int parseData(byte[] data) {
        if (data == null) {
            return RESULT_NEED_MORE;
        }
        return append(data, 0);
    }

    private int append(byte[] data, int offset) {
        int count = data.length - offset;
        if (mReceived + count > mPayloadLength) {
            return RESULT_CHECK_FAIL;
        }
        System.arraycopy(data, offset, mPayload, mReceived, count);
        mReceived += count;
        if (mReceived < mPayloadLength) {
            return RESULT_NEED_MORE;
        }
        return crc16(mPayload, 0, mPayloadLength) == mCheckValue ? RESULT_COMPLETE : RESULT_CHECK_FAIL;
    }

    public int getSequenceId() {
        return mSequenceId;
    }

    public int getPayloadLength() {
        return mPayloadLength;
    }

    public byte[] getRealPayload() {
        return mPayload;
    }

    /**
     * @return header and payload of a data frame
     */
    public static byte[] prepareDataPacket(byte[] data, int sequenceId) {
        int length = data == null ? 0 : data.length;
        byte[] packet = new byte[HEADER_LENGTH + length];
        packet[0] = MAGIC;
        writeShort(packet, 2, length);
        if (length > 0) {
            System.arraycopy(data, 0, packet, HEADER_LENGTH, length);
        }
        writeShort(packet, 4, crc16(packet, HEADER_LENGTH, length));
        writeShort(packet, 6, sequenceId);
        return packet;
    }

    /**
     * @param checkFail true gives a negative ack (the frame is to be sent again)
     */
    public static byte[] prepareAckPacket(boolean checkFail, int sequenceId) {
        byte[] packet = new byte[HEADER_LENGTH];
        packet[0] = MAGIC;
        packet[1] = (byte) (FLAG_ACK | (checkFail ? FLAG_ERROR : 0));
        writeShort(packet, 6, sequenceId);
        return packet;
    }

    static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    private static int readShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) << 8 | data[offset + 1] & 0xFF;
    }

    private static void writeShort(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 8 & 0xFF);
        data[offset + 1] = (byte) (value & 0xFF);
    }
}

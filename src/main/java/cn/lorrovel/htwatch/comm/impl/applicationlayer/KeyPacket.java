/*
 * Frames one key and its payload as a key byte plus a 9-bit big-endian length, and parses such a
 * frame from the front of a byte array. CmdPacket.parseData relies on parseData ignoring bytes
 * past the declared payload to walk several key packets in one frame.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * KeyPacket  键数据包
 */

public class KeyPacket {
    private static final String TAG = "KeyPacket";
    private static final boolean D = false;

    public static final int HEADER_LENGTH = 3;

    private byte key;
    private int payloadLength;
    private byte[] keyData;

    /**
     * 返回可发送的包数据
     */
    public static byte[] preparePacket(byte key, byte[] payload) {
        // A null payload gives the 3-byte header with length 0. Only bit 0 of byte 1 carries
        // length, so lengths run 0 to 511, and 300 (0x12C) is written as 0x01 0x2C.
        byte[] packet = payload != null ? new byte[HEADER_LENGTH + payload.length] : new byte[]{key, (byte) 0, (byte) 0};
        if (payload != null) {
            System.arraycopy(payload, 0, packet, HEADER_LENGTH, payload.length);
            packet[0] = key;
            packet[1] = (byte) (payload.length >> 8 & 1);
            packet[2] = (byte) (payload.length & 0xFF);
        }
        return packet;
    }

    public static KeyPacket parseData(byte[] packet) {
        if (packet.length < HEADER_LENGTH) {
            return null;
        }

        KeyPacket keyPacket = new KeyPacket();
        keyPacket.key = packet[0];
        // Bits of byte 1 other than bit 0 are ignored.
        keyPacket.payloadLength = packet[1]<<8&0x100 | packet[2]&0xFF;
        // Null when fewer bytes follow the header than declared, which also ends the walk in
        // CmdPacket.parseData.
        if(packet.length<(keyPacket.payloadLength+HEADER_LENGTH)){
            return null;
        }
        // keyData is a fresh copy, so later changes to the input array do not reach it.
        keyPacket.keyData=new byte[keyPacket.payloadLength];
        System.arraycopy(packet,HEADER_LENGTH,keyPacket.keyData,0,keyPacket.payloadLength);

        return keyPacket;
    }

    private KeyPacket() {
    }

    public byte getKey() {
        return key;
    }

    public void setKey(byte key) {
        this.key = key;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    @Override
    public String toString() {
        return "key: " + key + ", payloadLength: " + payloadLength;
    }
}

/*
 * Frames a command as a one-byte id and a version nibble followed by key packets, and splits a
 * received frame back into those parts. preparePacket only adds the 2-byte header to a payload
 * that is already built. parseData walks the rest of the frame, handing each step to
 * KeyPacket.parseData.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * CmdPacket  命令包
 */

public class CmdPacket {
    private static final String TAG = "CmdPacket";
    private static final boolean D = false;

    private static final int VERSION_CODE = 0;//版本号
    private static final int HEADER_LENGTH = 2;

    private List<KeyPacket> keyPackets;
    private int version;
    private byte cmdId;

    /**
     * 返回可发送的包数据
     */
    public static byte[] preparePacket(byte cmdId, byte[] payload) {
        byte[] packet = new byte[HEADER_LENGTH + payload.length];
        packet[0] = cmdId;
        // The version sits in the high nibble of byte 1, so with VERSION_CODE 0 that byte is 0.
        packet[1] = (byte) (getVersionCode() << 4 & 0xFF);//版本号
        System.arraycopy(payload, 0, packet, HEADER_LENGTH, payload.length);
        return packet;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static CmdPacket parseData(byte[] packet) {
        // A frame of exactly 2 bytes gives a CmdPacket with an empty key list.
        if (packet.length < HEADER_LENGTH) {
            return null;
        }

        CmdPacket cmdPacket = new CmdPacket();
        cmdPacket.cmdId = packet[0];
        cmdPacket.version = packet[1] >> 4 & 0xF;
        cmdPacket.keyPackets = new ArrayList<KeyPacket>();
        KeyPacket keyPacket;
        byte[] dest;
        // Each pass copies everything from index to the end, and KeyPacket.parseData uses only its
        // declared length. A 12-byte frame holding key packets of 7 and 3 bytes moves index from 2
        // to 9 to 12 and stops; a trailing fragment too short to parse ends the loop and is
        // dropped.
        for (int index = HEADER_LENGTH; true; ) {
            dest = new byte[packet.length - index];
            System.arraycopy(packet, packet.length - dest.length, dest, 0, dest.length);
            keyPacket = KeyPacket.parseData(dest);
            if (keyPacket == null) break;
            cmdPacket.keyPackets.add(keyPacket);

            index += keyPacket.getPayloadLength() + KeyPacket.HEADER_LENGTH;
            if (packet.length - index > 0) {
                continue;
            }

            break;
        }

        return cmdPacket;
    }

    private CmdPacket() {
    }

    public List<KeyPacket> getKeyPackets() {
        return keyPackets;
    }

    public void setKeyPackets(List<KeyPacket> keyPackets) {
        this.keyPackets = keyPackets;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public void setCmdId(byte cmdId) {
        this.cmdId = cmdId;
    }

    @Override
    public String toString() {
        return "cmdId: " + cmdId + ", version: " + version;
    }
}

/*
 * Round-trips TransportLayerPacket framing. A 16-byte payload is framed with sequence id 7 by
 * prepareDataPacket and fed back in two parts. The tests pin the codes that parseHeader and
 * parseData return for a complete frame, a damaged or overlong one, both kinds of ack, and stray
 * bytes.
 */
package cn.lorrovel.htwatch.comm.impl.transportlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TransportLayerPacketTest {
    private final byte[] payload = {2, 0, 0x10, 0, 4, 0x12, 0x34, 0x56, 0x78, 9, 10, 11, 12, 13, 14, 15};
    private final byte[] frame = TransportLayerPacket.prepareDataPacket(payload, 7);

    @Test
    public void frameSplitOverNotificationsIsAssembled() {
        TransportLayerPacket packet = new TransportLayerPacket();
        // The first 20 bytes give code 0 and the rest give code 3; the payload is compared only up
        // to getPayloadLength.
        assertEquals(0, packet.parseHeader(Arrays.copyOfRange(frame, 0, 20)));
        assertEquals(3, packet.parseData(Arrays.copyOfRange(frame, 20, frame.length)));
        assertEquals(7, packet.getSequenceId());
        assertArrayEquals(payload, Arrays.copyOf(packet.getRealPayload(), packet.getPayloadLength()));
    }

    @Test
    public void damagedOrOverlongFrameFailsTheCheck() {
        byte[] damaged = frame.clone();
        // Flips the lowest bit of the last byte, leaving the rest of the frame intact.
        damaged[frame.length - 1] ^= 1;
        assertEquals(258, new TransportLayerPacket().parseHeader(damaged));
        TransportLayerPacket packet = new TransportLayerPacket();
        assertEquals(0, packet.parseHeader(Arrays.copyOfRange(frame, 0, 20)));
        assertEquals(258, packet.parseData(new byte[10]));
    }

    @Test
    public void acksAndStrayBytesAreToldApart() {
        TransportLayerPacket packet = new TransportLayerPacket();
        // Id 300 needs more than one byte, so it also checks that an ack's sequence id survives
        // beyond 8 bits.
        assertEquals(2, packet.parseHeader(TransportLayerPacket.prepareAckPacket(false, 300)));
        assertEquals(300, packet.getSequenceId());
        assertEquals(1, packet.parseHeader(TransportLayerPacket.prepareAckPacket(true, 5)));
        assertEquals(257, packet.parseHeader(new byte[]{0x10, 0x20}));
        assertEquals(256, packet.parseHeader(new byte[]{(byte) 0xAB, 0, 0}));
    }
}

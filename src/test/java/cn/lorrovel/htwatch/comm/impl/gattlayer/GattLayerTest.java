/*
 * Builds a GattLayer over the application context with a counting callback, connects it to a
 * WatchRadio by address, and checks the name read, a packet write split across the radio, an
 * incoming notification, and the reconnect after the watch drops the link. The WatchRadio's write
 * handler collects each written piece in writes, while Callback records connects, disconnects,
 * packets and the name. Radio threads touch both, which is why they use concurrent and atomic
 * types. waitFor advances the main looper while those threads run.
 */
package cn.lorrovel.htwatch.comm.impl.gattlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.watch.WatchRadio;

/** GattLayer, built as TransportLayer builds it, over the watch stand-in's radio. */
@RunWith(RobolectricTestRunner.class)
public class GattLayerTest {

    private Application app;
    /**
     * JUnit makes a new instance per test, so each test gets a new Callback and its connect counts
     * start at zero.
     */
    private final Callback callback = new Callback();
    private final List<byte[]> writes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the phone's LE adapter and a fresh BluetoothLeApp come from TestMyApplication (no application named)
    }

    /** Each test its own address: connectors are cached per address for the whole process. */
    private GattLayer connect(WatchRadio watch, String address) {
        // The watch advertises before the layer is asked to connect to its address.
        watch.advertise();
        GattLayer layer = new GattLayer(app, callback);
        layer.connect(address);
        // The callback and isConnected must agree; counting exactly one connect also catches a
        // duplicate onConnect.
        waitFor(() -> callback.connects.get() == 1 && layer.isConnected());
        return layer;
    }

    @Test
    public void connectsByAddressAndExchangesPackets() {
        String address = "C0:11:22:33:44:01";
        WatchRadio watch = new WatchRadio(address, "H1 Watch", (characteristic, value) -> writes.add(value));
        GattLayer layer = connect(watch, address);
        assertEquals(address, layer.getConnectAddress());
        // Reads still call back while writes do not (needCallback index = command type - 1).
        assertTrue(layer.getDeviceName());
        // Asserted without waiting, so the name must already have arrived by the time
        // getDeviceName returns.
        assertEquals("H1 Watch", callback.name);

        // Bytes 0 to 44 make any reordered or dropped piece show up in the reassembled array.
        byte[] packet = new byte[45];
        for (int i = 0; i < packet.length; i++) packet[i] = (byte) i;
        assertTrue(layer.sendPacketData(packet));
        // The 45 bytes must reach the watch as exactly three writes, which concatenated in order
        // give back the packet.
        waitFor(() -> writes.size() == 3);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        for (byte[] piece : writes) received.write(piece, 0, piece.length);
        assertArrayEquals(packet, received.toByteArray());

        byte[] frame = {(byte) 0xAB, 0x10, 0, 0, 0, 0, 0, 1};
        watch.notify(WatchRadio.NOTIFY, frame);
        // No wait here: the notification must reach onPacketDataReceive, unchanged, within the
        // notify call itself.
        assertEquals(1, callback.packets.size());
        assertArrayEquals(frame, callback.packets.get(0));
    }

    @Test
    public void disconnectFromWatchMakesItConnectAgain() {
        String address = "C0:11:22:33:44:02";
        WatchRadio watch = new WatchRadio(address, "H1 Watch", (characteristic, value) -> { });
        GattLayer layer = connect(watch, address);

        // The layer gets no disconnect call; it has to notice the drop, report it once and connect
        // again on its own, which makes the second onConnect.
        watch.disconnect();
        waitFor(() -> callback.disconnects.get() == 1);
        waitFor(() -> callback.connects.get() == 2 && layer.isConnected());
    }

    /** Runs the main looper (with its clock) until the condition holds; threads run meanwhile. */
    private static void waitFor(BooleanSupplier condition) {
        // Up to 500 passes, each with 100 ms of looper clock and 10 ms of real sleep: about 50 s
        // of main-looper time but only some 5 s of wall time. The final assert fails the test on
        // timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static class Callback extends GattLayerCallback {
        final AtomicInteger connects = new AtomicInteger();
        final AtomicInteger disconnects = new AtomicInteger();
        final List<byte[]> packets = new CopyOnWriteArrayList<>();
        volatile String name;

        @Override
        public void onConnect() {
            connects.incrementAndGet();
        }

        @Override
        public void onDisconnect(boolean isInitialize, boolean isCloseNormal) {
            disconnects.incrementAndGet();
        }

        @Override
        public void onPacketDataReceive(byte[] data) {
            packets.add(data);
        }

        @Override
        public void onNameReceive(String name) {
            this.name = name;
        }
    }
}

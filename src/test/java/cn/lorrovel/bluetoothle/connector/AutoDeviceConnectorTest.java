package cn.lorrovel.bluetoothle.connector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;
import cn.lorrovel.bluetoothle.scanner.DeviceScanner;
import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.watch.WatchRadio;

/** The connector finds the watch stand-in by address, talks to it over GATT and reconnects. */
@RunWith(RobolectricTestRunner.class)
public class AutoDeviceConnectorTest {
    private static final String ADDRESS = "C0:11:22:33:44:55";

    private Application app;
    private final Recorder recorder = new Recorder();
    private final List<byte[]> writes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:66");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // BluetoothLeApp and the connector cache keep their state in statics, which outlive one test's Application.
        ReflectionHelpers.setStaticField(BluetoothLeApp.class, "initialized", false);
        ReflectionHelpers.setStaticField(BluetoothLeApp.class, "deviceScanner", null);
        BluetoothLeApp.init(app);
        DeviceConnectorCache.trimCache();
    }

    private AutoDeviceConnector connectToWatch(WatchRadio watch) {
        watch.advertise();
        AutoDeviceConnector connector = new AutoDeviceConnector(app, true);
        connector.setOnConnectListener(recorder);
        connector.setOnOperationListener(recorder);
        connector.connect(ADDRESS);
        waitFor(connector::isReady);
        return connector;
    }

    @Test
    public void connectsByAddressWritesWholeAndReceivesNotifications() {
        WatchRadio watch = new WatchRadio(ADDRESS, "H1 Watch", (characteristic, value) -> writes.add(value));
        AutoDeviceConnector connector = connectToWatch(watch);
        assertEquals(0, connector.sendCommandSync(
                new Command(Command.ENABLE_NOTIFY, WatchRadio.SERVICE, WatchRadio.NOTIFY, null)));

        byte[] packet = new byte[45];
        for (int i = 0; i < packet.length; i++) packet[i] = (byte) i;
        assertEquals(0, connector.sendCommandSync(
                new Command(Command.WRITE_CHARACTERISTIC, WatchRadio.SERVICE, WatchRadio.WRITE, packet)));
        waitFor(() -> writes.size() == 3);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        for (byte[] piece : writes) {
            assertTrue(piece.length <= 20);
            received.write(piece, 0, piece.length);
        }
        assertArrayEquals(packet, received.toByteArray());

        watch.notify(WatchRadio.NOTIFY, new byte[]{(byte) 0xAB, 0, 0, 0});
        assertEquals(1, recorder.changed.size());
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 0, 0}, recorder.changed.get(0));
    }

    @Test
    public void disconnectFromWatchMakesConnectorTryAgain() {
        WatchRadio watch = new WatchRadio(ADDRESS, "H1 Watch", (characteristic, value) -> { });
        AutoDeviceConnector connector = connectToWatch(watch);

        watch.disconnect();
        waitFor(() -> recorder.states.contains("DISCONNECTED/auto"));
        waitFor(() -> connector.isReady() && recorder.count("SERVICES_DISCOVERED") == 2);
        assertTrue(watch.isConnected());
    }

    @Test
    public void scanEndsByItselfAndCallsOnStop() {
        DeviceScanner scanner = BluetoothLeApp.getDeviceScanner();
        final int[] stops = new int[1];
        assertTrue(scanner.start(new ScannerListener() {
            @Override
            public void onScan(ScanDeviceWrapper scanDevice) {
            }

            @Override
            public void onStop() {
                stops[0]++;
            }
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(scanner.isScanning());
        assertEquals(1, stops[0]);
    }

    /** Runs the main looper (with its clock) until the condition holds; threads run meanwhile. */
    private static void waitFor(BooleanSupplier condition) {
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

    private static class Recorder implements OnConnectListener, OnOperationListener {
        final List<String> states = new CopyOnWriteArrayList<>();
        final List<byte[]> changed = new CopyOnWriteArrayList<>();

        int count(String state) {
            int n = 0;
            for (String s : states) if (s.startsWith(state)) n++;
            return n;
        }

        @Override
        public void onConnectFailed(ConnectError error) {
            states.add("FAILED " + error);
        }

        @Override
        public void onConnectStateChanged(ConnectState newState, boolean closedByUser, boolean autoReconnect) {
            states.add(newState + (autoReconnect ? "/auto" : ""));
        }

        @Override
        public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
            changed.add(value);
        }

        @Override
        public void onDescriptorRead(BluetoothGattDescriptor descriptor) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {
        }

        @Override
        public void onCommandResult(int code, Command command) {
        }
    }
}

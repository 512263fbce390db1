package cn.lorrovel.bluetoothle.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.scanner.DeviceScanner;
import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device scanner ends a scan by itself and says so (connecting is GattLayerTest's). */
@RunWith(RobolectricTestRunner.class)
public class DeviceScannerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the phone's LE adapter and a fresh BluetoothLeApp come from TestMyApplication (no application named)
        // the connector cache keeps its state in a static, which outlives one test's Application
        DeviceConnectorCache.trimCache();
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
}

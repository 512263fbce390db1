package cn.lorrovel.bluetoothle.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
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
import org.robolectric.util.ReflectionHelpers;

/** The device scanner ends a scan by itself and says so (connecting is GattLayerTest's). */
@RunWith(RobolectricTestRunner.class)
public class DeviceScannerTest {
    private Application app;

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

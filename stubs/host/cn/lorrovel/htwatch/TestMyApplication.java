/*
 * Host stand-in for the phone's Bluetooth hardware (test side, not part of the app). Robolectric boots
 * this class in place of the manifest's MyApplication ("Test" + its name, same package) when a test names
 * no application. Robolectric's phone has no Bluetooth address and no LE feature, so the app's
 * BluetoothLeApp.init would find no LE and every scan screen would stop there; this gives the phone an
 * adapter that is on and LE, then starts the app as MyApplication does. Each test's app is a new start:
 * the BLE state that BluetoothLeApp keeps in statics (one JVM runs a whole test class) is reset first,
 * as a new process would have it.
 */
package cn.lorrovel.htwatch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

import org.robolectric.util.ReflectionHelpers;

public class TestMyApplication extends MyApplication {

    /** The phone's own Bluetooth address. */
    private static final String PHONE_ADDRESS = "A0:11:22:33:44:55";

    @Override
    public void onCreate() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress(PHONE_ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ReflectionHelpers.setStaticField(BluetoothLeApp.class, "initialized", false);
        ReflectionHelpers.setStaticField(BluetoothLeApp.class, "deviceScanner", null);
        super.onCreate();
    }
}

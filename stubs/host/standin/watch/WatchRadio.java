// Watch stand-in (host side, tests only): the radio of the watch, not a device. It advertises one
// device to the scans running in Robolectric's ShadowBluetoothLeScanner, takes the app's connectGatt through
// ShadowBluetoothDevice's connection interceptor, offers the watch's GATT service (write ff02,
// notify ff03, name ff04) and hands every write of the app to a WatchLink on the watch's own thread;
// notify(...) sends a notification back through the app's BluetoothGattCallback once the app has
// enabled it in the 0x2902 descriptor.
package standin.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class WatchRadio {

    public static final UUID SERVICE = UUID.fromString("000001ff-3c17-d293-8e48-14fe2e4da212");
    public static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    public static final UUID NAME = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final WatchLink link;
    private final BluetoothDevice device;
    /** The watch's own thread: connection events and the app's writes reach the link here. */
    private final ExecutorService watchThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "watch-radio");
        thread.setDaemon(true);
        return thread;
    });

    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback appCallback;
    private volatile BluetoothGattService service;
    private final byte[] name;

    /**
     * A watch with this address (like "C0:11:22:33:44:55") and name (the pair screen wants it to
     * start with "H"). Bluetooth must be on in the test (ShadowBluetoothAdapter).
     */
    public WatchRadio(String address, String name, WatchLink link) {
        this.address = address;
        this.name = name.getBytes();
        this.link = link;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Starts advertising: every 100 ms, like a real advertiser, each running scan finds the watch on
     * the main thread (as a phone delivers scan results), never inside startScan.
     */
    public void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                ScanResult result = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
                for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
                main.postDelayed(this, 100);
            }
        });
    }

    /**
     * Sends a notification of {@code characteristic} (NOTIFY) to the app, on the calling thread.
     * Dropped when the app is not connected or has not enabled notifications.
     */
    public void notify(UUID characteristic, byte[] value) {
        BluetoothGatt current = gatt;
        BluetoothGattService offered = service;
        if (current == null || offered == null || !isConnected()) return;
        BluetoothGattCharacteristic target = offered.getCharacteristic(characteristic);
        BluetoothGattDescriptor cccd = target != null ? target.getDescriptor(CCCD) : null;
        if (cccd == null
                || !Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return;
        }
        target.setValue(value.clone());
        appCallback.onCharacteristicChanged(current, target, value.clone());
    }

    /** Drops the link from the watch side; the app sees a disconnect. */
    public void disconnect() {
        BluetoothGatt current = gatt;
        if (current != null) {
            shadowOf(current).notifyDisconnection(address);
        }
    }

    public boolean isConnected() {
        BluetoothGatt current = gatt;
        if (current == null) return false;
        ShadowBluetoothGatt shadow = shadowOf(current);
        return shadow.isConnected() && !shadow.isClosed();
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattCallback callback = shadow.getGattCallback();
        BluetoothGattService offered = newService();
        shadow.addDiscoverableService(offered);
        shadow.allowCharacteristicNotification(offered.getCharacteristic(NOTIFY));
        shadow.setGattCallback(new Relay(newGatt, callback));
        service = offered;
        appCallback = callback;
        gatt = newGatt;
        // The link comes up a moment later, like a real radio, not inside connectGatt.
        watchThread.execute(() -> shadow.notifyConnection(address));
    }

    /** A fresh service per connection, so notifications start disabled. */
    private BluetoothGattService newService() {
        BluetoothGattService offered =
                new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        offered.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        notify.addDescriptor(cccd);
        offered.addCharacteristic(notify);
        BluetoothGattCharacteristic nameCharacteristic = new BluetoothGattCharacteristic(NAME,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        nameCharacteristic.setValue(name);
        offered.addCharacteristic(nameCharacteristic);
        return offered;
    }

    /**
     * Sits between the shadow gatt and the app's callback: passes every event on to the app and
     * gives the watch what the app wrote and when the link went up or down.
     */
    private final class Relay extends BluetoothGattCallback {
        private final BluetoothGatt relayGatt;
        private final BluetoothGattCallback app;

        Relay(BluetoothGatt relayGatt, BluetoothGattCallback app) {
            this.relayGatt = relayGatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (relayGatt == gatt) {
                boolean connected = newState == BluetoothProfile.STATE_CONNECTED;
                watchThread.execute(() -> link.onConnectionChanged(connected));
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] written = c.getValue() != null ? c.getValue().clone() : new byte[0];
            UUID uuid = c.getUuid();
            watchThread.execute(() -> link.onWrite(uuid, written));
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value,
                int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status,
                byte[] value) {
            app.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }
    }
}

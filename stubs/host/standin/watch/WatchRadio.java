// Watch stand-in (host side, tests only): the radio of the watch. Not a device: it advertises one
// device through Robolectric's ShadowBluetoothLeScanner, takes the app's connectGatt through
// ShadowBluetoothDevice's connection interceptor, offers the watch's GATT service and passes what the
// app writes to a WatchLink; notify(...) sends a notification back through the app's BluetoothGattCallback.
package standin.watch;

import java.util.UUID;

public final class WatchRadio {

    public static final UUID SERVICE = UUID.fromString("000001ff-3c17-d293-8e48-14fe2e4da212");
    public static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    public static final UUID NAME = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final String name;
    private final WatchLink link;

    /** A watch with this address (like "C0:11:22:33:44:55") and name (starting with "H"). */
    public WatchRadio(String address, String name, WatchLink link) {
        this.address = address;
        this.name = name;
        this.link = link;
    }

    /** Starts advertising: scans of the app find the watch from now on. */
    public void advertise() {
    }

    /** Sends a notification of {@code characteristic} (NOTIFY) to the app, if it is connected. */
    public void notify(UUID characteristic, byte[] value) {
    }

    /** Drops the link from the watch side. */
    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }
}

/*
 * Holds a single process-wide LRU map from device address to DeviceConnector, so each address has
 * at most one shared connector. Its size is set once in the static block: 7 entries on KitKat and
 * later, otherwise 4, since LruCache counts each entry as size 1 by default. Any entry that leaves
 * the map, whether evicted, trimmed or replaced, has its connector closed in entryRemoved.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

class DeviceConnectorCache extends LruCache<String,DeviceConnector> {
    private static final String LOG_TAG="ConnectorCache";

    private static DeviceConnectorCache instance;

    private DeviceConnectorCache(int maxSize) {
        super(maxSize);
    }

    static DeviceConnector getConnector(Context context,BluetoothDevice device){
        if(device==null){
            throw new NullPointerException("BluetoothDevice device is null");
        }
        String address=device.getAddress();
        DeviceConnector deviceConnector=instance.get(address);
        if(deviceConnector==null){
            // The cached connector can outlive its caller, so it is given the application context
            // rather than the caller's context.
            deviceConnector=new DeviceConnector(context.getApplicationContext(),device);
            // The entry is only added on a miss, so an existing connector is never replaced
            // through this path.
            instance.put(address,deviceConnector);
        }
        return deviceConnector;
    }

    static void trimCache(){
        // A target size of -1 removes every entry, and each removed connector is closed.
        instance.trimToSize(-1);
    }

    static void closeConnector(String address){
        if(TextUtils.isEmpty(address)) return;
        // The lookup also marks the entry as recently used, yet the connector stays cached after
        // it is closed.
        DeviceConnector connector=instance.get(address);
        if(connector!=null){
            connector.close();
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, DeviceConnector oldValue,
                                DeviceConnector newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if(BluetoothLeApp.isDebugEnable()) {
            Log.e(LOG_TAG, "ConnectorCache remove connector:" + oldValue.getBluetoothDevice()
                    .getAddress());
        }
        // A connector is closed whenever it leaves the map, including through LRU eviction when a
        // new address is added to a full cache.
        oldValue.close();
    }

    /**
     * 根据系统版本初始化不同的大小
     */
    static {
        int max;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            max = 7;
        }else{
            max=4;
        }
        instance=new DeviceConnectorCache(max);
    }
}

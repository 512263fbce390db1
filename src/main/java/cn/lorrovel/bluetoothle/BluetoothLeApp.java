package cn.lorrovel.bluetoothle;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.bluetoothle.scanner.DeviceScanner;

/**
 * Static holder for the Bluetooth LE state of the process. Every getter except isDebugEnable,
 * isRestarting and getDeviceScanner calls isInited first, so init must run before any other use.
 */
public class BluetoothLeApp {
    private static final String LOG_TAG = "BLE App";

    private static boolean debugEnable=false;

    /**
     * Request user to enable Bluetooth if it is supported and not enabled yet
     *
     * @param activity An activity instance that implement onActivityResult
     * @param requestCode Request code you sent for Bluetooth on
     */
    public static void askUserToEnableBluetoothIfNeeded(Activity activity,int requestCode) {
        isInited();
        // Does nothing when LE is unsupported or Bluetooth is already on, so the request is only
        // shown when it can help.
        if (isBluetoothLeSupported()&&!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent,requestCode);
        }
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        isInited();
        return bluetoothAdapter;
    }

    public static BluetoothManager getBluetoothManager() {
        isInited();
        return bluetoothManager;
    }

    public static Context getContext() {
        isInited();
        return context;
    }

    public static DeviceScanner getDeviceScanner(){
        // Returns null when LE is unsupported, so callers must check before adding listeners.
        if(!isBluetoothLeSupported()) return null;

        // Double-checked locking creates the scanner once; it relies on deviceScanner being
        // volatile.
        if(deviceScanner==null){
            synchronized (BluetoothLeApp.class){
                if(deviceScanner==null){
                    deviceScanner=DeviceScanner.newInstance(context);
                }
            }
        }
        return deviceScanner;
    }

    /**
     * Initial Bluetooth LE resource. Call this in {@link Application#onCreate()}
     *
     * @param app The Application instance
     */
    public static void init(Application app) {
        // Runs only once; later calls with another Application are ignored.
        if (!initialized) {
            context = app;
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

            if (bluetoothManager == null) {
                Log.e(LOG_TAG, "Unable to initialize BluetoothManager.");
                bluetoothAdapter=null;
                bluetoothSupported=false;
                leFeatureSupported=false;
            }else {
                bluetoothAdapter = bluetoothManager.getAdapter();
                // Checks if Bluetooth is supported on the device.
                bluetoothSupported = bluetoothAdapter != null&&!TextUtils.isEmpty
                        (bluetoothAdapter.getAddress());

                // Use this check to determine whether BLE is supported on the device.  Then you can
                // selectively disable BLE-related features.
                leFeatureSupported=app.getPackageManager().hasSystemFeature
                        (PackageManager.FEATURE_BLUETOOTH_LE);
            }

            // Set before isBluetoothLeSupported, because that method throws while initialized is
            // false.
            initialized=true;
            if(isBluetoothLeSupported()) {
                // The receiver is never unregistered; it lives as long as the process.
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                            int state=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                            if(state==BluetoothAdapter.STATE_OFF){
                                // Finishes a restart: once the adapter reports off after
                                // restartBluetooth, it is switched back on.
                                if (restarting) {
                                    bluetoothAdapter.enable();
                                }
                            }else if(state==BluetoothAdapter.STATE_ON){
                                // Clears the flag only when the adapter is fully on again, so
                                // connectors can check isRestarting to tell a restart from a real
                                // failure.
                                restarting=false;
                            }
                        }
                    }
                }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            }
        }
    }

    /**
     * Is ble supported and feature available
     *
     * @return true if ble supported and available
     */
    public static boolean isBluetoothLeSupported(){
        isInited();
        return bluetoothSupported&&leFeatureSupported;
    }

    /**
     * Is turn bluetooth on
     *
     * @return true if bluetooth turn on
     */
    public static boolean isBluetoothOn(){
        isInited();
        return bluetoothAdapter!=null&&bluetoothAdapter.isEnabled();
    }

    /**
     * Is bluetooth supported, the LE feature is not checked
     *
     * @return true if bluetooth supported
     */
    public static boolean isBluetoothSupported(){
        isInited();
        return bluetoothSupported;
    }

    /**
     * Is open debug mode
     *
     * @return true if open debug mode
     */
    public static boolean isDebugEnable(){
        return debugEnable;
    }

    /**
     * Throws rather than returning a value, despite its name.
     */
    public static void isInited() {
        if(!initialized){
            throw new IllegalArgumentException("Please init " +
                    "BluetoothLeApp in  " +
                    "<Your>Application class");
        }
    }

    public static boolean isRestarting(){
        return restarting;
    }

    /**
     * Sets the flag before disable so the receiver sees it when STATE_OFF arrives. It does not
     * check init, so bluetoothAdapter is null if init never ran or found no adapter.
     */
    public static void restartBluetooth() {
        restarting=true;
        bluetoothAdapter.disable();
    }

    /**
     * Set debug mode
     *
     * @param enable true if open debug mode, default is false
     */
    public static void setDebugEnable(boolean enable){
        debugEnable=enable;
    }

    private static BluetoothAdapter bluetoothAdapter;
    private static BluetoothManager bluetoothManager;

    private static volatile DeviceScanner deviceScanner;

    private static Context context;

    private static boolean bluetoothSupported=false;
    private static boolean leFeatureSupported=false;
    private static boolean initialized=false;

    /**
     * Volatile because it is written from broadcast callbacks and read by connectors.
     */
    private static volatile boolean restarting;

}

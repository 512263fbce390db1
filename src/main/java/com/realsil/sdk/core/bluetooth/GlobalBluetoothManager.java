/*
 * Wraps one process-wide BluetoothAdapter to turn the radio on and off, run discovery, create and
 * remove bonds, and connect A2DP, headset and input-device profiles, while a broadcast receiver
 * tracks system Bluetooth events. initial() builds the single instance, which requests three
 * profile proxies asynchronously and registers the receiver. Until the proxy callbacks arrive, the
 * profile fields stay null and the profile methods report false or -1. enableBT() and disableBT()
 * block their caller on a lock that the receiver notifies when the adapter reaches STATE_ON or
 * STATE_OFF. Discovery results, bond, profile and audio state changes flow from the receiver into
 * foundDevices and into every registered BluetoothManagerCallback, and lastMac links bond requests
 * to the pairing-request handler.
 */
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;

import com.realsil.sdk.core.bluetooth.profile.HideProfileManager;
import com.realsil.sdk.core.logger.ILogSession;
import com.realsil.sdk.core.logger.Logger;
import com.realsil.sdk.core.logger.ZLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*
 * 封装蓝牙开关启动，扫描，配对等核心API，通过监听系统蓝牙相关广播来维护蓝牙协议栈
 */
public class GlobalBluetoothManager{

    /**
     * Added to the receiver's filter and used as a case label in its switch, so it must stay a
     * compile-time constant.
     */
    public static final String INPUT_PROFILE_ACTION_CONNECTION_STATE_CHANGED =
            "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";

    /**
     * Profile id used both to request the input-device proxy and to recognise it in
     * profileListener; the two uses must agree or the proxy is never stored.
     */
    private static int INPUT_DEVICE_PROFILE = 4;

    private Context mContext;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter adapter;
    private Handler mHandler;

    /**
     * Runtime class of the input-device proxy, set when that proxy connects; connectHid looks up
     * connect(BluetoothDevice) on it by reflection, so it is null until the proxy has connected
     * once.
     */
    private Class inputDeviceClass;
    private BluetoothProfile inputDeviceProxy;
    private BluetoothHeadset headset = null;

    private BluetoothA2dp a2dp = null;
    /**
     * Last A2DP connection state taken from a broadcast; becomes -1 when the intent carried no
     * state extra.
     */
    private int a2dpState = BluetoothA2dp.STATE_DISCONNECTED;

    private BtBroadcastReceiver receiver = null;
    /**
     * Monitors for the blocking waits: enableBT waits on enableLock and disableBT on disableLock,
     * and the receiver notifies them on STATE_ON and STATE_OFF; DiscoverThread waits on
     * discoverLock.
     */
    private Object enableLock = new Object();
    private Object disableLock = new Object();
    private Object discoverLock = new Object();

    /**
     * Devices reported by ACTION_FOUND while scanning is true, without duplicates; cleared each
     * time a discovery starts.
     */
    private ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private ArrayList<BluetoothDevice> pairedDevices = new ArrayList<BluetoothDevice>();
    private ArrayList<BluetoothDevice> connectedDevices = new ArrayList<BluetoothDevice>();

    /**
     * Created lazily by addManagerCallback; the receiver checks it for null before iterating, so
     * no events are delivered before the first registration.
     */
    private List<BluetoothManagerCallback> managerCallbacks;

    private String scanAddress;
    /**
     * Gate for ACTION_FOUND: set when a discovery starts and cleared by stopDiscovery. It is
     * volatile because the receiver reads it on its own thread while other threads write it.
     */
    private volatile boolean scanning = false;
    /**
     * When true, the receiver confirms pairing requests for the device in lastMac and aborts the
     * broadcast.
     */
    private boolean interruptPairRequest = false;
    private ILogSession logSession;
    private static GlobalBluetoothManager instance;

    /**
     * A callback already in the list (by equals) is not added again, so each registered callback
     * is called once per event.
     */
    public void addManagerCallback(BluetoothManagerCallback callback) {
        if (managerCallbacks == null) {
            managerCallbacks = new ArrayList<>();
        }
        if (!managerCallbacks.contains(callback)) {
            managerCallbacks.add(callback);
        }
    }

    /**
     * Does nothing when no callback was ever added and the list was never created.
     */
    public void removeManagerCallback(BluetoothManagerCallback callback) {
        if (managerCallbacks != null) {
            managerCallbacks.remove(callback);
        }
    }

    public void setInterruptPairRequest(boolean interrupt) {
        this.interruptPairRequest = interrupt;
    }

    /**
     * Receives the proxies requested in the constructor, possibly after the constructor has
     * returned; it stores each into its field by profile id and clears it on disconnect.
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            String profileName = BluetoothHelper.parseProfile(profile);
            ZLogger.i(profileName + " profile");
            Logger.i(logSession, "onServiceConnected:" + profileName);
            if (profile == BluetoothProfile.HEADSET) {
                headset = (BluetoothHeadset) proxy;
            } else if (profile == BluetoothProfile.A2DP) {
                a2dp = (BluetoothA2dp) proxy;
            } else if (profile == INPUT_DEVICE_PROFILE) {
                try {
                    // If the named class cannot be loaded, the exception is only printed,
                    // inputDeviceClass keeps its previous value, and the proxy is still stored
                    // below.
                    inputDeviceClass = proxy.getClass().asSubclass(Class.forName(
                            "android.bluetooth.BluetoothInputDevice"));
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
                inputDeviceProxy = proxy;
            }
        }

        public void onServiceDisconnected(int profile) {
            String profileName = BluetoothHelper.parseProfile(profile);
            ZLogger.i(profileName + " profile");
            Logger.i(logSession, "onServiceDisconnected:" + profileName);
            if (profile == BluetoothProfile.HEADSET) {
                headset = null;
            } else if (profile == BluetoothProfile.A2DP) {
                a2dp = null;
            } else if (profile == INPUT_DEVICE_PROFILE) {
                // Only the proxy reference is cleared here; inputDeviceClass keeps its value
                // across a disconnect.
                inputDeviceProxy = null;
            }
        }
    };

    /**
     * Uses the application context so the receiver and proxies are bound to the process rather
     * than the caller's component. Each early return leaves the receiver unregistered and adapter
     * possibly null, and methods that check adapter then return false or -1.
     */
    private GlobalBluetoothManager(Context context){
        mContext = context.getApplicationContext();

        if (null == mContext) {
            ZLogger.w("not intialized");
            return;
        }

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) mContext
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                ZLogger.d(true, "Unable to initialize BluetoothManager.");
                return;
            }
        }

        if (adapter == null) {
            adapter = bluetoothManager.getAdapter();
            if (adapter == null) {
                ZLogger.d(true, "Unable to obtain a BluetoothAdapter.");
                return ;
            }
        }

        // Proxy requests are asynchronous: true only means the request was accepted, and the proxy
        // arrives later through profileListener.
        if (adapter.getProfileProxy(mContext, profileListener,
                BluetoothProfile.HEADSET)) {
            ZLogger.d(true, "getProfileProxy HEADSET success");
        } else {
            ZLogger.w(true, "getProfileProxy(HEADSET) failed");
        }

        if (adapter.getProfileProxy(mContext, profileListener,
                BluetoothProfile.A2DP)) {
            ZLogger.d(true, "getProfileProxy A2DP success");
        } else {
            ZLogger.w(true, "getProfileProxy(A2DP) failed");
        }

        if (adapter.getProfileProxy(mContext, profileListener,
                INPUT_DEVICE_PROFILE)) {
            ZLogger.d(true, "getProfileProxy INPUT_DEVICE success");
        } else {
            ZLogger.w(true, "getProfileProxy(INPUT_DEVICE) failed");
        }

        // Each action handled by the receiver's switch is added here; an action handled there but
        // left out of the filter would never be delivered.
        receiver = new BtBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(INPUT_PROFILE_ACTION_CONNECTION_STATE_CHANGED);
        // Registered without a handler, so onReceive runs on the main thread; close() is the only
        // place it is unregistered.
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Returns null until initial() has run.
     */
    public static GlobalBluetoothManager getInstance() {
        return instance;
    }

    /**
     * Double-checked creation: only the first call builds the instance, and later calls, even with
     * another context, return without effect.
     */
    public static void initial(Context context) {
        if (instance == null) {
            synchronized(GlobalBluetoothManager.class) {
               if (instance == null) {
                   instance = new GlobalBluetoothManager(context);
               }
            }
        }
    }

    /**
     * Must be called before startDiscovery, stopDiscovery or reset, which dereference mHandler
     * without a null check; scanTimeoutTask runs on this handler's thread.
     */
    public void setupHandler(Handler handler) {
        mHandler = handler;
    }

    public void setLogSession(ILogSession logSession) {
        this.logSession = logSession;
    }

    /**
     * True only after the A2DP proxy has connected and until close() or a service disconnect
     * clears it.
     */
    public boolean isA2dpSouceSupported() {
        return a2dp != null;
    }

    public boolean isHfpSupported() {
        return headset != null;
    }

    /**
     * Unregisters the receiver, catching the exception thrown when it was never registered, and
     * releases each proxy it holds. getInstance still returns this object afterwards; with the
     * receiver gone, the waits in enableBT and disableBT end only by their 500 ms state polling.
     */
    public void close() {

        ZLogger.d(true,"close()");
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(receiver);
            } catch (Exception e) {
                ZLogger.e(e.toString());
            }
        }
        if (adapter != null) {
            if (headset != null) {
                adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
                headset = null;
            }
            if (a2dp != null) {
                adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
                a2dp = null;
            }
            if (inputDeviceProxy != null) {
                adapter.closeProfileProxy(INPUT_DEVICE_PROFILE, inputDeviceProxy);
                inputDeviceProxy = null;
            }
        }
    }

    /**
     * Stops discovery and removes every bond before cycling the radio; both calls check the
     * adapter themselves, which is why they come before the null check. If the adapter was on it
     * is turned off and, after a 500 ms pause, enabled again; if it was off it is simply enabled.
     */
    public boolean reset() {
        stopDiscovery();
        unBondAllDevices();
        if (adapter == null) {
            ZLogger.w("BT is not initialized");
            return false;
        }

        if (adapter.isEnabled()) {
            isNeedAutoEnableBt = true;
            ZLogger.d(true,"isNeedAutoEnableBt=" + isNeedAutoEnableBt);
            disableBT();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // An adapter that already reports enabled again after the pause counts as success, and
            // enableBT is not called.
            if (adapter.isEnabled()) {
                ZLogger.d(true,"BT already enabled");
                return true;
            } else {
                boolean result = enableBT();
                ZLogger.w(true,"enableBT: " + result);
                return result;
            }
        } else {
            return enableBT();
        }
    }

    /**
     * Returns true whenever the adapter ends up not enabled, whether or not disable() was
     * accepted; a refused disable() skips the wait entirely.
     */
    public boolean disableBT() {
        if(adapter == null){
            ZLogger.w(true,"BT is not initialized..!");
            return false;
        }

        Logger.d(logSession, "disableBT");
        ZLogger.d(true, "currentState=" + adapter.getState());
        boolean disableAsynBT = adapter.disable();
        ZLogger.v(true, "disable BT " + disableAsynBT);
        if (disableAsynBT) {
            // Waits until the adapter reports STATE_OFF, woken by the receiver or by a periodic
            // state check, for at most 10 s. A
            // timeout or an interrupt falls through as well; the result is decided only by
            // adapter.isEnabled() below.
            synchronized (disableLock) {
                try {
                    ZLogger.d(true, "wait BT disable...");
                    long deadline = SystemClock.uptimeMillis() + 10000;
                    long remaining;
                    while (adapter.getState() != BluetoothAdapter.STATE_OFF
                            && (remaining = deadline - SystemClock.uptimeMillis()) > 0) {
                        // The 500 ms cap makes the loop re-read the state even without a notify,
                        // which matters when this runs on the main thread, where the notifying
                        // receiver cannot run while the thread waits.
                        disableLock.wait(Math.min(remaining, 500));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    ZLogger.e(e.toString());
                }
            }
        }
        if (adapter.isEnabled()) {
            ZLogger.w(true, "BT disable failed");
            return false;
        } else {
            ZLogger.d(true, "BT disable success");
            return true;
        }
    }

    /**
     * Returns true at once when already on, leaving isNeedAutoEnableBt untouched; otherwise it
     * clears that flag, requests enable and blocks up to 10 s, mirroring disableBT.
     * STATE_TURNING_ON counts as not on, so a call during power-up issues enable() again and
     * waits.
     */
    public boolean enableBT() {
        if(adapter == null){
            ZLogger.w(true, "mBluetoothAdapter == null");
            return false;
        }

        int state = adapter.getState();
        if (state == BluetoothAdapter.STATE_ON) {
            ZLogger.w(true, "BT already on");
            return true;
        }

        isNeedAutoEnableBt = false;
        ZLogger.v(true, "isNeedAutoEnableBt=" + isNeedAutoEnableBt);
        Logger.d(logSession, "enable BT: "+state);
        boolean enableAsynBT = adapter.enable();
        ZLogger.v(true, "enable BT " + enableAsynBT);
        if (enableAsynBT) {
            // wait until the adapter reports STATE_ON
            synchronized (enableLock) {
                try {
                    ZLogger.d(true, "wait BT enable...");
                    // deadline bounds the total wait: after 9800 ms have passed, remaining is 200,
                    // so the last wait lasts 200 ms instead of 500, and the loop then exits on the
                    // next check.
                    long deadline = SystemClock.uptimeMillis() + 10000;
                    long remaining;
                    while (adapter.getState() != BluetoothAdapter.STATE_ON
                            && (remaining = deadline - SystemClock.uptimeMillis()) > 0) {
                        enableLock.wait(Math.min(remaining, 500));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    ZLogger.e(e.toString());
                }
            }
        }

        if (adapter.isEnabled()) {
            ZLogger.d(true, "BT enable success");
            return true;
        } else {
            ZLogger.w(true, "BT enable fail");
            return false;
        }
    }

    /**
     * Returns -1 while the adapter is off or the headset proxy is not connected.
     */
    public int getHfpState(BluetoothDevice device) {
        return getProfileState(headset, device);
    }

    public int getA2dpSourceState(BluetoothDevice device) {
        return getProfileState(a2dp, device);
    }

    /**
     * Returns -1 when the adapter is off; otherwise hands over the proxy and class as stored,
     * which are null until the input-device proxy has connected.
     */
    public int getInputDeviceState(BluetoothDevice device) {
        if(adapter==null || !adapter.isEnabled()){
            ZLogger.w(true, "BT not enabled");
            return -1;
        }

        return HideProfileManager.getConnectionState(inputDeviceProxy, inputDeviceClass, device);
    }

    /**
     * Returns -1 both when the adapter is off and when the proxy is null, so the value alone
     * cannot tell these apart; otherwise the proxy's BluetoothProfile STATE_ constant for the
     * device.
     */
    public int getProfileState(BluetoothProfile profile, BluetoothDevice device) {
        if(adapter==null || !adapter.isEnabled()){
            ZLogger.w(true, "BT not enabled");
            return -1;
        }

        if (profile == null) {
            ZLogger.d(true, "profile is not supported");
            return -1;
        }

        return profile.getConnectionState(device);
    }

    /**
     * The bytes are converted in the order given, unlike pair(byte[]), which reverses them first;
     * the other byte[] overloads here behave the same way.
     */
    public boolean connectA2dpSource(byte[] address) {
        return connectA2dpSource(BluetoothHelper.convertMac(address));
    }

    /**
     * Returns true without acting when the device is already connected. Otherwise the device's
     * A2DP priority is set to ON before the reflective connect, and the returned value is that of
     * connectProfile; later state changes arrive through the receiver's A2DP broadcast.
     */
    public boolean connectA2dpSource(String address) {
        if(adapter==null || !adapter.isEnabled()){
            ZLogger.w(true, "BT not enabled");
            return false;
        }

        boolean result = false;

        // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
        // Bluetooth address, and nothing here catches it.
        BluetoothDevice device = adapter.getRemoteDevice(address);

        if (a2dp == null) {
            ZLogger.w("A2DP not initialized");
            return result;
        }

        if (a2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
            ZLogger.w("a2dp already connected");
            return true;
        }

        ZLogger.d(true, "address: " + address);
        Logger.d(logSession, "a2dpSrcConnect: " + address);
        ReflectionHelper.setPriority(a2dp, device,
                BluetoothProfile.PRIORITY_ON);
        result = ReflectionHelper.connectProfile(a2dp, device);

        return result;
    }

    public boolean disconnectA2dpSource(byte[] address) {
        return disconnectA2dpSource(BluetoothHelper.convertMac(address));
    }

    /**
     * Returns false both on failure and when the device is not connected, whereas
     * connectA2dpSource returns true for a device that is already connected.
     */
    public boolean disconnectA2dpSource(String address) {
        if(adapter==null || !adapter.isEnabled()){
            ZLogger.w(true, "BT not enabled");
            return false;
        }
        boolean result = false;

        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device == null) {
            ZLogger.w("device is null");
            return result;
        }

        if (a2dp == null) {
            ZLogger.w("A2DP not initialized");
            return result;
        }

        if (a2dp.getConnectionState(device) != BluetoothProfile.STATE_CONNECTED) {
            ZLogger.w("A2DP already disconnected");
            return result;
        }

        ZLogger.d(true, "a2dpSrcDisconnect" + address);

        ReflectionHelper.setPriority(a2dp, device,
                BluetoothProfile.PRIORITY_ON);
        result = ReflectionHelper.disconnect(a2dp, device);

        return result;
    }

    public boolean connectHfpAg(byte[] address) {
        return connectHfpAg(BluetoothHelper.convertMac(address));
    }

    /**
     * The headset proxy is checked before the address is resolved, so a missing proxy fails
     * without parsing it; a device already connected returns true with no call.
     */
    public boolean connectHfpAg(String address) {
        if(adapter==null || !adapter.isEnabled()){
            ZLogger.w(true, "BT not enabled");
            return false;
        }

        boolean result = false;

        if (headset == null) {
            ZLogger.w(true, "BluetoothHeadset service is not connected");
            return result;
        }

        BluetoothDevice device = adapter.getRemoteDevice(address);

        if (headset.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
            ZLogger.w(true, "BluetoothHeadset profile is already connected");
            result = true;
        } else {
            ZLogger.d(true, "HfpAgConnect");
            Logger.d(logSession, "HfpAgConnect");
            result = ReflectionHelper.connectProfile(headset, device);
        }

        return result;
    }

    public boolean disconnectHfp(byte[] address) {
        return disconnectHfp(BluetoothHelper.convertMac(address));
    }

    /**
     * Returns false when the headset profile is not connected to the device, without calling
     * disconnect.
     */
    public boolean disconnectHfp(String address) {
        if(adapter==null || !adapter.isEnabled()){
            ZLogger.w(true, "BT not enabled");
            return false;
        }
        boolean result = false;

        if (headset == null) {
            ZLogger.w(true, "BluetoothHeadset service is not connected");
            return result;
        }

        BluetoothDevice device = adapter.getRemoteDevice(address);

        if (headset.getConnectionState(device) != BluetoothProfile.STATE_CONNECTED) {
            ZLogger.w(true, "BluetoothHeadset profile is not connected");
            result = false;
        } else {
            Logger.d(logSession, "hfpDisconnect");
            ZLogger.d(true, "hfpDisconnect");
            result = ReflectionHelper.disconnect(headset, device);
        }

        return result;
    }

    /**
     * Relies on the input-device proxy: while inputDeviceClass is still null, getMethod throws a
     * NullPointerException that the catch turns into false. There is no adapter check, and any
     * reflective failure also yields false.
     */
    public boolean connectHid(BluetoothDevice device) {
        ZLogger.d("connectHid");
        boolean result = false;
        try {
            Method method = inputDeviceClass.getMethod("connect", BluetoothDevice.class);
            if (method != null) {
                result = (Boolean) method.invoke(inputDeviceProxy, device);
                ZLogger.d(true, "connect hid result: " + result);
            }
        } catch (Exception e) {
            ZLogger.e(true, "An exception occured while connect hid device, " + e.toString());
        }
        return result;
    }

    /**
     * Delegates with a null name.
     */
    public boolean startDiscovery(int timeoutSeconds) {
        String name = null;
        return startDiscovery(timeoutSeconds, name);
    }

    /**
     * Cancels any pending timeout first, even when the call then fails. The found list is cleared
     * and scanning set before the adapter's startDiscovery, so no ACTION_FOUND is dropped; past
     * the adapter check the method returns true regardless of what the adapter's startDiscovery
     * returns.
     */
    public boolean startDiscovery(int timeoutSeconds, String name) {
        boolean result = true;

        mHandler.removeCallbacks(scanTimeoutTask);

        if(adapter==null || !adapter.isEnabled()){
            ZLogger.w("bluetooth is not supported or disabled");
            return false;
        }

        if (adapter.isDiscovering()) {
            // A running discovery is cancelled so the new one starts with a fresh list and
            // timeout.
            adapter.cancelDiscovery();
        }

        ZLogger.d(true, "address=" + name + " , timeout=" + timeoutSeconds);

        scanAddress = name;
        scanning = true;
        // The delay is timeoutSeconds * 1000 in int arithmetic, so 12 gives 12000 ms; when it
        // fires, scanTimeoutTask calls stopDiscovery on mHandler's thread.
        mHandler.postDelayed(scanTimeoutTask, timeoutSeconds * 1000);
        foundDevices.clear();
        adapter.startDiscovery();

        return result;
    }

    /**
     * Clears scanning before the adapter check, so ACTION_FOUND stops collecting even when this
     * returns false for an absent or disabled adapter. Returns true when no discovery was running.
     */
    private boolean stopDiscovery() {
        mHandler.removeCallbacks(scanTimeoutTask);

        scanning = false;
        boolean result = true;
        if (adapter == null || !adapter.isEnabled()) {
            ZLogger.w("bluetooth is not supported or disabled");
            return false;
        }

        if (adapter.isDiscovering()) {
            ZLogger.d(true, "stopInquiry()");
            Logger.d(logSession, "stopInquiry ");

            result = adapter.cancelDiscovery();
        }

        return result;
    }

    /**
     *
     * @param scanMode {@link BluetoothAdapter#SCAN_MODE_NONE}
     *                {@link BluetoothAdapter#SCAN_MODE_CONNECTABLE}
     *                {@link BluetoothAdapter#SCAN_MODE_CONNECTABLE_DISCOVERABLE}
     * @param timeout discoverable duration, only used for SCAN_MODE_CONNECTABLE_DISCOVERABLE
     * @return the result of setting the scan mode; true for any other mode
     */
    public boolean setScanMode(int scanMode, int timeout) {
        boolean result = true;

        switch (scanMode) {
            case BluetoothAdapter.SCAN_MODE_NONE:
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                Logger.d(logSession, "SCAN_MODE_NONE or SCAN_MODE_CONNECTABLE");

                // Duration 0 is passed because only the discoverable mode takes a duration.
                result = ReflectionHelper.setScanMode(adapter, scanMode, 0);
                break;
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                Logger.d(logSession, "SCAN_MODE_CONNECTABLE_DISCOVERABLE");
                result = ReflectionHelper.setScanMode(adapter, scanMode, timeout);
                break;
        }

        return result;
    }

    /**
     * Blocking variant of a timed scan: restarts discovery, then holds discoverLock and waits up
     * to timeoutSeconds before clearing scanning and cancelling. A notify on discoverLock ends the
     * wait early, and a timeoutSeconds of 0 makes wait(0) block until such a notify. manager must
     * be set before start().
     */
    private class DiscoverThread extends Thread {

        GlobalBluetoothManager manager;
        private int timeoutSeconds;

        @Override
        public void run() {
            ZLogger.d(true, "DiscoverThread start");
            if (manager.adapter.isDiscovering()) {
                manager.adapter.cancelDiscovery();
            }

            manager.foundDevices.clear();
            manager.adapter.startDiscovery();

            synchronized (manager.discoverLock) {
                // scanning is set only after startDiscovery, so devices reported in between are
                // not collected.
                manager.scanning = true;
                try {
                    manager.discoverLock.wait(timeoutSeconds * 1000);
                    ZLogger.d(true, "discovery timeout");

                    manager.scanning = false;
                    if (manager.adapter.isDiscovering()) {
                        manager.adapter.cancelDiscovery();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            ZLogger.d(true, "discoverThread end");
        }
    }

    /**
     * Posted by startDiscovery and removed by both discovery methods, so at most one timeout is
     * pending on the handler.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            ZLogger.d("scan delay time reached");
            stopDiscovery();
        }
    };

    /**
     * Sleeps the given seconds, then returns the adapter to connectable-only with no duration; any
     * exception, including an interrupt during the sleep, is printed and the mode change is
     * skipped.
     */
    private class createTimerForRadioDiscoverableCancel extends Thread {
        int i;

        public createTimerForRadioDiscoverableCancel(int seconds) {
            i = seconds;
        }

        public void run() {
            try {
                Thread.sleep(i * 1000);
                ReflectionHelper.setScanMode(adapter,
                        BluetoothAdapter.SCAN_MODE_CONNECTABLE, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Address of the most recent pair or createBond call; the pairing-request handler confirms
     * only a request whose device address equals it, ignoring case. Nothing clears it.
     */
    private String lastMac = null;

    /**
     * Needs at least six bytes, which are reversed before use: {1,2,3,4,5,6} bonds the device
     * built from {6,5,4,3,2,1}. Unlike createBond, it does not check that Bluetooth is on or that
     * the device is already bonded, and it calls createBond on the device directly.
     */
    public boolean pair(byte[] address) {
        if (adapter == null) {
            return false;
        }

        boolean result = true;

        byte[] bdAddress = new byte[]
        {
            address[5], address[4], address[3], address[2], address[1], address[0]
        };
        // lastMac is built from the reversed copy, the device actually bonded, since the
        // pairing-request handler matches against this string.
        lastMac = BluetoothHelper.convertMac(bdAddress);
        Logger.d(logSession, "pair" + lastMac);
        ZLogger.d("createBondMac=" + lastMac);
        BluetoothDevice device = adapter.getRemoteDevice(bdAddress);

        ZLogger.d(true, "attempt to createBond, state=" + Integer.toString(device.getBondState()));
        result = device.createBond();

        return result;
    }

    public boolean createBond(byte[] address) {
        return createBond(BluetoothHelper.convertMac(address));
    }

    /**
     * lastMac is set before the bonded check, so even an already-bonded address becomes the one
     * whose pairing requests are confirmed. An already-bonded device returns true with no call.
     */
    public boolean createBond(String address) {
        if(adapter==null || !adapter.isEnabled()){
            ZLogger.d(true,"bluetooth is not enabled");
            return false;
        }

        if (address == null) {
            ZLogger.d(true,"mac cannot be null");
            return false;
        }

        boolean result = true;

        lastMac = address;
        Logger.d(logSession, "createBond:" + lastMac);
        ZLogger.d("createBondMac=" + lastMac);
        BluetoothDevice device = adapter.getRemoteDevice(address);

        int bondState = device.getBondState();
        if (bondState == BluetoothDevice.BOND_BONDED) {
            ZLogger.w("device already bonded: "+bondState);
            return true;
        }

        ZLogger.d(true, "attempt to createBond, state=" + Integer.toString(bondState));
        result = BondHelper.createBond(device);

        return result;
    }

    /**
     * Finds the device among the bonded devices, comparing addresses ignoring case, and repeats
     * removeBond until its state reads BOND_NONE. The loop has no limit and blocks the caller
     * until then. Returns true whenever the adapter is on, whether or not any device matched.
     */
    public boolean unBondDevice(byte[] address) {
        if(adapter==null || !adapter.isEnabled()){
            ZLogger.d(true, "bluetooth is not enabled");
            return false;
        }

        boolean result = true;
        String mac = BluetoothHelper.convertMac(address);
        ZLogger.d(mac);

        Logger.d(logSession, "unBondDevice " + mac);

        Set<BluetoothDevice> device = adapter.getBondedDevices();

        if (device != null && device.size() > 0) {
            ZLogger.d(" find " + device.size() + " pairedDevices");

            for (BluetoothDevice btDevice : device) {
                ZLogger.d(true,"unBondDevice(): before " + btDevice.getName()
                        + " mac= " + btDevice.getAddress());
                if (mac.compareToIgnoreCase(btDevice.getAddress()) == 0) {
                    while (true) {
                        int bondState = btDevice.getBondState();
                        if (bondState == BluetoothDevice.BOND_NONE) {
                            break;
                        } else if (bondState == BluetoothDevice.BOND_BONDING) {
                            // A bond in progress is cancelled before removeBond is tried, and the
                            // loop then re-reads the state.
                            BondHelper.cancelBondProcess(btDevice);
                        }
                        BondHelper.removeBond(btDevice);
                    }
                    ZLogger.d("removeBond finished");
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Applies the same removal loop to every bonded device; returns false only when the adapter is
     * absent or off.
     */
    public boolean unBondAllDevices() {
        if (adapter != null && adapter.isEnabled()) {
            Logger.d(logSession, "unBondAllDevices ");
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                ZLogger.d(true, "unBondAllDevices(): " + device.getName());
                while (true) {
                    int isbonded = device.getBondState();
                    if (isbonded == BluetoothDevice.BOND_NONE) {
                        break;
                    } else if (isbonded == BluetoothDevice.BOND_BONDING) {
                        BondHelper.cancelBondProcess(device);
                    }
                    BondHelper.removeBond(device);
                }
            }
        } else {
            ZLogger.d(true, "unBondAllDevices(): bluetooth is not enabled");
            return false;
        }
        return true;
    }

    /**
     * Set by reset before it disables the radio and cleared by enableBT; apart from those two
     * writes it is only logged.
     */
    private boolean isNeedAutoEnableBt = false;

    /**
     * Handles each system broadcast by action: it feeds the callbacks, wakes the enable and
     * disable waits, collects discovery results and answers pairing requests. EXTRA_DEVICE is read
     * for every action and is null for adapter-level ones such as ACTION_STATE_CHANGED, so
     * callbacks may receive a null device there.
     */
    public class BtBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int state = 0;
            short rssi = 0;

            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // receive STATE_TURNING_ON,STATE_ON,STATE_OFF,STATE_TURNING_OFF
                    state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    int previousState = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);

                    // Callbacks get the raw state, -1 when the extra is missing, before the
                    // waiting threads are notified.
                    if (managerCallbacks != null) {
                        for (BluetoothManagerCallback callback : managerCallbacks) {
                            callback.onBluetoothStateChaned(device, state);
                        }
                    }

                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger.d(logSession, "ACTION_STATE_CHANGED: STATE_OFF");
                            ZLogger.d(true, "ACTION_STATE_CHANGED: STATE_OFF");
                            // Wakes disableBT's waiting thread; without this notify it would
                            // notice STATE_OFF only at its next 500 ms poll.
                            synchronized (disableLock) {
                                disableLock.notifyAll();
                            }
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.d(logSession, "ACTION_STATE_CHANGED: STATE_ON");
                            ZLogger.d(true, "ACTION_STATE_CHANGED: STATE_ON");
                            // Wakes enableBT's waiting thread as soon as the radio reports
                            // STATE_ON.
                            synchronized (enableLock) {
                                enableLock.notifyAll();
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.d(logSession, "ACTION_STATE_CHANGED: STATE_TURNING_OFF");
                            ZLogger.d(true, "ACTION_STATE_CHANGED: STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.d(logSession, "ACTION_STATE_CHANGED: STATE_TURNING_ON");
                            ZLogger.d(true, "ACTION_STATE_CHANGED: STATE_TURNING_ON");
                            break;
                        default:
                            ZLogger.d(true, "ACTION_STATE_CHANGED: " + state);
                            break;
                    }
                    break;
                // receive after startDiscovery
                case BluetoothDevice.ACTION_FOUND:
                    rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                    if (scanning) {
                        ZLogger.d(true,
                                "ACTION_FOUND:  "+ device.getName()
                                        + ", address= " + device.getAddress()
                                        + ", RSSI= " + rssi);
                        // BluetoothDevice.equals compares addresses, so a device reported several
                        // times during one scan is stored once.
                        if (!foundDevices.contains(device)) {
                            foundDevices.add(device);
                        }
                    }
                    break;
                // receive when discovery has finished
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    ZLogger.d(true, action);
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    ZLogger.i(true, "ACTION_PAIRING_REQUEST");
                    Logger.d(logSession, "ACTION_PAIRING_REQUEST");

                    // With interruptPairRequest off, the request is left untouched. Only a request
                    // for lastMac is confirmed; if setPairingConfirmation throws, abortBroadcast
                    // is skipped and the broadcast continues to other receivers.
                    if (interruptPairRequest) {
                        if (device == null || lastMac == null
                                || !lastMac.equalsIgnoreCase(device.getAddress())) {
                            ZLogger.w(true, "pairing request not from the device being bonded, leave it to the system");
                            break;
                        }
                        try {
                            ZLogger.d("confirm pair: " + device.setPairingConfirmation(true));
                            abortBroadcast();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZLogger.e(e.toString());
                        }
                    }

                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // Integer.MIN_VALUE marks a missing bond-state extra; it is passed to
                    // callbacks as is and matches no case below.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                            Integer.MIN_VALUE);
                    if (managerCallbacks != null) {
                        for (BluetoothManagerCallback callback : managerCallbacks) {
                            callback.onBondStateChanged(device, bondState);
                        }
                    }
                    switch (bondState) {
                        case BluetoothDevice.BOND_NONE:
                            ZLogger.i(true, "BOND_NONE: " + device.getAddress());
                            Logger.d(logSession, "BOND_NONE: " + device.getAddress());
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            ZLogger.i(true, "BOND_BONDED: " + device.getAddress());
                            Logger.d(logSession, "BOND_BONDED: " + device.getAddress());

                            break;
                        case BluetoothDevice.BOND_BONDING:
                            ZLogger.i(true, "BOND_BONDING: " + device.getAddress());
                            Logger.d(logSession, "BOND_BONDING: " + device.getAddress());
                            break;
                    }
                    break;
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    // Stored in the a2dpState field before the callbacks run, so the field holds
                    // the state from the latest A2DP broadcast.
                    a2dpState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    int prePreviousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);

                    if (managerCallbacks != null) {
                        for (BluetoothManagerCallback callback : managerCallbacks) {
                            callback.onA2dpStateChanged(device, a2dpState);
                        }
                    }

                    switch (a2dpState) {
                        case BluetoothProfile.STATE_DISCONNECTED:
                            ZLogger.d(true, "A2DP_CONNECTION_STATE: STATE_DISCONNECTED");
                            Logger.d(logSession, "A2DP_CONNECTION_STATE: STATE_DISCONNECTED");
                            break;
                        case BluetoothProfile.STATE_CONNECTING:
                            ZLogger.d(true, "A2DP_CONNECTION_STATE: STATE_CONNECTING");
                            Logger.d(logSession, "A2DP_CONNECTION_STATE: STATE_CONNECTING");
                            break;
                        case BluetoothProfile.STATE_CONNECTED:
                            ZLogger.d(true, "A2DP_CONNECTION_STATE: STATE_CONNECTED");
                            Logger.d(logSession, "A2DP_CONNECTION_STATE: STATE_CONNECTED");
                            break;
                        default:
                            ZLogger.d(true,"A2DP_CONNECTION_STATE: "
                                    + prePreviousState + " > " + a2dpState);
                            break;
                    }
                    break;
                case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                    // Playing-state changes are only logged; no callback is notified.
                    int playingState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
                    if (playingState == BluetoothA2dp.STATE_PLAYING) {
                        ZLogger.d(true, "A2DP_PLAYING_STATE: STATE_PLAYING");
                        Logger.d(logSession, "A2DP_PLAYING_STATE: STATE_PLAYING");
                    } else if (playingState == BluetoothA2dp.STATE_NOT_PLAYING) {
                        ZLogger.d(true, "A2DP_PLAYING_STATE: STATE_NOT_PLAYING");
                        Logger.d(logSession, "A2DP_PLAYING_STATE: STATE_NOT_PLAYING");
                    } else {
                        ZLogger.d(true,"A2DP_PLAYING_STATE: "
                                + previousState + " > " + playingState);
                    }
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    // Callbacks receive -1 when the state extra is missing, and the default branch
                    // logs the transition with the previous state.
                    int hfpState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);

                    if (managerCallbacks != null) {
                        for (BluetoothManagerCallback callback : managerCallbacks) {
                            callback.onHfpConnectionStateChanged(device, hfpState);
                        }
                    }

                    switch (hfpState) {
                        case BluetoothProfile.STATE_DISCONNECTING:
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: STATE_DISCONNECTING");
                            Logger.d(logSession, "HFP_CONNECTION_STATE_CHANGED: STATE_DISCONNECTING");

                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: STATE_DISCONNECTED");
                            Logger.d(logSession, "HFP_CONNECTION_STATE_CHANGED: STATE_DISCONNECTED");
                            break;
                        case BluetoothProfile.STATE_CONNECTING:
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: STATE_CONNECTING");
                            Logger.d(logSession, "HFP_CONNECTION_STATE_CHANGED: STATE_CONNECTING");
                            break;
                        case BluetoothProfile.STATE_CONNECTED:
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: STATE_CONNECTED");
                            Logger.d(logSession, "HFP_CONNECTION_STATE_CHANGED: STATE_CONNECTED");
                            break;
                        default:
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: "
                                    + previousState + " > " + hfpState);
                            break;
                    }
                    break;
                case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED:
                    // Audio-state changes reach callbacks before logging; a missing extra arrives
                    // as -1 and falls to the default branch.
                    int audioState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);

                    if (managerCallbacks != null) {
                        for (BluetoothManagerCallback callback : managerCallbacks) {
                            callback.onHfpAudioStateChanged(device, audioState);
                        }
                    }

                    switch (audioState) {
                        case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                            ZLogger.d(true, "ACTION_AUDIO_STATE_CHANGED: STATE_AUDIO_CONNECTED");
                            Logger.d(logSession, "ACTION_AUDIO_STATE_CHANGED: STATE_AUDIO_CONNECTED");

                            break;
                        case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                            ZLogger.d(true, "ACTION_AUDIO_STATE_CHANGED: STATE_AUDIO_DISCONNECTED");
                            Logger.d(logSession, "ACTION_AUDIO_STATE_CHANGED: STATE_AUDIO_DISCONNECTED");

                            break;
                        case BluetoothHeadset.STATE_AUDIO_CONNECTING:
                            ZLogger.d(true, "ACTION_AUDIO_STATE_CHANGED: STATE_AUDIO_CONNECTING");
                            Logger.d(logSession, "ACTION_AUDIO_STATE_CHANGED: STATE_AUDIO_CONNECTING");

                            break;
                        default:
                            ZLogger.d(true, "ACTION_AUDIO_STATE_CHANGED: "
                                    + previousState + " > " + audioState);
                            break;
                    }

                    break;
                case INPUT_PROFILE_ACTION_CONNECTION_STATE_CHANGED:
                    // Input-device changes are only logged and reach no callback; a missing extra
                    // gives -1, which matches no case and logs nothing.
                    int inputDeviceState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);

                    switch (inputDeviceState) {
                        case BluetoothProfile.STATE_DISCONNECTED:
                            ZLogger.i(true, "INPUT_DEVICE Disconnected!");
                            break;
                        case BluetoothProfile.STATE_CONNECTING:
                            ZLogger.i(true, "INPUT_DEVICE Connecting!");
                            break;
                        case BluetoothProfile.STATE_CONNECTED:
                            ZLogger.i(true, " INPUT_DEVICE Connected!");
                            break;
                        case BluetoothProfile.STATE_DISCONNECTING:
                            ZLogger.i(true, "INPUT_DEVICE Disconnecting!");
                            break;
                    }
                    break;
            }
        }
    }

}

/*
 * Manages one GATT client connection to a single BluetoothDevice as a small state machine driven
 * by a Handler on the main looper. The public calls connect, close and discoverServices only post
 * messages. The handler then runs the synchronized internal methods. GATT callbacks, which may
 * arrive on another thread, update gatt and connectState under the lock and post result messages,
 * so the subclass hooks run on the main thread. Connect and discovery each get a 60 s timeout that
 * is posted as a delayed message and cancelled when the matching callback arrives; connect
 * requests are also spaced by minConnectInterval.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.BluetoothLeUtil;

/**
 * Gatt客户端连接
 */
abstract class BaseGattConnector extends BluetoothGattCallback {
    private static final String LOG_TAG = "GattConnector";
    /**
     * Request codes are 0x00–0x03, callback results 0x0A–0x0D and timeouts 0x14–0x15; all are
     * dispatched by ConnectHandler.
     */
    private static final int MSG_CONNECT = 0x00;//连接
    private static final int MSG_CLOSE = 0x01;//断开
    private static final int MSG_DISCOVER = 0x02;//查找服务
    private static final int MSG_CLOSE_PASSIVE = 0x03;//断开(被动)
    private static final int MSG_CONNECTED = 0x0A;// 已连接
    private static final int MSG_CONNECT_FAILED = 0x0B;// 连接失败
    private static final int MSG_SERVICES_DISCOVERED = 0x0C;// 服务查找完成
    private static final int MSG_DISCOVER_FAILED = 0x0D;// 服务查找失败
    private static final int MSG_CONNECT_TIMEOUT = 0x14;// 连接超时
    private static final int MSG_DISCOVER_TIMEOUT = 0x15;// 查找服务超时
    /**
     * One value serves as both the connect timeout and the service discovery timeout.
     */
    private static final int TIMEOUT_MS = 60000;

    /**
     * Minimum gap in milliseconds between connect attempts, measured from lastConnectTime;
     * connect() and connectDelayed() postpone MSG_CONNECT by whatever is left of it.
     */
    private static int minConnectInterval = 1000;

    static {
        final String module = Build.MODEL;
        // For one specific Build.MODEL value the gap becomes 2500 ms; every other model keeps 1000
        // ms.
        if ("Nexus 5".equals(module)) {
            minConnectInterval = 2500;
        }
        // Logged at error level regardless of the debug flag.
        Log.e(LOG_TAG, "module:" + module);
    }

    private Context appContext;
    private BluetoothDevice device;
    private BluetoothGatt gatt;

    /**
     * Time of the last connectGatt call; onConnectionStateChange resets it to 0, so after any
     * state callback the next connect is not delayed.
     */
    private long lastConnectTime;
    /**
     * Read and written only while holding lock.
     */
    private ConnectState connectState;
    //用来判断是否是调用了close后的DISCONNECTED状态
    private volatile boolean closeActive = false;

    /**
     * Bound to the main looper, so internal operations and subclass callbacks are serialized on
     * the main thread.
     */
    private ConnectHandler handler;

    private final Object lock;

    public BaseGattConnector(Context context, BluetoothDevice bluetoothDevice) {
        BluetoothLeApp.isInited();
        // Keeping the application context means connectGatt never holds on to a shorter-lived
        // context such as an Activity.
        this.appContext = context.getApplicationContext();
        this.device = bluetoothDevice;
        connectState = ConnectState.DISCONNECTED;
        handler = new ConnectHandler(Looper.getMainLooper());
        lock = new Object();
    }

    private void connectInternal() {
        synchronized (lock) {
            if (BluetoothLeApp.isDebugEnable())
                Log.d(LOG_TAG, "_connect()---> mConnectState:" + connectState.toString());

            if (gatt != null) {
                // An existing connection is kept as is; a repeated connect is a no-op.
                if (connectState == ConnectState.CONNECTED || connectState == ConnectState.SERVICES_DISCOVERED) {
                    if (BluetoothLeApp.isDebugEnable())
                        Log.w(LOG_TAG, "_connect()---> Illegal mConnectState: already connected");
                    return;
                } else if (connectState == ConnectState.CONNECTING && System.currentTimeMillis() - lastConnectTime < 10 * 1000L) {
                    if (BluetoothLeApp.isDebugEnable())
                        Log.w(LOG_TAG, "_connect()---> Illegal mConnectState: connect too frequently");
                    return;
                } else {
                    // Closes silently; closeActive set here is cleared again a few lines below.
                    closeInternal(true, false);
                }
            }
            // Covers a stale non-DISCONNECTED state left with no gatt object.
            if (connectState != ConnectState.DISCONNECTED) {
                if (BluetoothLeApp.isDebugEnable())
                    Log.w(LOG_TAG, "_connect()---> Illegal mConnectState:" + connectState.toString());
                closeInternal(true, false);
            }
            // Clearing this re-enables the disconnect and error handling in
            // onConnectionStateChange, which returns early while DISCONNECTED and closeActive are
            // both true.
            closeActive = false;
            connectState = ConnectState.CONNECTING;
            notifyStateChanged(connectState);
            lastConnectTime = System.currentTimeMillis();
            // autoConnect is false, so this is a direct connection attempt; this object receives
            // the callbacks.
            gatt = device.connectGatt(appContext, false, this);
            // A null gatt is handled here: bluetooth is restarted and onConnectFailed is called
            // directly on the current thread, with no timeout posted.
            if (gatt == null) {
                connectState = ConnectState.DISCONNECTED;
                BluetoothLeApp.restartBluetooth();
                onConnectFailed();
                if (BluetoothLeApp.isDebugEnable())
                    Log.e(LOG_TAG, "_connect()---> BluetoothDevice.connectGatt() return null, now restart bluetooth!!!");
            } else {//开始连接超时检测
                // Replaces any earlier timeout; if no state callback arrives within TIMEOUT_MS,
                // the timeout turns into MSG_CONNECT_FAILED.
                handler.removeMessages(MSG_CONNECT_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, TIMEOUT_MS);
            }
        }
    }

    private void notifyStateChanged(ConnectState connectState) {
        // closedByUser can only be true for DISCONNECTED, and it then mirrors closeActive.
        onConnectStateChanged(connectState, connectState == ConnectState.DISCONNECTED ? isCloseActive() : false);
    }

    /**
     * 断开连接，释放Gatt资源
     *
     * @param setCloseActive 表示当前为主动发起“关闭连接” 操作，直到下次connect之前，都不可触发自动重连机制
     * @return 之前是否已经关闭过
     */
    private boolean closeInternal(boolean setCloseActive, boolean notifyState) {
        synchronized (lock) {
            if (BluetoothLeApp.isDebugEnable())
                Log.d(LOG_TAG, "_close()---> mConnectState:" + connectState.toString());

            // Only the discover timeout is cancelled here. The connect timeout is cleared by
            // close(), removed by onConnectionStateChange, or replaced by the next
            // connectInternal.
            handler.removeMessages(MSG_DISCOVER_TIMEOUT);
            if (gatt != null) {
                try {
                    // disconnect precedes close; any exception is swallowed so the reference is
                    // still dropped below.
                    gatt.disconnect();
                    gatt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gatt = null;
            }
            // Computed before closeActive is updated. A first close() from CONNECTED gives false
            // and notifies; a second close() finds DISCONNECTED with closeActive and returns true
            // without notifying again.
            boolean hasClosed = connectState == ConnectState.DISCONNECTED && closeActive;
            // The flag is sticky: a passive close (false) keeps an earlier true, and only
            // connectInternal clears it.
            closeActive = closeActive || setCloseActive;

            if (BluetoothLeApp.isDebugEnable())
                Log.d(LOG_TAG, "_close()---> mCloseActive:" + closeActive);

            connectState = ConnectState.DISCONNECTED;
            if (notifyState && !hasClosed) notifyStateChanged(connectState);

            return hasClosed;
        }
    }

    private void discoverServicesInternal() {
        synchronized (lock) {
            if (BluetoothLeApp.isDebugEnable())
                Log.d(LOG_TAG, "_discoverServices()---> mConnectState:" + connectState.toString());

            // When there is no gatt or the link is not connected, the request is dropped without
            // reporting failure.
            if (gatt != null) {
                if (connectState == ConnectState.CONNECTED || connectState == ConnectState.SERVICES_DISCOVERED) {
                    // A false return means discovery never started, so failure is reported at once
                    // instead of waiting for the timeout.
                    if (gatt.discoverServices()) {
                        // Any earlier discover timeout is removed so that only the newest
                        // discover can time out.
                        handler.removeMessages(MSG_DISCOVER_TIMEOUT);
                        handler.sendEmptyMessageDelayed(MSG_DISCOVER_TIMEOUT, TIMEOUT_MS);
                    } else {
                        handler.sendEmptyMessage(MSG_DISCOVER_FAILED);
                    }
                }
            }
        }
    }

    /**
     * Runs every request and every callback outcome on the main looper, in posting order.
     */
    private class ConnectHandler extends Handler {

        public ConnectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    connectInternal();
                    break;
                case MSG_CLOSE:
                    // A user close marks closeActive; a passive close keeps the current flag, so
                    // listeners see closedByUser=false unless the user closed earlier.
                    closeInternal(true, true);
                    break;
                case MSG_DISCOVER:
                    discoverServicesInternal();
                    break;
                case MSG_CLOSE_PASSIVE:
                    closeInternal(false, true);
                    break;
                case MSG_CONNECTED:
                    // connectState was already set in the GATT callback; this only notifies.
                    notifyStateChanged(ConnectState.CONNECTED);
                    break;
                case MSG_CONNECT_FAILED:
                    // Closes and marks closeActive so that later callbacks from this attempt are
                    // ignored, then reports failure only if the connector was not already actively
                    // closed, for example by a close() that ran first.
                    if (!closeInternal(true, false)) {
                        onConnectFailed();
                    } else if (BluetoothLeApp.isDebugEnable()) {
                        Log.w(LOG_TAG, "Already Closed,Should not call onConnectFailed()");
                    }
                    break;
                case MSG_SERVICES_DISCOVERED:
                    notifyStateChanged(ConnectState.SERVICES_DISCOVERED);
                    break;
                case MSG_DISCOVER_FAILED:
                    onDiscoverServicesFailed();
                    break;
                case MSG_CONNECT_TIMEOUT:
                    if (BluetoothLeApp.isDebugEnable())
                        Log.w(LOG_TAG, "Connect Time out");
                    // Routed through MSG_CONNECT_FAILED so the same duplicate check applies.
                    handler.sendEmptyMessage(MSG_CONNECT_FAILED);
                    break;
                case MSG_DISCOVER_TIMEOUT:
                    if (BluetoothLeApp.isDebugEnable())
                        Log.w(LOG_TAG, "Discover Time out");
                    // Reported like any other discovery failure; the connection itself is kept.
                    handler.sendEmptyMessage(MSG_DISCOVER_FAILED);
                    break;
            }
        }
    }

    /**
     * Example: with minConnectInterval 1000, a last connect 300 ms ago and a delay of 500,
     * MSG_CONNECT is posted after 1000-300+500 = 1200 ms.
     */
    final void connectDelayed(long delayMillis) {
        long interval = 0;
        synchronized (lock) {
            interval = System.currentTimeMillis() - lastConnectTime;
        }
        // Only the latest connect request stays queued.
        handler.removeMessages(MSG_CONNECT);
        if (interval >= minConnectInterval) {
            handler.sendEmptyMessageDelayed(MSG_CONNECT, delayMillis);
        } else {
            if (BluetoothLeApp.isDebugEnable())
                Log.w(LOG_TAG, "connect(long delay) delay " + (minConnectInterval - interval + delayMillis));
            handler.sendEmptyMessageDelayed(MSG_CONNECT, minConnectInterval - interval + delayMillis);
        }
    }

    final void discoverServicesDelayed(long delayMillis) {
        handler.removeMessages(MSG_DISCOVER);
        handler.sendEmptyMessageDelayed(MSG_DISCOVER, delayMillis);
    }

    /**
     * Overrides must call super, because this is what cancels the queued connect, both timeouts
     * and any pending failure before posting MSG_CLOSE; without it a stale failure or reconnect
     * could follow the close.
     */
    @CallSuper
    public void close() {
        handler.removeMessages(MSG_CONNECT);
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        handler.removeMessages(MSG_DISCOVER_TIMEOUT);
        handler.removeMessages(MSG_CONNECT_FAILED);
        handler.sendEmptyMessage(MSG_CLOSE);
    }

    /**
     * Example: if the last attempt was 400 ms ago with a 1000 ms minimum, MSG_CONNECT is posted
     * after 600 ms; otherwise it is posted immediately.
     */
    public final void connect() {
        long interval = 0;
        synchronized (lock) {
            interval = System.currentTimeMillis() - lastConnectTime;
        }
        handler.removeMessages(MSG_CONNECT);
        if (interval >= minConnectInterval) {
            handler.sendEmptyMessage(MSG_CONNECT);
        } else {
            if (BluetoothLeApp.isDebugEnable())
                Log.w(LOG_TAG, "connect() delay " + (minConnectInterval - interval));
            handler.sendEmptyMessageDelayed(MSG_CONNECT, minConnectInterval - interval);
        }
    }

    /**
     * Collapses repeated requests into one queued MSG_DISCOVER.
     */
    public final void discoverServices() {
        handler.removeMessages(MSG_DISCOVER);
        handler.sendEmptyMessage(MSG_DISCOVER);
    }

    public final BluetoothDevice getBluetoothDevice() {
        return device;
    }

    /**
     * @return Gatt对象，假如连接断开对象可能为null
     */
    public final BluetoothGatt getBluetoothGatt() {
        synchronized (lock) {
            return gatt;
        }
    }

    public final ConnectState getConnectState() {
        synchronized (lock) {
            return connectState;
        }
    }

    /**
     * @return 当前连接是否已断开，且主动断开
     */
    @Deprecated
    public final boolean isCloseActive() {
        // Read without the lock; it is volatile, and it stays true until the next connectInternal.
        return closeActive;
    }

    /**
     * @return 当前是否是可用状态：已发现服务
     */
    public final boolean isReady() {
        synchronized (lock) {
            // Both conditions are needed, since state and gatt are set at different points.
            return connectState == ConnectState.SERVICES_DISCOVERED && gatt != null;
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Any state callback ends the connect timeout, whatever its status.
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        synchronized (lock) {
            lastConnectTime = 0;
            // When the callback carries a different gatt object, that object is adopted so later
            // calls and close() act on it.
            if (this.gatt != gatt) {
                if (BluetoothLeApp.isDebugEnable()) {
                    Log.w(LOG_TAG, "onConnectionStateChange()---> mBluetoothGatt != gatt");
                    if (this.gatt != null)
                        Log.w(LOG_TAG, "onConnectionStateChange()---> mBluetoothGatt mClientIf:" + BluetoothLeUtil.getClientIf(this.gatt));
                    if (gatt != null)
                        Log.w(LOG_TAG, "onConnectionStateChange()---> gatt mClientIf:" + BluetoothLeUtil.getClientIf(gatt));
                }
                this.gatt = gatt;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connectState = ConnectState.CONNECTED;
                    if (BluetoothLeApp.isDebugEnable()) {
                        Log.d(LOG_TAG, "=================================================");
                        Log.d(LOG_TAG, "=============== " + device.getAddress() + " ===============");
                        Log.d(LOG_TAG, "=================== CONNECTED ===================");
                        Log.d(LOG_TAG, "=================================================");
                    }
                    handler.sendEmptyMessage(MSG_CONNECTED);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (BluetoothLeApp.isDebugEnable()) {
                        Log.d(LOG_TAG, "=================================================");
                        Log.d(LOG_TAG, "=============== " + device.getAddress() + " ===============");
                        Log.d(LOG_TAG, "================== DISCONNECTED =================");
                        Log.d(LOG_TAG, "=================================================");
                    }
                    // After an active close, the DISCONNECTED callback is ignored, so no reconnect
                    // or failure is triggered.
                    if (connectState == ConnectState.DISCONNECTED && closeActive) {
                        if (BluetoothLeApp.isDebugEnable())
                            Log.w(LOG_TAG, "onConnectionStateChange()---> Already closed,can not continue do connect");
                        return;
                    }
                    // Losing an established link is a passive close; a disconnect before CONNECTED
                    // is reported as a connect failure.
                    if (connectState == ConnectState.CONNECTED || connectState == ConnectState.SERVICES_DISCOVERED) {
                        handler.sendEmptyMessage(MSG_CLOSE_PASSIVE);
                    } else {//连接过程中发送的Disconnect
                        handler.sendEmptyMessage(MSG_CONNECT_FAILED);
                    }
                }
            } else {//发生错误
                if (BluetoothLeApp.isDebugEnable())
                    Log.e(LOG_TAG, "onConnectionStateChange()---> Connection state change error: " + status + " newState: " + newState);

                if (this.gatt != null) {
                    int clientIf = BluetoothLeUtil.getClientIf(this.gatt);
                    if (BluetoothLeApp.isDebugEnable())
                        Log.e(LOG_TAG, "onConnectionStateChange()---> mBluetoothGatt mClientIf:" + clientIf);

                    // A client interface of 1 to 10 leads to a cache refresh; 0, negative or
                    // larger values restart bluetooth instead.
                    if (clientIf <= 10 && clientIf != 0) {
                        BluetoothLeUtil.gattRefresh(this.gatt);
                    } else {
                        if (BluetoothLeApp.isDebugEnable())
                            Log.e(LOG_TAG, "onConnectionStateChange()---> mBluetoothGatt mClientIf:" + clientIf + ", now disable bluetooth!!! ");
                        BluetoothLeApp.restartBluetooth();
                    }
                }
                // Checked after the recovery step, so the refresh or restart still happens for a
                // connector that was closed actively.
                if (connectState == ConnectState.DISCONNECTED && closeActive) {
                    if (BluetoothLeApp.isDebugEnable())
                        Log.w(LOG_TAG, "onConnectionStateChange()---> Already closed,can not continue do connect");
                    return;
                }
                // An error that reports DISCONNECTED on an established link is a passive close;
                // any other error counts as a failed connect.
                if (newState == BluetoothGatt.STATE_DISCONNECTED &&
                        (connectState == ConnectState.CONNECTED || connectState == ConnectState.SERVICES_DISCOVERED)) {
                    handler.sendEmptyMessage(MSG_CLOSE_PASSIVE);
                } else {//连接过程中发送的error
                    handler.sendEmptyMessage(MSG_CONNECT_FAILED);
                }
            }
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Cancelled before taking the lock, so a timeout cannot fire while the result is being
        // handled.
        handler.removeMessages(MSG_DISCOVER_TIMEOUT);
        synchronized (lock) {
            if (this.gatt != gatt) {
                if (BluetoothLeApp.isDebugEnable()) {
                    Log.w(LOG_TAG, "onServicesDiscovered()---> mBluetoothGatt != gatt");
                    if (this.gatt != null)
                        Log.w(LOG_TAG, "onServicesDiscovered()---> mBluetoothGatt mClientIf:" + BluetoothLeUtil.getClientIf(this.gatt));
                    if (gatt != null)
                        Log.w(LOG_TAG, "onServicesDiscovered()---> gatt mClientIf:" + BluetoothLeUtil.getClientIf(gatt));
                }
                this.gatt = gatt;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Set under the lock here, so isReady can turn true before the main-thread
                // notification runs.
                connectState = ConnectState.SERVICES_DISCOVERED;
                if (BluetoothLeApp.isDebugEnable()) {
                    Log.d(LOG_TAG, "=================================================");
                    Log.d(LOG_TAG, "=============== " + device.getAddress() + " ===============");
                    Log.d(LOG_TAG, "========== SERVICE DISCOVERED SUCCESS ===========");
                    Log.d(LOG_TAG, "=================================================");
                }
                handler.sendEmptyMessage(MSG_SERVICES_DISCOVERED);
            } else {
                if (BluetoothLeApp.isDebugEnable()) {
                    Log.d(LOG_TAG, "onServicesDiscovered()---> ServicesDiscovered  status error: " + status);
                    Log.d(LOG_TAG, "=================================================");
                    Log.d(LOG_TAG, "=============== " + device.getAddress() + " ===============");
                    Log.d(LOG_TAG, "========== SERVICE DISCOVERED FAILED ============");
                    Log.d(LOG_TAG, "=================================================");
                }
                // Discovery failure leaves connectState unchanged; the subclass decides whether to
                // retry or close.
                handler.sendEmptyMessage(MSG_DISCOVER_FAILED);
            }
        }
    }

    /**
     * 当前连接状态改变
     *
     * @param currentState 当前的连接状态
     * @param closedByUser 是否是被用户关闭
     */
    protected abstract void onConnectStateChanged(ConnectState currentState, boolean closedByUser);

    /**
     * 连接失败
     */
    protected abstract void onConnectFailed();

    /**
     * 发现服务失败
     */
    protected abstract void onDiscoverServicesFailed();
}

/*
 * Keeps one BLE device connected and retries when the connection fails, using a Handler message
 * loop in TryHandler. The target is held either as a BluetoothDevice (tryingDevice), which is
 * connected directly, or as an address string (tryingAddress), which is first found through the
 * shared DeviceScanner; this object is that scanner's listener. Connections come from
 * DeviceConnectorCache and are wrapped so that failures schedule the next attempt through
 * TryTimeStrategy. Adapter on/off broadcasts restart or pause the loop. BluetoothLeApp.init must
 * run before construction, and destory must be called to unregister the receiver and scanner
 * listener.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;
import cn.lorrovel.bluetoothle.scanner.DeviceScanner;
import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;

import java.util.UUID;

public class AutoDeviceConnector implements ScannerListener {
    private static final String LOG_TAG="AutoDeviceConnector";

    /**
     * Result codes for the command methods: GATT_NULL is Integer.MAX_VALUE, which is the value
     * readCharacteristic, writeCharacteristic and sendCommandSync return when no connector exists;
     * the others count down from it (GATT_TIMEOUT is MAX_VALUE-1, and so on).
     */
    public static final int GATT_SUCCESS=0;
    public static final int GATT_NULL=Integer.MAX_VALUE;
    public static final int GATT_TIMEOUT=GATT_NULL-1;
    public static final int GATT_CANCELED=GATT_NULL-2;
    public static final int GATT_DISCONNECT=GATT_NULL-3;

    /**
     * When true, an address target is found by scanning, and a direct device target is switched to
     * scanning after more than three attempts.
     */
    private boolean autoReconnect;

    public AutoDeviceConnector(Context context) {
        this(context,true);
    }

    /**
     * @param autoReconnect 是否自动连接,true或者连接地址时,如果该连接已发起过,会自动扫描该设备然后再连接
     */
    public AutoDeviceConnector(Context context,boolean autoReconnect) {
        this.context=context;
        this.autoReconnect=autoReconnect;

        // getDeviceScanner returns null when BLE is unsupported, and it throws if BluetoothLeApp
        // was not initialised. With a null scanner, address targets never start a scan and fall
        // back to a 15 s check loop.
        scanner= BluetoothLeApp.getDeviceScanner();
        if(scanner!=null) {
            scanner.addScannerListener(this, null);
        }

        // TryHandler uses the no-argument Handler constructor, so it binds to the Looper of the
        // thread running this constructor, and every retry step runs on that thread.
        tryHandler=new TryHandler();

        // This registration is only undone in destory.
        this.context.registerReceiver(stateReceiver,new IntentFilter
                (BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private BroadcastReceiver stateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra is read as STATE_OFF.
                int state=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter
                        .STATE_OFF);
                if(state==BluetoothAdapter.STATE_ON){
                    // Adapter on: start a fresh attempt at once; connectNow resets tryCount, so
                    // the backoff starts over.
                    tryHandler.connectNow();
                }else if(state==BluetoothAdapter.STATE_OFF){
                    // Adapter off: cancel pending tries and checks. With autoReconnect, the device
                    // target becomes an address so that, once Bluetooth is back, the device is
                    // found by scan before connecting.
                    tryHandler.reset();
                    if(autoReconnect&&tryingDevice!=null){
                        tryingAddress=tryingDevice.getAddress();
                        tryingDevice=null;
                    }
                }
            }
        }
    };

    /**
     * Unlike close, this detaches both listeners before closing, so later callbacks from the
     * released connector no longer reach deviceConnectListener or the caller's listener.
     */
    private void clearConnection(){
        if(deviceConnector!=null){
            deviceConnector.setOnConnectListener(null);
            deviceConnector.setOnOperationListener(null);
            deviceConnector.close();
            deviceConnector=null;
        }
        tryHandler.reset();
        tryingAddress=null;
        tryingDevice=null;
    }

    /**
     * 清除重连任务,断开连接
     *
     * Clear reconnect task,close connect
     */
    public void close(){
        // Cancels every pending try and check message and forgets both targets, so no further
        // attempt is made until connect is called again.
        if(deviceConnector!=null){
            deviceConnector.close();
            deviceConnector=null;
        }

        tryHandler.reset();
        tryingAddress=null;
        tryingDevice=null;
    }

    /**
     * 连接设备,清除之前的重连任务
     *
     * Connect ble device and clear earlier connect task
     */
    public void connect(BluetoothDevice device){
        if(device==null) throw new NullPointerException("");
        clearConnection();
        // Connectors are shared per address through the cache, so any cached connector for this
        // address is closed here, even one not held in deviceConnector.
        DeviceConnectorCache.closeConnector(device.getAddress());
        tryingDevice=device;
        tryHandler.connectNow();
    }

    /**
     * 如果开启了自动重连,通过地址连接设备会先扫描该设备,然后再发起连接
     *
     * If enable autoreconnect,connect device by address will scan the address
     * device,then connect device
     */
    public void connect(String address){
        // An empty address throws NullPointerException. Without autoReconnect, the address is
        // turned into a device at once and connected without scanning.
        if(TextUtils.isEmpty(address)) throw new NullPointerException("address不允许为空");
        if(autoReconnect){
            clearConnection();
            DeviceConnectorCache.closeConnector(address);
            tryingAddress=address;
            tryHandler.connectNow();
        }else{
            connect(BluetoothLeApp.getBluetoothAdapter().getRemoteDevice(address));
        }
    }

    /**
     * Unregistering the receiver a second time throws IllegalArgumentException, so call this only
     * once per instance.
     */
    public void destory(){
        close();
        if(scanner!=null) {
            scanner.removeScannerListener(this);
        }
        context.unregisterReceiver(stateReceiver);
    }

    /**
     * @return 返回连接的设备 Return connected ble device,else return null
     */
    public BluetoothDevice getBluetoothDevice(){
        if(deviceConnector!=null){
            return deviceConnector.getBluetoothDevice();
        }
        return null;
    }

    /**
     * 获取通道
     * Obtain the characteristic
     * @return 成功则返回Characteristic
     */
    public final BluetoothGattCharacteristic getGattCharacteristic(UUID serviceUUID, UUID
            characteristicUUID){
        if(deviceConnector!=null){
            return deviceConnector.getGattCharacteristic(serviceUUID,characteristicUUID);
        }
        return null;
    }

    /**
     * 获取服务
     * Obtain the service
     */
    public final BluetoothGattService getGattService(UUID serviceUUID){
        if(deviceConnector!=null){
            return deviceConnector.getGattService(serviceUUID);
        }
        return null;
    }

    /**
     * 获取正在重连中的设备地址,null表示没有
     */
    public String getTryingDeviceAddress() {
        // Returns null when the device is ready or no attempt is running; otherwise a pending scan
        // address takes precedence over the device target.
        if(isReady()){
            return null;
        }

        if(isTrying()){
            if(!TextUtils.isEmpty(tryingAddress)){
                return tryingAddress;
            }else if(tryingDevice!=null){
                return tryingDevice.getAddress();
            }
        }
        return null;
    }

    /**
     * 获取连接状态
     * Obtain the connect status,true means you could send command to ble device.
     *
     * @return 返回true表示就绪 Return true means ble device are ready
     */
    public boolean isReady(){
        return deviceConnector!=null&&deviceConnector.isReady();
    }

    /**
     * 是否正在重连中
     */
    public boolean isTrying() {
        // True from a MSG_TRY handled with Bluetooth on until the next scheduleTry or reset; a try
        // skipped because Bluetooth is off leaves it unchanged.
        return tryHandler.trying;
    }

    /**
     * 是否发起回调,内容分类见{@link DeviceConnector#needCallback(int,boolean)}
     *
     * Whether to callback a message type
     * @param type 回调类型,type范围0-5 The Callback type, integers range 0 to 5
     * @param callback true表示允许回调,否则取消回调 Ture if need callback
     *                 message,otherwise cancel callback
     */
    public void needCallback(int type, boolean callback) {
        // Indexes outside 0–5 are ignored without error. The flags are copied to a connector only
        // when handleMessage creates a new one, so changing them after a connection exists does
        // not affect the current connector.
        if(type>=0&&type<=5){
            callbackEnabled[type]=callback;
        }
    }

    @Override
    public void onScan(ScanDeviceWrapper scanDevice) {
        // Only relevant while searching for an address; the match uses String.equals, so the
        // address must be given in the same letter case that BluetoothDevice reports.
        if(TextUtils.isEmpty(tryingAddress)) return;
        BluetoothDevice device=scanDevice.getDevice();
        if(device!=null){
            if(!device.getAddress().equals(tryingAddress)) return;
            // The found device is kept, and the scan is stopped so that onStop can connect to it.
            tryingDevice=device;
            if(scanner!=null)
                scanner.stop();
        }
    }

    @Override
    public void onStop() {
        // onStop either retries the search with a backoff delay when nothing matched, or clears
        // the address so handleMessage takes the direct-device branch, then connects at once.
        // connectNow resets tryCount, so the found device gets a fresh count of three direct
        // attempts.
        if(TextUtils.isEmpty(tryingAddress)) return;
        if(tryingDevice==null){
            tryHandler.scheduleTry();
        }else {
            tryingAddress=null;
            tryHandler.connectNow();
        }
    }

    /**
     * 读取服务通道值
     * @param characteristic 通道
     * @return 返回操作结果
     */
    @Deprecated
    public final int readCharacteristic(BluetoothGattCharacteristic characteristic){
        if(deviceConnector!=null){
            return deviceConnector.readCharacteristic(characteristic);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * 重置尝试次数和计划
     */
    public void resetTryTimes(){
        // Zeroes the count and posts a check in 15 s, which reconnects unless the connector is
        // CONNECTED or SERVICES_DISCOVERED; messages that are already pending are left in place.
        tryHandler.tryCount=0;
        tryHandler.scheduleCheck(15000);
    }

    /**
     * 发送Command到BLE
     * @param command the command
     * @return 成功返回true;否则返回false
     */
    public boolean sendCommand(Command command){
        return deviceConnector!=null&&deviceConnector.sendCommand(command);
    }

    /**
     * 发送Command到BLE,并且直到命令结束之前,都将阻塞当前线程,最长等待时间为发送命令超时时间
     * @param command 命令
     * @return 返回命令执行结果
     */
    public int sendCommandSync(Command command){
        if(deviceConnector!=null){
            return deviceConnector.sendCommandSync(command);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * 连接状态回调监听器
     * Set callback listener
     */
    public void setOnConnectListener(OnConnectListener onConnectListener) {
        this.onConnectListener=onConnectListener;
    }

    /**
     * 命令结果回调监听器
     * Register command finished listener
     */
    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * 设置重连策略
     * Set reconnect strategy
     */
    public void setTryTimeStrategy(TryTimeStrategy tryTimeStrategy) {
        this.tryTimeStrategy = tryTimeStrategy;
    }

    /**
     * 中断命令
     */
    public void terminateCommandSend() {
        if(deviceConnector!=null){
            deviceConnector.terminateCommandSend();
        }
    }

    /**
     * 是否进入重连阶段
     */
    public boolean waitTrying() {
        // tryCount only goes above zero once a MSG_TRY has run with Bluetooth on since the last
        // reset.
        return tryHandler.tryCount>0;
    }

    /**
     * 写服务通道值
     * @param characteristic 通道
     * @param values 新值
     * @return 返回操作结果
     */
    @Deprecated
    public final int writeCharacteristic(BluetoothGattCharacteristic characteristic,byte[] values){
        if(deviceConnector!=null){
            return deviceConnector.writeCharacteristic(characteristic,values);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * 回调监听器
     */
    private OnConnectListener onConnectListener;

    /**
     * One flag per callback type 0–5, all on by default; their order matches the index passed to
     * needCallback.
     */
    private boolean[] callbackEnabled=new boolean[]{
        true,
        true,
        true,
        true,
        true,
        true
    };

    /**
     * 连接状态监听,转发到调用者
     */
    private OnConnectListener deviceConnectListener=new OnConnectListener() {

        @Override
        public void onConnectFailed(ConnectError error) {
            if(onConnectListener!=null) {
                onConnectListener.onConnectFailed(error);
            }

            // Failures are forwarded first; then the next attempt is delayed according to the
            // current tryCount.
            tryHandler.scheduleTry();
        }

        @Override
        public void onConnectStateChanged(ConnectState newState, boolean requestClose,
                                          boolean autoReconnect) {
            if(onConnectListener!=null) {
                onConnectListener.onConnectStateChanged(newState, requestClose, autoReconnect);
            }
        }

    };

    /**
     * 重连策略,0-3次间隔1秒,3-10次间隔1分钟,10-30次间隔为次数乘10秒,大于30次10分钟
     */
    private TryTimeStrategy tryTimeStrategy=new TryTimeStrategy() {
        // Worked values by tryCount: 0–3 give 1000 ms, 4–10 give 60000 ms, 11–30 give
        // tryCount×10000 ms (11 gives 110000, 30 gives 300000), and 31 or more give 600000 ms.
        @Override
        public int nextTryTimes(int tryTimes) {
            if(tryTimes<=3){
                return 1000;
            }else if(tryTimes<=10){
                return 60*1000;
            }else if(tryTimes<=30){
                return tryTimes*1000*10;
            }else {
                return 10*60*1000;
            }
        }
    };

    /**
     * Written on the handler thread and read by the public methods, which may run on other
     * threads.
     */
    private volatile DeviceConnector deviceConnector;
    private BluetoothDevice tryingDevice;
    private String tryingAddress;

    private Context context;
    private volatile OnOperationListener onOperationListener;

    private DeviceScanner scanner;

    private TryHandler tryHandler;

    private class TryHandler extends Handler {
        private static final int MSG_TRY=1;
        private static final int MSG_CHECK_CONNECT=2;

        private int tryCount;
        private boolean trying=false;

        public void connectNow() {
            // Dropping all pending messages first ensures that only one MSG_TRY is queued.
            reset();
            sendEmptyMessage(MSG_TRY);
        }

        /**
         * Earlier check messages are not removed here; duplicates are cleared when the first one
         * is handled.
         */
        public void scheduleCheck(long delayMillis){
            sendEmptyMessageDelayed(MSG_CHECK_CONNECT,delayMillis);
        }

        public void scheduleTry(){
            trying=false;
            // All pending tries and checks are dropped before the single delayed try is posted, so
            // repeated failures never stack up timers.
            removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(MSG_TRY,tryTimeStrategy.nextTryTimes(tryCount));
        }

        public void reset(){
            removeCallbacksAndMessages(null);
            tryCount=0;
            trying=false;
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==MSG_TRY){
                // An attempt is starting now, so any pending check is no longer needed.
                removeMessages(MSG_CHECK_CONNECT);
                //先判断蓝牙是否已经打开
                if(!BluetoothLeApp.isBluetoothOn()){
                    return;
                }

                tryCount++;
                trying=true;

                // Example: on the fourth direct attempt (tryCount 4) with autoReconnect, the
                // target becomes the address, and this same message goes down the scan branch.
                if(tryingDevice!=null&&tryCount>3){
                    if(autoReconnect){
                        tryingAddress=tryingDevice.getAddress();
                        tryingDevice=null;
                    }
                }
                if(tryingDevice!=null){
                    // A connector already bound to the same address is reused; it is only closed
                    // and reconnected, keeping its listeners.
                    boolean newConnector=true;
                    if(deviceConnector!=null){
                        BluetoothDevice deviceConnectingDevice=deviceConnector
                                .getBluetoothDevice();
                        if(deviceConnectingDevice!=null&&
                                deviceConnectingDevice.getAddress().equals(tryingDevice.getAddress
                                        ())){
                            newConnector=false;
                        }
                    }

                    if(newConnector){
                        if(deviceConnector!=null){
                            deviceConnector.setOnOperationListener(null);
                            deviceConnector.setOnConnectListener(null);
                            deviceConnector.close();
                        }
                        // The cache may hand back a connector created earlier for this address;
                        // the callback flags and both listeners are reapplied so it reports to
                        // this object.
                        deviceConnector=DeviceConnectorCache.getConnector(context, tryingDevice);
                        for (int i=0;i<callbackEnabled.length;i++){
                            deviceConnector.needCallback(i,callbackEnabled[i]);
                        }
                        deviceConnector.setOnConnectListener(deviceConnectListener);
                        deviceConnector.setOnOperationListener(onOperationListener);
                    }else {
                        deviceConnector.close();
                    }
                    // Both branches start the connection through connectDelayed(500) on the chosen
                    // connector.
                    deviceConnector.connectDelayed(500);
                }else {
                    // With neither a device nor an address there is nothing to try, so the loop
                    // stops here.
                    if(TextUtils.isEmpty(tryingAddress)){
                        trying=false;
                        return;
                    }
                    boolean scanStarted=false;
                    // A scan that is already running also leaves scanStarted false, so that case
                    // too falls back to the 15 s check.
                    if(scanner!=null&&!scanner.isScanning()) {
                        scanStarted=scanner.start();
                    }
                    if(!scanStarted){
                        if(BluetoothLeApp.isDebugEnable()){
                            Log.e(LOG_TAG,"Start scan failed,delayStart(15s)");
                        }

                        scheduleCheck(15000L);
                    }

                }
            }else if(msg.what==MSG_CHECK_CONNECT){
                removeMessages(MSG_CHECK_CONNECT);
                //已连接或已发现服务时不再重新发起连接
                //Do not start a new connect if already connected
                if(deviceConnector!=null){
                    ConnectState connectState=deviceConnector.getConnectState();
                    // A check only reconnects when the connector is missing or in a state other
                    // than CONNECTED or SERVICES_DISCOVERED.
                    if(connectState==ConnectState.CONNECTED||connectState==ConnectState
                            .SERVICES_DISCOVERED){
                        return;
                    }
                }

                connectNow();
            }
        }
    }

}

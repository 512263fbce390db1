/*
 * Adds bounded retries on top of GattCommandConnector's connect and discovery callbacks. A failed
 * connect is retried every 2.5 s and a failed discovery every 500 ms until their counters reach
 * maxTryConnect or maxTryDiscover; after that the listener receives onConnectFailed with
 * CONNECT_ERROR or SERVICES_ERROR. Reaching CONNECTED starts service discovery after 200 ms, and a
 * disconnect with reason false schedules a reconnect after 1 s. While BluetoothLeApp reports a
 * restart, failures are reported at once as UNSTABLE_ERROR.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;

/**
 * 单个设备连接器
 * Single device connector
 */
public class DeviceConnector extends GattCommandConnector{

    /**
     * With 3, a connect gets three retries: the counter goes 0→1→2→3 over the first three
     * failures, and the fourth failure is reported.
     */
    private static final int DEFAULT_MAX_TRY_CONNECT=3;
    private static final int DEFAULT_MAX_TRY_DISCOVER=3;

    private int maxTryConnect=DEFAULT_MAX_TRY_CONNECT;
    private int maxTryDiscover=DEFAULT_MAX_TRY_DISCOVER;

    private int connectTryCount;
    private int discoverTryCount;

    /**
     * @param device 连接设备 Target device
     */
    public DeviceConnector(Context context,BluetoothDevice device) {
        super(context,device);
    }

    /**
     * 设置最大尝试连接BLE次数,0或负数表示不重连
     */
    public void setMaxTryConnect(int maxTryConnect) {
        this.maxTryConnect=maxTryConnect;
    }

    /**
     * 设置最大尝试发现BLE服务次数,0或负数表示不重试
     */
    public void setMaxTryDiscover(int maxTryDiscover) {
        this.maxTryDiscover=maxTryDiscover;
    }

    /**
     * 连接状态监听器
     *
     * @param connectListener The OnConnectListener instance that you want to add.
     */
    public void setOnConnectListener(OnConnectListener connectListener) {
        this.connectListener=connectListener;
    }

    /**
     * 通知连接失败
     * Notify the connect fail
     *
     * @param error 连接失败错误信息
     */
    private void notifyConnectFailed(ConnectError error){
        // The counts are reset on every reported failure, so the next connect starts with a fresh
        // retry budget.
        connectTryCount=0;
        discoverTryCount=0;
        if(connectListener!=null){
            connectListener.onConnectFailed(error);
        }
    }

    /**
     * 通知连接状态改变
     * Notify the connect state change
     *
     * @param newState 新状态 New connect state
     * @param reason 改变原因 Change reason
     */
    private void notifyConnectStateChanged(ConnectState newState,boolean reason,
                                             boolean autoReconnect){
        if(connectListener!=null){
            connectListener.onConnectStateChanged(newState,reason,autoReconnect);
        }
    }

    @Override
    protected final void onConnectFailed() {
        // The superclass handler runs before any retry is decided.
        super.onConnectFailed();
        //未达到最大尝试连接次数则延时重连
        ConnectError error;
        if(BluetoothLeApp.isRestarting()){
            error=ConnectError.UNSTABLE_ERROR;
        }else {
            if (connectTryCount < maxTryConnect) {
                connectTryCount++;
                connectDelayed(2500);
                return;
            }
            error = ConnectError.CONNECT_ERROR;
        }
        notifyConnectFailed(error);
    }

    @Override
    protected final void onConnectStateChanged(ConnectState newState,boolean reason) {
        super.onConnectStateChanged(newState,reason);
        boolean autoReconnect=false;
        if(newState==ConnectState.CONNECTED){
            connectTryCount=0;
            // Service discovery starts 200 ms after the connection comes up; its retries are then
            // handled in onDiscoverServicesFailed.
            discoverServicesDelayed(200);
        }else if(newState==ConnectState.SERVICES_DISCOVERED){
            discoverTryCount=0;
        }else if (newState==ConnectState.DISCONNECTED){
            // reason is passed on as the listener's requestClose flag. When it is false, a
            // reconnect is scheduled only if Bluetooth is on and not restarting; when it is true,
            // both counters are cleared.
            if(!reason){
                if(!BluetoothLeApp.isRestarting()&&BluetoothLeApp.isBluetoothOn()){
                    if(maxTryConnect>0) {
                        autoReconnect = true;
                        connectDelayed(1000);
                    }
                }
            }else {
                connectTryCount=0;
                discoverTryCount=0;
            }
        }
        // autoReconnect tells the listener whether a 1 s reconnect was just scheduled.
        notifyConnectStateChanged(newState,reason,autoReconnect);
    }

    @Override
    protected final void onDiscoverServicesFailed() {
        //未达到最大尝试发现服务次数则延时重试
        ConnectError error;
        if(BluetoothLeApp.isRestarting()){
            error=ConnectError.UNSTABLE_ERROR;
        }else {
            // With the default of 3, discovery gets three retries 500 ms apart before
            // SERVICES_ERROR is reported.
            if(discoverTryCount<maxTryDiscover){
                discoverTryCount++;
                discoverServicesDelayed(500);
                return;
            }
            error=ConnectError.SERVICES_ERROR;
        }
        notifyConnectFailed(error);
    }

    private OnConnectListener connectListener;

}

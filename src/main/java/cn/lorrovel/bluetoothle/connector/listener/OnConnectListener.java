package cn.lorrovel.bluetoothle.connector.listener;

import cn.lorrovel.bluetoothle.connector.ConnectError;
import cn.lorrovel.bluetoothle.connector.ConnectState;

/**
 * 连接状态回调
 * Connect state listener
 */
public interface OnConnectListener {
    /**
     * 连接失败(已用完重试次数)
     */
    void onConnectFailed(ConnectError error);

    /**
     * @param newState      新状态
     * @param closedByUser  DISCONNECTED时是否由用户关闭
     * @param autoReconnect DISCONNECTED后是否自动重连
     */
    void onConnectStateChanged(ConnectState newState, boolean closedByUser, boolean autoReconnect);
}

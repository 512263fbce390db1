package cn.lorrovel.bluetoothle.connector;

/**
 * 连接状态
 * Connect state, with the code reported to the debug view (0-3)
 */
public enum ConnectState {
    DISCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2),
    SERVICES_DISCOVERED(3);

    private final int code;

    ConnectState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

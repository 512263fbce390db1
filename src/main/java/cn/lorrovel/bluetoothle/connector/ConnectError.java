package cn.lorrovel.bluetoothle.connector;

/**
 * 连接失败原因
 * Why a connect failed after its retries
 */
public enum ConnectError {
    /** 连接失败 */
    CONNECT_ERROR,
    /** 发现服务失败 */
    SERVICES_ERROR,
    /** 蓝牙正在重启 */
    UNSTABLE_ERROR
}

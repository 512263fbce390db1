package cn.lorrovel.htwatch.comm.impl.transportlayer;

/**
 * Common lifecycle for the sender and receiver, which are driven by the connect and disconnect
 * events of TransportLayer.
 */
public interface TransportLayerController {
    /**
     * 连接设备的回调
     */
    void onConnect();

    /**
     * 与设备失去连接的回调
     */
    void onDisconnect();

    /**
     * 处理数据包
     *
     * @param data 包的数据
     */
    boolean processPacketData(byte[] data);


    /**
     * 释放资源
     */
    void onDestroy();
}

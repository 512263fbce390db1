package cn.lorrovel.htwatch.comm.impl.transportlayer;

/**
 * 最内层的传输层的接口回调。
 */
public class TransportLayerCallback {

    /**
     * 成功连接设备的回调
     */
    public void onConnect() {

    }

    /**
     * 设备失去连接的回调
     */
    public void onDisconnect(boolean isInitialize, boolean isCloseNormal) {

    }

    /**
     * 连接指定的设备失败的回调
     */
    public void onConnectFailed() {

    }

    /**
     * 收到设备通过数据包方式回复数据之后的回调
     *
     * @param data 收到的原始数据
     */
    public void onPacketDataReceive(byte[] data) {

    }

    /**
     * 发送数据时，对方已正确处理或未有能力处理的回调。
     *
     * @param success 数据是否已正确处理，或能够正确接收。
     * @param data    发送的原始数据
     */
    public void onPacketDataSend(boolean success, byte[] data) {

    }

    /**
     * 收到设备发送的信息之后的回调(在直接传输模式中使用，不再添加包。)
     *
     * @param data 收到的包的数据
     */
    public void onDirectDataReceive(byte[] data) {

    }

    /**
     * Carries the device name read through getDeviceName.
     */
    public void onNameReceive(String name) {

    }

}

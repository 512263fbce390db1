package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * AppLayerInterceptor 应用层数据拦截器
 */

public interface AppLayerInterceptor {

    /**
     * 连接时被回调
     */
    void onConnect();

    /**
     * 断开连接时被回调
     */
    void onDisconnect();

    /**
     * 在发送包数据时被回调
     *
     * @param isPacket 是否是包对象 决定是发送包还是发送数据，true:发包对象，false:发数据
     */
    boolean onPacketDataSend(boolean isPacket, CmdPacket cmdPacket, KeyPacket data);

    /**
     * 在接收到数据包时被调用
     */
    boolean onPacketDataReceive(CmdPacket cmdPacket, KeyPacket packet);
}

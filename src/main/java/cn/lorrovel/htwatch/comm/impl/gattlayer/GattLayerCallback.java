package cn.lorrovel.htwatch.comm.impl.gattlayer;

/**
 * GattLayer的事件回调，默认实现为空。
 */
public abstract class GattLayerCallback {
	/**
	 * 成功连接设备的回调
	 */
	public void onConnect() {

	}

	/**
	 * 与设备失去连接的回调
	 */
	public void onDisconnect(boolean isInitialize, boolean isCloseNormal) {

	}

	/**
	 * 非直接传输模式下收到设备发送的信息之后的回调
	 *
	 * @param data 收到的数据
	 */
	public void onPacketDataReceive(byte[] data) {

	}

	/**
	 * 收到设备发送的信息之后的回调(在直接传输模式中使用，不再添加包。)
	 *
	 * @param data 收到的包的数据
	 */
	public void onDirectDataReceive(byte[] data) {

	}

	/**
	 * Called with the value read from the name characteristic after getDeviceName.
	 */
	public void onNameReceive(String name) {

	}

	/**
	 * 连接指定的设备失败的回调
	 */
	public void onConnectFailed() {

	}
}

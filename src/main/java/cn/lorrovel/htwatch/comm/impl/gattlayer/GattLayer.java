/*
 * Keeps the BLE link to one watch through an AutoDeviceConnector, which reports connection
 * changes, GATT results and retry timing back to this object. A link counts as connected only
 * after a PrepareThread has checked the vendor service and enabled notifications on the notify
 * characteristic. SERVICES_DISCOVERED starts that thread, and when it succeeds isConnected is set
 * and GattLayerCallback.onConnect runs. Notifications go to the packet or direct callback
 * according to mDirectReceiveMode, and writes and reads go out as blocking sendCommandSync calls.
 * isConnected, isPreparing and mDirectReceiveMode are guarded by this object's monitor, and
 * resetStatus clears all three on connect, close and disconnect.
 */
package cn.lorrovel.htwatch.comm.impl.gattlayer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.AutoDeviceConnector;
import cn.lorrovel.bluetoothle.connector.Command;
import cn.lorrovel.bluetoothle.connector.ConnectError;
import cn.lorrovel.bluetoothle.connector.ConnectState;
import cn.lorrovel.bluetoothle.connector.TryTimeStrategy;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;
import cn.lorrovel.htwatch.DebugFloatView;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.BytesUtil;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class GattLayer implements OnConnectListener, OnOperationListener, TryTimeStrategy {
	private static final String TAG = GattLayer.class.getSimpleName();
	private static final boolean D = true;

	/**
	 * 本程序中使用的唯一一个蓝牙服务UUID,这个UUID可以代表本机所实现的服务集合，
	 * 获取服务列表函数返回的结果中，必定有这个UUID。
	 */
	private static final UUID SERVICE_UUID = UUID
			.fromString("000001ff-3c17-d293-8e48-14fe2e4da212");
	/**
	 * 为手环提供的接收特征UUID。
	 */
	private static final UUID WRITE_CHARACTERISTIC_UUID = UUID
			.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
	/**
	 * 为手环提供的发送特征UUID。
	 */
	private static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID
			.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
	/**
	 * 为手环提供的名称特征UUID。
	 */
	private static final UUID NAME_CHARACTERISTIC_UUID = UUID
			.fromString("0000ff04-0000-1000-8000-00805f9b34fb");

	private GattLayerCallback mCallback;
	private AutoDeviceConnector mDeviceConnector;
	/**
	 * Becomes true only when enabling notifications succeeded during preparation, and
	 * isConnected() also requires mDeviceConnector.isReady().
	 */
	private boolean isConnected = false;
	/**
	 * Default preferences, keyed by device address without colons, marking devices that finished
	 * preparation at least once.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * True from SERVICES_DISCOVERED until resetStatus; PrepareThread checks it before and after
	 * its blocking call, so work from a link that has since dropped is discarded.
	 */
	private boolean isPreparing = false;

	public GattLayer(Context context, GattLayerCallback callback) {
		mCallback = callback;
		mDeviceConnector = new AutoDeviceConnector(context, true);
		mDeviceConnector.setOnConnectListener(this);
		mDeviceConnector.setOnOperationListener(this);
		mDeviceConnector.setTryTimeStrategy(this);
		mDeviceConnector.needCallback(1, false);
		mDeviceConnector.needCallback(2, false);
		mDeviceConnector.needCallback(3, false);
		mDeviceConnector.needCallback(5, false);
		// setPin and setPairingConfirmation used by mReceiver need API 19, so the receiver is
		// registered only from KitKat on, and at the highest priority.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST");
			intentFilter.setPriority(Integer.MAX_VALUE);
			context.registerReceiver(mReceiver, intentFilter);
		}
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 连接指定MAC地址的设备
	 *
	 * @param address 指定的MAC地址
	 */
	public void connect(String address) {
		// Clears flags left from any previous link, direct receive mode included, before the new
		// attempt starts.
		resetStatus();
		mDeviceConnector.connect(address);
	}

	public void reconnect(String address) {
		// While the connector is still retrying, only its retry count is reset instead of starting
		// a new connection, and address is unused on that path.
		if (mDeviceConnector != null && mDeviceConnector.isTrying()) {
			mDeviceConnector.resetTryTimes();
		} else {
			connect(address);
		}
	}

	public void connect(BluetoothDevice bluetoothDevice) {
		resetStatus();
		mDeviceConnector.connect(bluetoothDevice);
	}

	/**
	 * 关闭设备的链接，同时也是取消试图再次重连设备
	 */
	public void close() {
		// Flags are cleared before closing, so a PrepareThread still running skips reporting its
		// result.
		resetStatus();
		mDeviceConnector.close();
	}

	public boolean isConnected() {
		boolean connected;
		synchronized (this) {
			connected = isConnected;
		}
		return connected && mDeviceConnector.isReady();
	}

	private void resetStatus() {
		synchronized (this) {
			isConnected = false;
			isPreparing = false;
			mDirectReceiveMode = false;
		}
	}

	private boolean mDirectReceiveMode = false;

	public void setDirectReceiveMode(boolean on) {
		synchronized (this) {
			mDirectReceiveMode = on;
		}
	}

	/**
	 * 连接状态改变的回调方法
	 */
	@Override
	public void onConnectStateChanged(ConnectState newState, boolean isNormal, boolean isOldDevice) {
		if (newState == ConnectState.DISCONNECTED) {
			// Clearing isPreparing here also makes an in-flight PrepareThread drop its result.
			resetStatus();
			mCallback.onDisconnect(isNormal, isOldDevice);
		} else if (newState == ConnectState.SERVICES_DISCOVERED) {
			synchronized (this) {
				isPreparing = true;
			}
			// Preparation makes blocking sendCommandSync calls, so it runs on its own thread
			// instead of inside this callback.
			new PrepareThread().start();
		}
		// Every state change, including the two handled above, is also sent to the debug view as
		// its code.
		DebugFloatView.broadcastBleStatus(newState.getCode());
	}

	@Override
	public void onConnectFailed(ConnectError error) {
		mCallback.onConnectFailed();
		DebugFloatView.broadcastBleStatus(DebugFloatView.CONNECT_FAILED);
	}

	@Override
	public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
		if (characteristic.getUuid().equals(NAME_CHARACTERISTIC_UUID)) {
			// Delivers the read result requested by getDeviceName, decoded as a string from offset
			// 0.
			String name = characteristic.getStringValue(0);
			mCallback.onNameReceive(name);
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {

	}

	/**
	 * 收到设备发送的信息之后的回调
	 *
	 * @param characteristic 发送数据的源特征
	 * @param value          返回的数据
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic,
	                                    byte[] value) {
		if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID)) {
			Log.e(TAG, "Receive Data:" + BytesUtil.byte2HexStr(value));
			boolean directReceiveMode;
			// Read under the same monitor as setDirectReceiveMode, so a switch made on another
			// thread is seen by the next notification.
			synchronized (GattLayer.this) {
				directReceiveMode = mDirectReceiveMode;
			}
			if (directReceiveMode) {
				mCallback.onDirectDataReceive(value);
			} else {
				mCallback.onPacketDataReceive(value);
			}
		}
	}

	@Override
	public void onDescriptorRead(BluetoothGattDescriptor descriptor) {

	}

	@Override
	public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {

	}

	@Override
	public void onCommandResult(int code, Command command) {

	}

	/**
	 * Writes name.getBytes(), which uses the platform default charset, to the name characteristic,
	 * and returns true only for GATT_SUCCESS.
	 */
	public boolean setDeviceName(String name) {
		if (!isConnected()) {
			return false;
		}
		Command command = new Command(Command.WRITE_CHARACTERISTIC, SERVICE_UUID,
				NAME_CHARACTERISTIC_UUID, name.getBytes());
		return mDeviceConnector.sendCommandSync(command) == AutoDeviceConnector.GATT_SUCCESS;
	}

	/**
	 * Only tells whether the read request succeeded; the name itself arrives later in
	 * onCharacteristicRead and is handed to onNameReceive.
	 */
	public boolean getDeviceName() {
		if (!isConnected()) {
			return false;
		}
		Command command = new Command(Command.READ_CHARACTERISTIC, SERVICE_UUID,
				NAME_CHARACTERISTIC_UUID, null);
		return mDeviceConnector.sendCommandSync(command) == AutoDeviceConnector.GATT_SUCCESS;
	}

	/**
	 * Raw write to the write characteristic, used alike for framed packets, direct data and
	 * acknowledgement frames.
	 */
	public boolean sendPacketData(byte[] data) {
		if (!isConnected()) {
			return false;
		}
		Log.e(TAG, "Send Data:" + BytesUtil.byte2HexStr(data));
		Command command = new Command(Command.WRITE_CHARACTERISTIC, SERVICE_UUID,
				WRITE_CHARACTERISTIC_UUID, data);
		return mDeviceConnector.sendCommandSync(command) == AutoDeviceConnector.GATT_SUCCESS;
	}

	public void terminateCommandSend() {
		mDeviceConnector.terminateCommandSend();
	}

	private class PrepareThread extends Thread {
		@Override
		public void run() {
			// Locks the outer GattLayer, the monitor resetStatus uses, so a disconnect or close
			// that already cleared isPreparing is seen here.
			synchronized (GattLayer.this) {
				if (!isPreparing) {
					return;
				}
			}
			BluetoothDevice bluetoothDevice = mDeviceConnector.getBluetoothDevice();
			String lastAddress = bluetoothDevice != null ? bluetoothDevice.getAddress()
					.replaceAll(":", "") : null;
			BluetoothGattService service = mDeviceConnector.getGattService(SERVICE_UUID);
			BluetoothGattCharacteristic line = null;
			BluetoothGattCharacteristic name = null;
			if (service != null) {
				line = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
				name = service.getCharacteristic(NAME_CHARACTERISTIC_UUID);
			}
			boolean failed = false;
			// A missing address, service, write characteristic or name characteristic ends the
			// attempt: the link is closed and the failure is shown in the debug view.
			if (TextUtils.isEmpty(lastAddress) || service == null || line == null || name == null) {
				close();
				failed = true;
				DebugFloatView.broadcastBleStatus(DebugFloatView.SERVICE_ERROR);
			} else {
				Command cmd = new Command(Command.ENABLE_NOTIFY, SERVICE_UUID,
						NOTIFY_CHARACTERISTIC_UUID, null);
				int result = mDeviceConnector.sendCommandSync(cmd);
				// Re-checked under the lock because a disconnect or close during the blocking
				// enable call clears isPreparing, and then neither onConnect nor close runs.
				synchronized (GattLayer.this) {
					if (isPreparing) {
						if (result == AutoDeviceConnector.GATT_SUCCESS) {
							isConnected = true;
							mCallback.onConnect();
						} else if (result != AutoDeviceConnector.GATT_DISCONNECT) {
							close();
							failed = true;
							DebugFloatView.broadcastBleStatus(DebugFloatView.NOTIFY_ERROR);
						}
					}
				}
			}
			// On success the address is marked in preferences; on failure only an address marked
			// earlier triggers BluetoothLeApp.restartBluetooth, so a device that never finished
			// setup causes no restart.
			if (!TextUtils.isEmpty(lastAddress)) {
				if (!failed) {
					mSharedPreferences.edit().putBoolean(lastAddress, true).apply();
				} else if (mSharedPreferences.getBoolean(lastAddress, false)) {
					BluetoothLeApp.restartBluetooth();
				}
			}
		}
	}

	@Override
	public int nextTryTimes(int times) {
		if (AppLifeCycle.isForeground()) {
			return 1000; //1秒
		}
		if (times <= 3) {
			return 1000; //1秒
		} else if (times <= 10) {
			return 60 * 1000; //60秒
		} else if (times <= 30) {
			return times * 1000 * 10; //次数*10秒
		} else {
			return 60 * 10 * 1000; //10分钟
		}
	}

	/**
	 * 获取当前的设备连接的MAC地址
	 */
	public String getConnectAddress() {
		// Returns the colon-separated address from BluetoothDevice, and only while isConnected()
		// holds.
		if (isConnected()) {
			BluetoothDevice bluetoothDevice = mDeviceConnector.getBluetoothDevice();
			if (bluetoothDevice != null) {
				return bluetoothDevice.getAddress();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Answers pairing requests for the device the connector currently holds: the key from the
	 * intent is set as a decimal PIN and the pairing is confirmed. Requests for any other device
	 * are ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
				if (mDeviceConnector == null) {
					return;
				}
				if (mDeviceConnector.getBluetoothDevice() == null) {
					return;
				}
				BluetoothDevice bluetoothDevice = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (bluetoothDevice == null) {
					return;
				}
				if (!bluetoothDevice.getAddress().equals(
						mDeviceConnector.getBluetoothDevice().getAddress())) {
					return;
				}
				int pin = 0;
				// When the key extra is absent the default 0 remains, so the PIN becomes "0".
				pin = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", pin);
				byte[] pinBytes = null;
				try {
					pinBytes = String.valueOf(pin).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (pinBytes != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					bluetoothDevice.setPin(pinBytes);
					// setPairingConfirmation needs a privileged permission and can throw; the
					// exception is printed and the PIN set above stays in place.
					try {
						bluetoothDevice.setPairingConfirmation(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
}

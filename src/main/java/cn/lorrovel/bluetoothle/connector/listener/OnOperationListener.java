package cn.lorrovel.bluetoothle.connector.listener;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import cn.lorrovel.bluetoothle.connector.Command;

/**
 * GATT操作回调
 * Results of GATT operations and values the device sends
 */
public interface OnOperationListener {
    void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    /**
     * 设备通知的数据
     * A notification from the device
     */
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);

    void onDescriptorRead(BluetoothGattDescriptor descriptor);

    void onDescriptorWrite(BluetoothGattDescriptor descriptor);

    /**
     * @param code    0 成功,否则为GATT状态或AutoDeviceConnector.GATT_*
     * @param command 完成的命令
     */
    void onCommandResult(int code, Command command);
}

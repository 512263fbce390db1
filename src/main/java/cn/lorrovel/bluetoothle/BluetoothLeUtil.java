/*
 * Reaches two non-public BluetoothGatt members through reflection: the refresh method, which
 * clears the locally cached service list, and the mClientIf field. Each Method or Field is looked
 * up by name once, made accessible and kept in a static field for later calls.
 */
package cn.lorrovel.bluetoothle;

import android.bluetooth.BluetoothGatt;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothLeUtil {

    /**
     * 通道描述符 UUID
     */
    public static final UUID CHARACTERISTIC_NOTIFICATION_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static Method refreshMethod;
    /**
     * 强制刷新BluetoothGatt服务,清除本地缓存的蓝牙服务
     */
    public static void gattRefresh(BluetoothGatt gatt) {
        // If the lookup throws, refreshMethod stays null and the call returns without refreshing;
        // because nothing is cached, the next call tries the lookup again.
        if(refreshMethod==null) {
            try {
                refreshMethod = BluetoothGatt.class.getDeclaredMethod("refresh");
                refreshMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if(refreshMethod==null){
                return;
            }
        }
        try {
            // Errors from the reflective call are printed and swallowed, so the caller gets no
            // sign that the refresh failed.
            refreshMethod.invoke(gatt);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private static Field clientIfField;

    /**
     * 获取clientIf
     * 标识该client，以便客户端寻址
     */
    public static int getClientIf(BluetoothGatt gatt) {
        // A failed lookup leaves clientIfField null and returns -1, and the next call retries the
        // lookup.
        if(clientIfField==null){
            try {
                clientIfField = BluetoothGatt.class.getDeclaredField("mClientIf");
                clientIfField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            if(clientIfField==null){
                return -1;
            }
        }
        try {
            // Any access failure also yields -1, so -1 stands for "no value" on every failure
            // path.
            return clientIfField.getInt(gatt);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return -1;
    }
}

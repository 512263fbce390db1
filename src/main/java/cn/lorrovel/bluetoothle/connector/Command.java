/*
 * Describes one GATT operation to be sent to a connected device: an operation type from the six
 * constants, the service and characteristic UUIDs, an optional descriptor UUID and a byte payload.
 * An id, a chunk size (mtuSize, default 20) and a timeout (default 3000 ms) can be set after
 * construction; the object only holds these values.
 */
package cn.lorrovel.bluetoothle.connector;

import android.support.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public class Command {

    public Command(@CommandType int commandType, UUID serviceUuid, UUID characteristicUuid, byte[]
            values) {
        this.commandType=commandType;
        this.serviceUUID=serviceUuid;
        this.characteristicUUID=characteristicUuid;
        // The array is stored as given, not copied, so later changes to it by the caller are seen
        // by this command.
        this.values=values;
    }

    /**
     * With SOURCE retention, this annotation is dropped at compile time and has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommandType{}

    public static final int READ_CHARACTERISTIC=1;
    public static final int WRITE_CHARACTERISTIC =2;
    public static final int READ_DESCRIPTOR=3;
    public static final int WRITE_DESCRIPTOR =4;
    public static final int ENABLE_NOTIFY=5;
    public static final int DISABLE_NOTIFY =6;

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public int getCommandType() {
        return commandType;
    }

    public UUID getDescriptor() {
        return descriptor;
    }

    public int getId() {
        return commandId;
    }

    public int getMtuSize() {
        return mtuSize;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public int getTimeout() {
        return timeout;
    }

    public byte[] getValues() {
        return values;
    }

    public void setDescriptor(UUID descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * 设置命令ID,方便失败反馈和标识,ID范围从1到2147483647
     *
     * @param id ID,ID范围从1到2147483647
     */
    public void setId(@IntRange(from = 1,to = Integer.MAX_VALUE) int id) {
        // @IntRange is only checked by lint, so 0 and negative values are still stored. An id that
        // is never set keeps its default of 0, which lies outside the documented range.
        this.commandId = id;
    }

    public void setMtuSize(int mtuSize) {
        this.mtuSize = mtuSize;
    }

    /**
     * The 1000–60000 range is likewise only a lint hint; any int is stored.
     */
    public void setTimeout(@IntRange(from = 1000,to = 60000) int timeout) {
        this.timeout = timeout;
    }

    private static final int DEFAULT_TIMEOUT=3000;
    private static final int DEFAULT_MTU_SIZE=20;

    private int commandType;

    private int commandId=0;
    private int mtuSize=DEFAULT_MTU_SIZE;
    private int timeout=DEFAULT_TIMEOUT;

    private UUID serviceUUID;
    private UUID characteristicUUID;
    private UUID descriptor;

    private byte[] values;
}

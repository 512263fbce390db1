package cn.lorrovel.htwatch.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored wrist config of a user: type is the kind of config (see DeviceConfigDao), value its
 * raw bytes as sent to the watch.
 */
@DatabaseTable
public class DeviceConfig {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int userId;

    @DatabaseField
    private int type;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] value;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}

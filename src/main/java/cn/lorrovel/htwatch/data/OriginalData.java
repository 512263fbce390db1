/*
 * A persisted raw sample that can also be handed around as a NetDisplayData. ORMLite maps each
 * annotated field to a column, and the three interface getters expose timeStamp, value and value2
 * as time, main and extra value. Those getters are marked not to serialize, so fastjson output
 * holds only the column fields.
 */
package cn.lorrovel.htwatch.data;

import cn.lorrovel.htwatch.data.net.NetDisplayData;
import cn.lorrovel.htwatch.db.dao.OriginalDataDaoImpl;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One raw sample from the watch, kept in the user's table original_<guestId>. type: 0 step, 1 UV,
 * 2 sleep (value 1 deep, 2 light, 3 awake), 3 heart rate, 4 SpO2, 5 blood pressure (value
 * systolic, value2 diastolic), 6 respiration. flag 1 = summed into the day table, uploadFlag 1 =
 * sent to the server.
 */
@DatabaseTable(daoClass = OriginalDataDaoImpl.class)
public class OriginalData implements NetDisplayData {

    @DatabaseField
    private int flag;

    /**
     * Filled in by the database when the row is created, so an object built in code carries 0
     * until it is inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int timeStamp;

    @DatabaseField
    private int type;

    @DatabaseField
    private int uploadFlag;

    @DatabaseField
    private int value;

    /**
     * Among the listed types, only blood pressure gives this a meaning, as the diastolic value.
     */
    @DatabaseField
    private int value2;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    /**
     * Kept out of JSON so that serializing the object does not add a second copy of timeStamp
     * under the name valueTime; the two getters below are excluded the same way.
     */
    @JSONField(serialize = false)
    @Override
    public int getValueTime() {
        return timeStamp;
    }

    @JSONField(serialize = false)
    @Override
    public int getMainValue() {
        return value;
    }

    @JSONField(serialize = false)
    @Override
    public int getExtraValue() {
        return value2;
    }
}

/*
 * Keeps one account together with its bound watch. It is stored as an ORMLite row of table "user"
 * keyed by guestId, and passed between Android components as a Parcelable. Beyond plain getters
 * and setters, isValid recognises a usable account by its id, and hasDevice tells whether a watch
 * address is kept. Every flag is written and read as one byte. writeToParcel and the Parcel
 * constructor share one fixed field order, so the two must always change together.
 */
package cn.lorrovel.htwatch.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The account and its bound watch, as the server sends it (fastjson) and as table "user" keeps it;
 * the row id is the server's guestId. The flags are the modules the bound watch reports.
 */
@DatabaseTable(tableName = "user")
public class User implements Parcelable {

    /**
     * ORMLite does not generate this key (id = true, not generatedId). The guestId must therefore
     * be set before the row is written, and two objects with the same guestId address the same row
     * in column "id".
     */
    @DatabaseField(id = true, columnName = "id")
    private int guestId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String nickName;

    @DatabaseField
    private String headImg;

    @DatabaseField
    private int sex;

    /**
     * Kept as whatever string it is given; nothing in this class parses or checks its format.
     */
    @DatabaseField
    private String birthDate;

    /**
     * A float, so fractional values survive; the parcel writes it with writeFloat to keep that
     * precision.
     */
    @DatabaseField
    private float height;

    @DatabaseField
    private float weight;

    /**
     * Null or empty means no watch is bound, which is what hasDevice tests.
     */
    @DatabaseField
    private String deviceAddress;

    @DatabaseField
    private String deviceName;

    @DatabaseField
    private String hardwareInfo;

    /**
     * Stored as an int rather than a boolean; this class gives its values no meaning.
     */
    @DatabaseField
    private int wearLeftHand;

    @DatabaseField
    private int pageShow;

    @DatabaseField
    private int systolicNum;

    @DatabaseField
    private int diastolicNum;

    /**
     * An int kept apart from the boolean flagPrivacyTag; this class does not link the two.
     */
    @DatabaseField
    private int privacyTag;

    /**
     * Each flag defaults to false and is stored as its own boolean column; none of them is derived
     * from another field here.
     */
    @DatabaseField
    private boolean flagUV;

    @DatabaseField
    private boolean flagHR;

    @DatabaseField
    private boolean flagOxygen;

    @DatabaseField
    private boolean flagBloodPressure;

    @DatabaseField
    private boolean flagRespiratoryRate;

    @DatabaseField
    private boolean flagWeather;

    @DatabaseField
    private boolean flagStrengthenTest;

    @DatabaseField
    private boolean flagSleepMonitor;

    @DatabaseField
    private boolean flagEcg;

    @DatabaseField
    private boolean flagNewDrinkWater;

    @DatabaseField
    private boolean flagTemperature;

    @DatabaseField
    private boolean flagRun;

    @DatabaseField
    private boolean flagWeChatSport;

    @DatabaseField
    private boolean flagViber;

    @DatabaseField
    private boolean flagNeckHeadset;

    @DatabaseField
    private boolean flagHidePageConfig;

    @DatabaseField
    private boolean flagPrivacyTag;

    /**
     * The public no-argument constructor lets ORMLite and fastjson create an empty User before
     * filling its fields.
     */
    public User() {
    }

    /**
     * A user from the server or the offline user: any guest id above 0.
     */
    public boolean isValid() {
        // Zero, the default of a new User, and any negative id both count as invalid. For example,
        // new User() stays invalid until setGuestId(5) makes it valid.
        return guestId > 0;
    }

    /**
     * True when a watch is bound (its address is kept).
     */
    public boolean hasDevice() {
        // TextUtils.isEmpty treats null and "" alike, so either value means no watch, while a
        // single space still counts as a bound device.
        return !TextUtils.isEmpty(deviceAddress);
    }
    public int getGuestId() {
        return guestId;
    }

    /**
     * Changing the id also changes which table row this object maps to and what isValid returns.
     */
    public void setGuestId(int guestId) {
        this.guestId = guestId;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }
    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Passing null or "" makes hasDevice false; any other string, even one that is not a real
     * address, makes it true.
     */
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public String getHardwareInfo() {
        return hardwareInfo;
    }

    public void setHardwareInfo(String hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }
    public int getWearLeftHand() {
        return wearLeftHand;
    }

    public void setWearLeftHand(int wearLeftHand) {
        this.wearLeftHand = wearLeftHand;
    }
    public int getPageShow() {
        return pageShow;
    }

    public void setPageShow(int pageShow) {
        this.pageShow = pageShow;
    }
    public int getSystolicNum() {
        return systolicNum;
    }

    public void setSystolicNum(int systolicNum) {
        this.systolicNum = systolicNum;
    }
    public int getDiastolicNum() {
        return diastolicNum;
    }

    public void setDiastolicNum(int diastolicNum) {
        this.diastolicNum = diastolicNum;
    }
    public int getPrivacyTag() {
        return privacyTag;
    }

    public void setPrivacyTag(int privacyTag) {
        this.privacyTag = privacyTag;
    }
    public boolean isFlagUV() {
        return flagUV;
    }

    public void setFlagUV(boolean flagUV) {
        this.flagUV = flagUV;
    }
    public boolean isFlagHR() {
        return flagHR;
    }

    public void setFlagHR(boolean flagHR) {
        this.flagHR = flagHR;
    }
    public boolean isFlagOxygen() {
        return flagOxygen;
    }

    public void setFlagOxygen(boolean flagOxygen) {
        this.flagOxygen = flagOxygen;
    }
    public boolean isFlagBloodPressure() {
        return flagBloodPressure;
    }

    public void setFlagBloodPressure(boolean flagBloodPressure) {
        this.flagBloodPressure = flagBloodPressure;
    }
    public boolean isFlagRespiratoryRate() {
        return flagRespiratoryRate;
    }

    public void setFlagRespiratoryRate(boolean flagRespiratoryRate) {
        this.flagRespiratoryRate = flagRespiratoryRate;
    }
    public boolean isFlagWeather() {
        return flagWeather;
    }

    public void setFlagWeather(boolean flagWeather) {
        this.flagWeather = flagWeather;
    }
    public boolean isFlagStrengthenTest() {
        return flagStrengthenTest;
    }

    public void setFlagStrengthenTest(boolean flagStrengthenTest) {
        this.flagStrengthenTest = flagStrengthenTest;
    }
    public boolean isFlagSleepMonitor() {
        return flagSleepMonitor;
    }

    public void setFlagSleepMonitor(boolean flagSleepMonitor) {
        this.flagSleepMonitor = flagSleepMonitor;
    }
    public boolean isFlagEcg() {
        return flagEcg;
    }

    public void setFlagEcg(boolean flagEcg) {
        this.flagEcg = flagEcg;
    }
    public boolean isFlagNewDrinkWater() {
        return flagNewDrinkWater;
    }

    public void setFlagNewDrinkWater(boolean flagNewDrinkWater) {
        this.flagNewDrinkWater = flagNewDrinkWater;
    }
    public boolean isFlagTemperature() {
        return flagTemperature;
    }

    public void setFlagTemperature(boolean flagTemperature) {
        this.flagTemperature = flagTemperature;
    }
    public boolean isFlagRun() {
        return flagRun;
    }

    public void setFlagRun(boolean flagRun) {
        this.flagRun = flagRun;
    }
    public boolean isFlagWeChatSport() {
        return flagWeChatSport;
    }

    public void setFlagWeChatSport(boolean flagWeChatSport) {
        this.flagWeChatSport = flagWeChatSport;
    }
    public boolean isFlagViber() {
        return flagViber;
    }

    public void setFlagViber(boolean flagViber) {
        this.flagViber = flagViber;
    }
    public boolean isFlagNeckHeadset() {
        return flagNeckHeadset;
    }

    public void setFlagNeckHeadset(boolean flagNeckHeadset) {
        this.flagNeckHeadset = flagNeckHeadset;
    }
    public boolean isFlagHidePageConfig() {
        return flagHidePageConfig;
    }

    public void setFlagHidePageConfig(boolean flagHidePageConfig) {
        this.flagHidePageConfig = flagHidePageConfig;
    }
    public boolean isFlagPrivacyTag() {
        return flagPrivacyTag;
    }

    public void setFlagPrivacyTag(boolean flagPrivacyTag) {
        this.flagPrivacyTag = flagPrivacyTag;
    }
    /**
     * Nothing here needs special parcel handling such as file descriptors, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is guestId, then each remaining value field in declaration order, then the 17
        // flags. The Parcel constructor reads the same sequence, so a new field must go at the
        // same place in both.
        dest.writeInt(this.guestId);
        // Parcel's writeString accepts null, so unset strings come back as null rather than as
        // empty strings.
        dest.writeString(this.name);
        dest.writeString(this.nickName);
        dest.writeString(this.headImg);
        dest.writeInt(this.sex);
        dest.writeString(this.birthDate);
        dest.writeFloat(this.height);
        dest.writeFloat(this.weight);
        dest.writeString(this.deviceAddress);
        dest.writeString(this.deviceName);
        dest.writeString(this.hardwareInfo);
        dest.writeInt(this.wearLeftHand);
        dest.writeInt(this.pageShow);
        dest.writeInt(this.systolicNum);
        dest.writeInt(this.diastolicNum);
        dest.writeInt(this.privacyTag);
        // Each flag takes one byte, 1 for true and 0 for false, matching readByte() != 0 on the
        // read side.
        dest.writeByte(this.flagUV ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagHR ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagOxygen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagBloodPressure ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagRespiratoryRate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagWeather ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagStrengthenTest ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagSleepMonitor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagEcg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagNewDrinkWater ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagTemperature ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagRun ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagWeChatSport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagViber ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagNeckHeadset ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagHidePageConfig ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagPrivacyTag ? (byte) 1 : (byte) 0);
    }

    /**
     * Each read must match its write in type and position. One slip shifts every later field:
     * reading height as an int, for example, would misplace weight and all the fields after it.
     */
    protected User(Parcel in) {
        this.guestId = in.readInt();
        this.name = in.readString();
        this.nickName = in.readString();
        this.headImg = in.readString();
        this.sex = in.readInt();
        this.birthDate = in.readString();
        this.height = in.readFloat();
        this.weight = in.readFloat();
        this.deviceAddress = in.readString();
        this.deviceName = in.readString();
        this.hardwareInfo = in.readString();
        this.wearLeftHand = in.readInt();
        this.pageShow = in.readInt();
        this.systolicNum = in.readInt();
        this.diastolicNum = in.readInt();
        this.privacyTag = in.readInt();
        // Any nonzero byte reads back as true, so a flag written as 1 comes back true.
        this.flagUV = in.readByte() != 0;
        this.flagHR = in.readByte() != 0;
        this.flagOxygen = in.readByte() != 0;
        this.flagBloodPressure = in.readByte() != 0;
        this.flagRespiratoryRate = in.readByte() != 0;
        this.flagWeather = in.readByte() != 0;
        this.flagStrengthenTest = in.readByte() != 0;
        this.flagSleepMonitor = in.readByte() != 0;
        this.flagEcg = in.readByte() != 0;
        this.flagNewDrinkWater = in.readByte() != 0;
        this.flagTemperature = in.readByte() != 0;
        this.flagRun = in.readByte() != 0;
        this.flagWeChatSport = in.readByte() != 0;
        this.flagViber = in.readByte() != 0;
        this.flagNeckHeadset = in.readByte() != 0;
        this.flagHidePageConfig = in.readByte() != 0;
        this.flagPrivacyTag = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild User objects and arrays from a
     * Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator expects.
            return new User[size];
        }
    };
}

/*
 * Data holder for a help setting: a guest ID, phone numbers kept as one string, the message text,
 * and an on/off value stored as an int. It is filled and read only through plain accessors.
 */
package cn.lorrovel.htwatch.bean;

public class SeekHelp {
    /**
     * guestId : 1
     * phoneNums : 手机号
     * content : 短信内容
     * isOn : 是否开启
     */

    private int guestId;
    private String phoneNums;
    private String content;
    /**
     * Stored as an int rather than a boolean; this class gives no meaning to particular values, so
     * callers decide what counts as on.
     */
    private int isOn;

    public int getGuestId() {
        return guestId;
    }

    public void setGuestId(int guestId) {
        this.guestId = guestId;
    }

    public String getPhoneNums() {
        return phoneNums;
    }

    public void setPhoneNums(String phoneNums) {
        this.phoneNums = phoneNums;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsOn() {
        return isOn;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }
}

/*
 * Value object for one notice sent to the device: a type code from the constants below plus text
 * content.
 */
package cn.lorrovel.htwatch.ancs;

//vo
public class NoticeContent {

    /**
     * Type codes run from 0x01 to 0x14 without gaps; NLSReceiver relies on 0 not being among them.
     */
    public static final byte PHONE_COMING = 0x01;
    public static final byte PHONE_LISTENED = 0x02;
    public static final byte PHONE_REJECT = 0x03;
    public static final byte MSG = 0x04;
    public static final byte QQ = 0x05;
    public static final byte WECHAT = 0x06;
    public static final byte FACEBOOK = 0x07;
    public static final byte TWITTER = 0x08;
    public static final byte LINKEDIN = 0x09;
    public static final byte INSTAGRAM = 0x0A;
    public static final byte PINTEREST = 0x0B;
    public static final byte WHATAPP = 0x0C;
    public static final byte LINE = 0X0D;
    public static final byte FACEBOOK_MESSENGER = 0X0E;
    public static final byte KAKAO = 0X0F;
    public static final byte OTHERS_APP = 0X10;
    public static final byte SKYPE = 0X11;
    public static final byte EMAIL = 0X12;
    public static final byte TELEGRAM = 0X13;
    public static final byte VIBER = 0X14;

    private byte type;
    /**
     * NLSReceiver sets only type and content, so name stays null on that path.
     */
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

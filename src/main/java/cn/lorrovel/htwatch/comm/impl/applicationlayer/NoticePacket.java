/*
 * Converts between a list of NoticeStatus entries and a flag word in which each known app id owns
 * one bit, from 0x01 up to 0x100000. It also builds the packet for one notification: a 20-byte
 * title field, a two-byte body length, then the body. prepareData and parseData each hold their
 * own copy of the id-to-bit table, so the two copies must be changed together to stay matched.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.htwatch.ancs.NoticeContent;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.utils.BytesUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticePacket {
    private static final String TAG = "NoticePacket";
    /**
     * When true, prepareData and parseData log the packet bytes in hex at error level.
     */
    private static final boolean D = true;

    /**
     * 表示通知状态数据。
     * byte 0 1 2 3
     * flags
     *
     * @param status
     * @return
     */
    public static byte[] prepareData(List<NoticeStatus> status) {
        int nFlags = 0;
        // A null list leaves nFlags at zero, which encodes every notice as off; an empty list
        // reaches the same result because the loop never runs.
        if (status == null || status.size() < 0) {
            //可以为空，表示全关闭
        } else {
            for (int i = 0; i < status.size(); i++) {
                // Only entries with isOpen contribute. Closed entries and ids missing from the
                // switch are ignored, and a repeated id just sets the same bit again. Example:
                // phone and com.whatsapp open give 0x01 | 0x200 = 0x201.
                if (status.get(i).isOpen()) {
                    switch (status.get(i).getId()){
                        case "cn.lorrovel.custom.phone":
                            nFlags = nFlags | 0x01;
                            break;
                        case "cn.lorrovel.custom.msg":
                            nFlags = nFlags | 0x02;
                            break;
                        case "com.tencent.mobileqq":
                            nFlags = nFlags | 0x04;
                            break;
                        case "com.tencent.mm":
                            nFlags = nFlags | 0x08;
                            break;
                        case "com.facebook.katana":
                            nFlags = nFlags | 0x10;
                            break;
                        case "com.twitter.android":
                            nFlags = nFlags | 0x20;
                            break;
                        case "com.linkedin.android":
                            nFlags = nFlags | 0x40;
                            break;
                        case "com.instagram.android":
                            nFlags = nFlags | 0x80;
                            break;
                        case "com.pinterest":
                            nFlags = nFlags | 0x100;
                            break;
                        case "com.whatsapp":
                            nFlags = nFlags | 0x200;
                            break;
                        case "jp.naver.line.android":
                            nFlags = nFlags | 0x400;
                            break;
                        case "com.facebook.orca":
                            nFlags = nFlags | 0x800;
                            break;
                        case "cn.lorrovel.custom.reserve":
                            nFlags = nFlags | 0x1000;
                            break;
                        case "cn.lorrovel.custom.other_apps":
                            nFlags = nFlags | 0x2000;
                            break;
                        case "cn.lorrovel.custom.phone_waring":
                            nFlags = nFlags | 0x4000;
                            break;
                        case "cn.lorrovel.custom.device_waring":
                            nFlags = nFlags | 0x8000;
                            break;
                        case "com.kakao.talk":
                            nFlags = nFlags | 0x10000;
                            break;
                        case "com.skype.raider":
                            nFlags = nFlags | 0x20000;
                            break;
                        case "cn.lorrovel.custom.email":
                            nFlags = nFlags | 0x40000;
                            break;
                        case "org.telegram.messenger":
                            nFlags = nFlags | 0x80000;
                            break;
                        case "com.viber.voip":
                            nFlags = nFlags | 0x100000;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Uses the same true argument to BytesUtil as parseData passes to bytesToInt, so both
        // sides read the bytes in the same order.
        byte[] data = BytesUtil.intToBytes(nFlags, true);

        if (D)
            Log.e(TAG, BytesUtil.byte2HexStr(data));
        return data;
    }


    public static List<NoticeStatus> parseData(byte[] data) {
        // Replies shorter than four bytes return null.
        if (data == null || data.length < 4) {
            return null;
        }
        int nFlgs = BytesUtil.bytesToInt(data, true);

        if (D)
            Log.e(TAG, BytesUtil.byte2HexStr(data));

        // The list always has 21 entries in a fixed order, one per id, using the same ids as
        // prepareData.
        List<NoticeStatus> statusList = new ArrayList<NoticeStatus>();
        addNoticeStatus(statusList, "cn.lorrovel.custom.phone", (nFlgs & 0x01) > 0);
        addNoticeStatus(statusList, "cn.lorrovel.custom.msg", (nFlgs & 0x02) > 0);
        addNoticeStatus(statusList, "com.tencent.mobileqq", (nFlgs & 0x04) > 0);
        addNoticeStatus(statusList, "com.tencent.mm", (nFlgs & 0x08) > 0);
        addNoticeStatus(statusList, "com.facebook.katana", (nFlgs & 0x10) > 0);
        addNoticeStatus(statusList, "com.twitter.android", (nFlgs & 0x20) > 0);
        addNoticeStatus(statusList, "com.linkedin.android", (nFlgs & 0x40) > 0);
        addNoticeStatus(statusList, "com.instagram.android", (nFlgs & 0x80) > 0);
        addNoticeStatus(statusList, "com.pinterest", (nFlgs & 0x100) > 0);
        addNoticeStatus(statusList, "com.whatsapp", (nFlgs & 0x200) > 0);
        addNoticeStatus(statusList, "jp.naver.line.android", (nFlgs & 0x400) > 0);
        addNoticeStatus(statusList, "com.facebook.orca", (nFlgs & 0x800) > 0);
        addNoticeStatus(statusList, "cn.lorrovel.custom.reserve", (nFlgs & 0x1000) > 0);
        // Bit 0x2000 is never read here, so parsing and then sending back the list sets that bit
        // even if the device had it clear.
        addNoticeStatus(statusList, "cn.lorrovel.custom.other_apps", true); //其他应用程序传true
        addNoticeStatus(statusList, "cn.lorrovel.custom.phone_waring", (nFlgs & 0x4000) > 0);
        addNoticeStatus(statusList, "cn.lorrovel.custom.device_waring", (nFlgs & 0x8000) > 0);
        addNoticeStatus(statusList, "com.kakao.talk", (nFlgs & 0x10000) > 0);
        addNoticeStatus(statusList, "com.skype.raider", (nFlgs & 0x20000) > 0);
        addNoticeStatus(statusList, "cn.lorrovel.custom.email", (nFlgs & 0x40000) > 0);
        addNoticeStatus(statusList, "org.telegram.messenger", (nFlgs & 0x80000) > 0);
        addNoticeStatus(statusList, "com.viber.voip", (nFlgs & 0x100000) > 0);

        return statusList;
    }

    /**
     * Each call appends a new NoticeStatus, so the list order follows the order of the calls.
     */
    private static void addNoticeStatus(List<NoticeStatus> statusList, String id, boolean open) {
        NoticeStatus status = new NoticeStatus();
        status.setId(id);
        status.setOpen(open);
        statusList.add(status);
    }

    /**
     * notification must not be null. The result is 22 + bodyLength bytes: bytes 0 to 19 hold the
     * title, bytes 20 and 21 hold the body length, and the body starts at byte 22.
     */
    public static byte[] noticeContentPacket(NoticeContent notification) {

        // The 20-byte and 400-byte limits count bytes in the platform default charset from
        // getBytes(), not characters.
        byte[] name = !TextUtils.isEmpty(notification.getName()) ? notification.getName().getBytes() : null;
        byte[] content = !TextUtils.isEmpty(notification.getContent()) ? notification.getContent().getBytes() : null;
        int titleLength = 0;

        if(name!=null)
            titleLength = name.length > 20 ? 20 : name.length;//title at most 20
        int bodyLength = content == null ? 0 : content.length;
        if (bodyLength > 400) { //body at most 400
            bodyLength = 400;
        }

        // Example: a 5-byte name and a 450-byte content give bodyLength 400 and an array of 422
        // bytes. Title bytes 5 to 19 are filled with 0x20, and bytes 20 and 21 become 0x01 and
        // 0x90.
        byte[] value = new byte[20 + 1 + 1 + bodyLength];

        // With no name, the title field stays as zero bytes rather than spaces.
        if(name != null) {
            System.arraycopy(name, 0, value, 0, titleLength);
            if (titleLength < 20) {
                for (int i = titleLength; i < 20; i++) {
                    value[i] = 0x20;
                }
            }
        }

        // The length is stored high byte first; the 400 cap means it always fits in the two bytes.
        value[20] = (byte) ((bodyLength >> 8) & 0xff);
        value[21] = (byte) (bodyLength & 0xff);


        if (content != null){
            System.arraycopy(content, 0, value, 22, bodyLength);
        }

        return value;
    }
}

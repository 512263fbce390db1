/*
 * Decodes a device version reply of at least 32 bytes into a DeviceVersion. Most sections become
 * uppercase hex strings, bytes 7 to 9 are split into feature bits, and bytes 10 to 13 become the
 * pageShow integer.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.utils.BytesUtil;

public class VersionPacket {

    /**
     *  0-5    project
     *  6-9    hardware (7, 8, 9 也是功能标志位)
     * 10-13   page show
     * 14-19   patch
     * 20-23   flash
     * 24-27   app
     * 28-31   序列号
     */
    public static DeviceVersion parseData(byte[] value){
        // Shorter arrays return null; any bytes after the 32nd are ignored.
        if(value==null || value.length<32){
            return null;
        }

        DeviceVersion version = new DeviceVersion();
        // The raw version is all 32 bytes as 64 hex digits.
        version.setRawVersion(byte2HexStr(value, 0, 32));

        version.setProject(byte2HexStr(value, 0, 6));
        // The hardware string covers bytes 6 to 9, so it also changes when the feature bits in
        // bytes 7 to 9 change.
        version.setHardware(byte2HexStr(value, 6, 4));

        // The masks also work on negative bytes, because the byte is widened to int before the
        // AND. Example: 0x80 becomes 0xFFFFFF80, and & 0x80 gives 0x80 > 0.
        byte flag_9 = value[9];
        version.setFlagHR((flag_9&0x01)>0);
        version.setFlagUV((flag_9&0x02)>0);
        version.setFlagWeather((flag_9&0x04)>0);
        version.setFlagOxygen((flag_9&0x08)>0);
        version.setFlagBloodPressure((flag_9&0x10)>0);
        version.setFlagRespiratoryRate((flag_9&0x20)>0);
        version.setFlagStrengthenTest((flag_9&0x40)>0);
        version.setFlagSleepMonitor((flag_9&0x80)>0);

        byte flag_8 = value[8];
        version.setFlagEcg((flag_8&0x01)>0);
        version.setFlagLanguage((flag_8&0x04)>0);
        version.setFlagNewDrinkWater((flag_8&0x08)>0);
        version.setFlagRun((flag_8&0x10)>0);
        version.setFlagLanguageJa((flag_8&0x20)>0);
        version.setFlagTemperature((flag_8&0x40)>0);
        version.setFlagWeChatSport((flag_8&0x80)>0);
        
        byte flag_7 = value[7];
        version.setFlagViber((flag_7&0x01)>0);
        version.setFlagNeckHeadset((flag_7&0x02)>0);
        version.setFlagDynamicHeartRate((flag_7&0x08)>0);
        version.setFlagHidePageConfig((flag_7&0x10)>0);
        version.setFlagPrivacyTag((flag_7&0x20)>0);

        
        int page = BytesUtil.bytesToInt(value, 10, 4, true);
        version.setPageShow(page);

        version.setPatch(byte2HexStr(value, 14, 6));
        version.setFlash(byte2HexStr(value, 20, 4));
        version.setApp(byte2HexStr(value, 24, 4));
        version.setSerial(byte2HexStr(value, 28, 4));

        return version;
    }

    /**
     * Each byte becomes two uppercase hex digits, with a 0 added before single-digit values (0x0A
     * gives "0A"), so the string is always 2 * length characters long. start + length must stay
     * within b.
     */
    private static String byte2HexStr(byte[] b, int start, int length) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = start; n < start + length; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString().toUpperCase().trim();
    }


}

/*
 * Splits one device reply byte array into separate config objects, a notice list, a device version
 * and a UI version string, and carries them as a plain holder with getters and setters. parseData
 * walks a running offset through fixed-size slices, copies each slice into a new array and hands
 * it to the matching parser or WristConfig subclass, so each sub-object gets its own bytes. The
 * 53-byte base block is always parsed. The new drink-water, wrist-lighting and UI version blocks
 * after it are read only when the parsed version reports the new drink-water flag and the array is
 * long enough.
 */
package cn.lorrovel.htwatch.comm.impl.config;

import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.NoticePacket;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.VersionPacket;

import java.util.List;

/**
 * 全部配置，包括版本信息
 */
public class DeviceAllConfig {

    //显示配置
    private ShowConfig showConfig;
    //手环功能配置
    private FunctionConfig functionConfig;
    //血压配置
    private BloodPressureConfig bloodPressureConfig;
    //喝水配置
    private DrinkWaterConfig drinkWaterConfig;
    //心率配置
    private HealthyConfig healthyConfig;
    //久坐配置
    private SedentaryConfig sedentaryConfig;
    //消息通知
    private List<NoticeStatus> noticeStatuses;
    //版本信息
    private DeviceVersion deviceVersion;
    //新喝水配置
    private DrinkWaterNewConfig drinkWaterNewConfig;
    //翻腕点亮配置
    private TurnWristLightingConfig turnWristLightingConfig;
    //UI版本信息
    private String uiVersion;

    public ShowConfig getShowConfig() {
        return showConfig;
    }

    public void setShowConfig(ShowConfig showConfig) {
        this.showConfig = showConfig;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public void setFunctionConfig(FunctionConfig functionConfig) {
        this.functionConfig = functionConfig;
    }

    public BloodPressureConfig getBloodPressureConfig() {
        return bloodPressureConfig;
    }

    public void setBloodPressureConfig(BloodPressureConfig bloodPressureConfig) {
        this.bloodPressureConfig = bloodPressureConfig;
    }

    public DrinkWaterConfig getDrinkWaterConfig() {
        return drinkWaterConfig;
    }

    public void setDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig) {
        this.drinkWaterConfig = drinkWaterConfig;
    }

    public HealthyConfig getHealthyConfig() {
        return healthyConfig;
    }

    public void setHealthyConfig(HealthyConfig healthyConfig) {
        this.healthyConfig = healthyConfig;
    }

    public SedentaryConfig getSedentaryConfig() {
        return sedentaryConfig;
    }

    public void setSedentaryConfig(SedentaryConfig sedentaryConfig) {
        this.sedentaryConfig = sedentaryConfig;
    }

    /**
     * Returns the list reference itself; parseData fills it from NoticePacket.parseData.
     */
    public List<NoticeStatus> getNoticeStatuses() {
        return noticeStatuses;
    }

    /**
     * Stores the given list by reference, without copying it.
     */
    public void setNoticeStatuses(List<NoticeStatus> noticeStatuses) {
        this.noticeStatuses = noticeStatuses;
    }

    public DeviceVersion getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(DeviceVersion deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public DrinkWaterNewConfig getDrinkWaterNewConfig() {
        return drinkWaterNewConfig;
    }

    public void setDrinkWaterNewConfig(DrinkWaterNewConfig drinkWaterNewConfig) {
        this.drinkWaterNewConfig = drinkWaterNewConfig;
    }

    public TurnWristLightingConfig getTurnWristLightingConfig() {
        return turnWristLightingConfig;
    }

    public void setTurnWristLightingConfig(TurnWristLightingConfig turnWristLightingConfig) {
        this.turnWristLightingConfig = turnWristLightingConfig;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    /**
     * 解析数据
     */
    public static DeviceAllConfig parseData(byte[] mValue) {
        // Returns null for a null array or one shorter than the base block, whose length is
        // 4+2+2+32+5+5+2+1 = 53 bytes.
        if (mValue != null && mValue.length >= 53) {
            DeviceAllConfig deviceAllConfig = new DeviceAllConfig();
            int startIndex = 0;
            //解析消息通知
            byte[] nArr = new byte[4];
            // Notice bytes are taken from offsets 0–3.
            System.arraycopy(mValue, startIndex, nArr, 0, nArr.length);
            deviceAllConfig.setNoticeStatuses(NoticePacket.parseData(nArr));
            startIndex += nArr.length;

            //解析显示配置
            ShowConfig showTempConfig;
            byte[] dArr = new byte[2];
            // Show config bytes are taken from offsets 4–5.
            System.arraycopy(mValue, startIndex, dArr, 0, dArr.length);
            showTempConfig = new ShowConfig(dArr);
            deviceAllConfig.setShowConfig(showTempConfig);
            startIndex += dArr.length;

            //解析功能配置
            FunctionConfig functionTempConfig;
            byte[] hArr = new byte[2];
            // Function config bytes are taken from offsets 6–7.
            System.arraycopy(mValue, startIndex, hArr, 0, hArr.length);
            functionTempConfig = new FunctionConfig(hArr);
            deviceAllConfig.setFunctionConfig(functionTempConfig);
            startIndex += hArr.length;

            //解析版本数据
            DeviceVersion deviceTemp;
            byte[] iArr = new byte[32];
            // Version bytes are taken from offsets 8–39; the version parsed here later decides
            // whether the optional tail after byte 52 is read.
            System.arraycopy(mValue, startIndex, iArr, 0, iArr.length);
            deviceTemp = VersionPacket.parseData(iArr);
            deviceAllConfig.setDeviceVersion(deviceTemp);
            startIndex += iArr.length;

            //解析心率配置
            HealthyConfig healthyTempConfig;
            byte[] jArr = new byte[5];
            // Healthy config bytes are taken from offsets 40–44; its constructor may pull the
            // start time back to the end time.
            System.arraycopy(mValue, startIndex, jArr, 0, jArr.length);
            healthyTempConfig = new HealthyConfig(jArr);
            deviceAllConfig.setHealthyConfig(healthyTempConfig);
            startIndex += jArr.length;

            //解析久坐数据
            SedentaryConfig sedentaryTempConfig;
            byte[] kArr = new byte[5];
            // Sedentary config bytes are taken from offsets 45–49.
            System.arraycopy(mValue, startIndex, kArr, 0, kArr.length);
            sedentaryTempConfig = new SedentaryConfig(kArr);
            deviceAllConfig.setSedentaryConfig(sedentaryTempConfig);
            startIndex += kArr.length;

            //解析血压
            BloodPressureConfig bloodTempConfig;
            byte[] lArr = new byte[2];
            // Blood pressure bytes are taken from offsets 50–51.
            System.arraycopy(mValue, startIndex, lArr, 0, lArr.length);
            bloodTempConfig = new BloodPressureConfig(lArr);
            deviceAllConfig.setBloodPressureConfig(bloodTempConfig);
            startIndex += lArr.length;

            //旧喝水配置
            DrinkWaterConfig drinkWaterTempConfig;
            byte[] mArr = new byte[1];
            // The old drink-water byte sits at offset 52. The offset is not advanced here but only
            // inside the branch below, so it stays at 52 when the tail is skipped.
            System.arraycopy(mValue, startIndex, mArr, 0, mArr.length);
            drinkWaterTempConfig = new DrinkWaterConfig(mArr);
            deviceAllConfig.setDrinkWaterConfig(drinkWaterTempConfig);

            //新喝水配置
            if (deviceAllConfig.getDeviceVersion() != null
                    && deviceAllConfig.getDeviceVersion().isFlagNewDrinkWater()//判断是否支持新喝水配置
                    && mValue.length >= 71) {
                // The branch needs 53 + 9 + 9 = 71 bytes; the offset now moves past the old
                // drink-water byte to 53.
                startIndex += mArr.length;
                DrinkWaterNewConfig drinkWaterNewTempConfig;
                byte[] pArr = new byte[9];
                // New drink-water bytes are taken from offsets 53–61; the constructor cleans the
                // interval, start and end values.
                System.arraycopy(mValue, startIndex, pArr, 0, pArr.length);
                drinkWaterNewTempConfig = new DrinkWaterNewConfig(pArr);
                deviceAllConfig.setDrinkWaterNewConfig(drinkWaterNewTempConfig);
                startIndex += pArr.length;

                //翻腕点亮
                TurnWristLightingConfig turnWristLightingConfig;
                byte[] qArr = new byte[9];
                // Wrist-lighting bytes are taken from offsets 62–70.
                System.arraycopy(mValue, startIndex, qArr, 0, qArr.length);
                turnWristLightingConfig = new TurnWristLightingConfig(qArr);
                deviceAllConfig.setTurnWristLightingConfig(turnWristLightingConfig);
                startIndex += qArr.length;

                //UI版本
                if (mValue.length >= 76) {
                    // UI version bytes are taken from offsets 71–75 and need at least 76 bytes.
                    // Because this block is nested, it also needs the new drink-water flag.
                    byte[] rArr = new byte[5];
                    System.arraycopy(mValue, startIndex, rArr, 0, rArr.length);
                    // The first two bytes form one four-digit group and each later byte a
                    // two-digit group, joined with dots, so bytes 01 02 03 04 05 give
                    // "0102.03.04.05".
                    String uiVersion = byte2HexStr(rArr, 0, 2) + "."
                            + byte2HexStr(rArr, 2, 1) + "."
                            + byte2HexStr(rArr, 3, 1) + "."
                            + byte2HexStr(rArr, 4, 1);
                    deviceAllConfig.setUiVersion(uiVersion);
                }
            }
            // The result is returned even when the optional tail fields were not set and stay
            // null.
            return deviceAllConfig;
        } else {
            return null;
        }
    }


    /**
     * Turns src[start] through src[start+length-1] into uppercase hex, two digits per byte, so
     * 0x0A gives "0A". The caller must keep the range inside src.
     */
    private static String byte2HexStr(byte[] src, int start, int length) {
        String stmp;
        StringBuilder sb = new StringBuilder("");
        for (int n = start; n < start + length; n++) {
            stmp = Integer.toHexString(src[n] & 0xFF);
            // Integer.toHexString gives a single digit for values below 0x10, so a zero is added
            // to keep every byte two characters wide.
            if (stmp.length() == 1) {
                sb.append("0").append(stmp);
            } else {
                sb.append(stmp);
            }
        }
        return sb.toString().toUpperCase().trim();
    }
}

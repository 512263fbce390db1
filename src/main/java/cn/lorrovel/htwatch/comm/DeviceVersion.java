/*
 * Holds a watch's version details as separate fields plus feature flags, and provides static
 * helpers for the 64-character raw version string. The raw string is read as fixed slices: project
 * 0-12, hardware 12-20, page support 20-28, patch 28-40, flash 40-48, app 48-56 and serial 56-64.
 * getShowVersion turns a raw string into display text, shouldUpdated compares the patch and app
 * slices of two raw strings, and the patchApp_ helpers split a separate 28-character patch-and-app
 * string. The static helpers work only on their arguments and never read or change an instance's
 * fields.
 */
package cn.lorrovel.htwatch.comm;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 获取版本信息返回的
 */
public class DeviceVersion implements Serializable {
    private String project;   //项目名
    private String hardware; //硬件版本
    private int pageShow;     //功能标识/版本兼容标识码
    private String patch;     //patch版本
    private String flash;     //Flash版本
    private String app;       //app版本
    private String serial;     //生产序列号
    /**
     * The full version string as received; the static slice helpers below expect strings of this
     * kind to be exactly 64 characters long.
     */
    private String rawVersion;
    /* version = project + hardware + pageShow + patch + flash + app + serial*/
    private boolean flagUV;
    private boolean flagHR;
    private boolean flagOxygen;
    private boolean flagBloodPressure;
    private boolean flagRespiratoryRate;//呼吸率
    private boolean flagWeather;    //天气
    private boolean flagStrengthenTest;//检测加强
    private boolean flagSleepMonitor;  //睡眠监测
    private boolean flagEcg;//ecg

    private boolean flagLanguage;     //手表语言
    private boolean flagNewDrinkWater; //新饮水
    private boolean flagRun;          //V3运动模式
    private boolean flagLanguageJa;     //日语
    private boolean flagTemperature;    //体温
    private boolean flagWeChatSport;    //微信运动
    private boolean flagViber;          //Viber消息推送
    private boolean flagNeckHeadset;    //颈椎操和耳机语音播报驱动
    private boolean flagDynamicHeartRate;    //动态心率
    private boolean flagHidePageConfig;    //取消界面显示管理
    private boolean flagPrivacyTag;    //隐私条款

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public int getPageShow() {
        return pageShow;
    }

    public void setPageShow(int pageShow) {
        this.pageShow = pageShow;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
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

    public String getRawVersion() {
        return rawVersion;
    }

    public void setRawVersion(String rawVersion) {
        this.rawVersion = rawVersion;
    }

    public boolean isFlagLanguage() {
        return flagLanguage;
    }

    public void setFlagLanguage(boolean flagLanguage) {
        this.flagLanguage = flagLanguage;
    }

    public boolean isFlagNewDrinkWater() {
        return flagNewDrinkWater;
    }

    public void setFlagNewDrinkWater(boolean flagNewDrinkWater) {
        this.flagNewDrinkWater = flagNewDrinkWater;
    }

    public boolean isFlagRun() {
        return flagRun;
    }

    public void setFlagRun(boolean flagRun) {
        this.flagRun = flagRun;
    }

    public boolean isFlagLanguageJa() {
        return flagLanguageJa;
    }

    public void setFlagLanguageJa(boolean flagLanguageJa) {
        this.flagLanguageJa = flagLanguageJa;
    }

    public boolean isFlagTemperature() {
        return flagTemperature;
    }

    public void setFlagTemperature(boolean flagTemperature) {
        this.flagTemperature = flagTemperature;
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

    public boolean isFlagDynamicHeartRate() {
        return flagDynamicHeartRate;
    }

    public void setFlagDynamicHeartRate(boolean flagDynamicHeartRate) {
        this.flagDynamicHeartRate = flagDynamicHeartRate;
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
     * No-arg constructor: strings start null, pageShow starts at 0 and every flag starts false
     * until the setters are called.
     */
    public DeviceVersion() {
    }

    /**
     * Multi-line dump for logging. It prints the decoded fields and most flags, but rawVersion,
     * flagRun, flagLanguageJa and flagTemperature are not included.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("================================");
        builder.append("\nproject:").append(project);
        builder.append("\nhardware:").append(hardware);
        builder.append("\npageShow:").append(pageShow);
        builder.append("\npatch:").append(patch);
        builder.append("\nflash:").append(flash);
        builder.append("\napp:").append(app);
        builder.append("\nserial:").append(serial);
        builder.append("\n================================");
        builder.append("\nflagHR:").append(flagHR);
        builder.append("\nflagUV:").append(flagUV);
        builder.append("\nflagWeather:").append(flagWeather);
        builder.append("\nflagOxygen:").append(flagOxygen);
        builder.append("\nflagBloodPressure:").append(flagBloodPressure);
        builder.append("\nflagRespiratoryRate:").append(flagRespiratoryRate);
        builder.append("\nflagStrengthenTest:").append(flagStrengthenTest);
        builder.append("\nflagSleepMonitor:").append(flagSleepMonitor);
        builder.append("\nflagEcg:").append(flagEcg);
        builder.append("\nflagLanguage:").append(flagLanguage);
        builder.append("\nflagNewDrinkWater:").append(flagNewDrinkWater);
        builder.append("\nflagWeChatSport:").append(flagWeChatSport);
        builder.append("\nflagViber:").append(flagViber);
        builder.append("\nflagNeckHeadset:").append(flagNeckHeadset);
        builder.append("\nflagDynamicHeartRate:").append(flagDynamicHeartRate);
        builder.append("\nflagHidePageConfig:").append(flagHidePageConfig);
        builder.append("\nflagPrivacyTag:").append(flagPrivacyTag);
        builder.append("\n================================\n");
        return builder.toString();
    }

    /**
     * Returns the dash placeholder for null, empty or any length other than 64. Otherwise it joins
     * the project slice with leading zeros stripped, the last 4 characters of the 12-character
     * patch slice, and the app slice with leading zeros stripped. Example: project 000000000123,
     * patch 000000001a2b, app 00000045 gives 123.1a2b.45. Case is not changed here.
     */
    public static String getShowVersion(String rawVersion) {
        if (TextUtils.isEmpty(rawVersion) || rawVersion.length() != 64) {
            return "—— ——";
        }
        String projectRaw = getProject_Raw(rawVersion);
        String patchRaw = getPatch_Raw(rawVersion);
        String appRaw = getApp_Raw(rawVersion);
        projectRaw = removeFirst_0(projectRaw);
        patchRaw = patchRaw.substring(patchRaw.length() - 4, patchRaw.length());
        appRaw = removeFirst_0(appRaw);
        return projectRaw + "." + patchRaw + "." + appRaw;
    }

    /**
     * Strips leading '0' characters, so 0012 becomes 12. If every character is '0' the loop finds
     * no other character, firstIndex stays 0, and the input comes back unchanged (0000 stays
     * 0000).
     */
    private static String removeFirst_0(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int firstIndex = 0;
        for (int i = 0, len = str.length(); i < len; i++) {
            char c = str.charAt(i);
            if (c != '0') {
                firstIndex = i;
                break;
            }
        }
        return str.substring(firstIndex, str.length());
    }

    /**
     * 从 patch_app  中抽取patch字符串
     */
    public static String patchApp_get_patch(String patch_app) {
        // Expects a 28-character string laid out as a 12-character patch, 8 characters neither
        // helper reads, and an 8-character app. Null, empty or any other length gives an empty
        // string rather than an exception.
        if (TextUtils.isEmpty(patch_app)) {
            return "";
        }
        int len = patch_app.length();
        if (len != 28) {
            return "";
        }
        return patch_app.substring(0, 12);
    }

    /**
     * 从 patch_app  中抽取app字符串
     */
    public static String patchApp_get_app(String patch_app) {
        if (TextUtils.isEmpty(patch_app)) {
            return "";
        }
        int len = patch_app.length();
        if (len != 28) {
            return "";
        }
        // Characters 12-20 are skipped, so the app part is the last 8 characters.
        return patch_app.substring(20, 28);
    }

    //判断是否需要升级
    //只比较patch和app部分，project部分不比较
    public static boolean shouldUpdated(String server, String loc) {
        // Null, empty or non-64-character input on either side returns false, so a malformed
        // version never reports true.
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(loc)) {
            return false;
        }
        if (server.length() != 64 || loc.length() != 64) {
            return false;
        }
        // Both strings are lowercased so that letters compare the same regardless of case.
        server = server.toLowerCase();
        loc = loc.toLowerCase();
        // Builds a 20-character key from each string, patch (12) followed by app (8), and compares
        // them in string order. The result is true only when the server key sorts strictly before
        // the local key; equal keys give false. Example: server key ending 01 against local key
        // ending 02 gives true. The project slice is never compared.
        return (getPatch_Raw(server) + getApp_Raw(server)).compareTo(
                getPatch_Raw(loc) + getApp_Raw(loc)) < 0;
    }

    // 取项目名
    public static String getProject_Raw(String rawVersionStr) {
        String rawStr;
        // None of the slice getters check length: input shorter than the slice's end index makes
        // substring throw StringIndexOutOfBoundsException.
        rawStr = rawVersionStr.substring(0, 12);
        return rawStr;
    }

    public static String getHardware_Raw(String rawVersionStr) {
        return rawVersionStr.substring(12, 20);
    }

    public static String getPageSupport_Raw(String rawVersionStr) {
        return rawVersionStr.substring(20, 28);
    }

    /**
     * The 12-character patch slice, used by both getShowVersion and shouldUpdated.
     */
    public static String getPatch_Raw(String rawVersionStr) {
        return rawVersionStr.substring(28, 40);
    }

    public static String getFlash_Raw(String rawVersionStr) {
        return rawVersionStr.substring(40, 48);
    }

    /**
     * The 8-character app slice; shouldUpdated places it after the patch slice to form the
     * comparison key.
     */
    public static String getApp_Raw(String rawVersionStr) {
        return rawVersionStr.substring(48, 56);
    }

    /**
     * The serial is the final slice and ends exactly at index 64, which is why callers check for
     * that length first.
     */
    public static String getSerial_Raw(String rawVersionStr) {
        return rawVersionStr.substring(56, 64);
    }
}

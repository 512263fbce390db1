/*
 * Carries update information for the phone app and the watch firmware. The fields are the app
 * version number, the download URLs and file names for the app package and the hardware image,
 * hardware info, a note, and compulsion_tag. The field comment above marks compulsion_tag as the
 * forced-update flag. Only getters and setters are provided, and nothing is validated, so any
 * field may be null or 0 when the source omits it.
 */
package cn.lorrovel.htwatch.bean;

public class VersionInfo {
    /**
     * "appNum": "1.0.0",
     * "appUrl": "****",
     * "hardwareUrl":"****",
     * "appName":"****.apk",
     * "hardwareInfo":"****",
     * "hardwareName":"****.bin",
     * "note": "备注",
     * "compulsion_tag": 0  //是否强制更新
     */

    private String appNum;
    private String appUrl;
    private String hardwareUrl;
    private String appName;
    private String hardwareInfo;
    private String hardwareName;
    private String note;
    /**
     * An int flag, 0 in the sample above. The accessors keep the underscore in their names so they
     * match this field exactly.
     */
    private int compulsion_tag;

    public String getAppNum() {
        return appNum;
    }

    public void setAppNum(String appNum) {
        this.appNum = appNum;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getHardwareUrl() {
        return hardwareUrl;
    }

    public void setHardwareUrl(String hardwareUrl) {
        this.hardwareUrl = hardwareUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getHardwareName() {
        return hardwareName;
    }

    public void setHardwareName(String hardwareName) {
        this.hardwareName = hardwareName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCompulsion_tag() {
        return compulsion_tag;
    }

    public void setCompulsion_tag(int compulsion_tag) {
        this.compulsion_tag = compulsion_tag;
    }

    public String getHardwareInfo() {
        return hardwareInfo;
    }

    public void setHardwareInfo(String hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }
}

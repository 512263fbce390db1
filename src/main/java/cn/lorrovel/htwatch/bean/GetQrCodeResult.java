/*
 * Plain data holder for a QR-code request result: the ticket, the watch ID and the scan result,
 * together with a status code and a message. Values go in through setters and come out through
 * getters, with no checks. Unset strings stay null and an unset status reads 0.
 */
package cn.lorrovel.htwatch.bean;

public class GetQrCodeResult {
    /**
     * qrticket : 已生成的qrticket
     * deviceid : 手表ID
     * authResult : 扫描结果
     */
    private String qrticket;
    private String deviceid;
    private String authResult;
    /**
     * status : 状态码
     * msg : 提示信息
     */

    private int status;
    private String msg;

    public String getQrticket() {
        return qrticket;
    }

    public void setQrticket(String qrticket) {
        this.qrticket = qrticket;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAuthResult() {
        return authResult;
    }

    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Common envelope of a server reply: a status flag, an error code and a message.
 * NetResultTransformer treats any status other than STATUS_SUCCESS as a failure and throws with
 * errCode and msg. The ObjectResult and ListResult replies it checks are BaseResult types, so
 * their status is checked before their data.
 */
package com.garmetor.wristband.app.data.entity;

public class BaseResult {

    //ERROR CODE
    public static final int ERROR_CODE_PARAM_EMPTY = 0x00;
    public static final int ERROR_CODE_SYSTEM_BUSY = 0x01;
    public static final int ERROR_CODE_USER_EXIST = 0x02;
    public static final int ERROR_CODE_PASSWORD_ERROR = 0x03;
    public static final int ERROR_CODE_USER_NOT_EXIST = 0x04;
    public static final int ERROR_CODE_PASSWORD_NOT_MATCH = 0x05;
    public static final int ERROR_CODE_VERIFICATION_CODE_INVALID = 0x06;//无效验证码
    public static final int ERROR_CODE_VERIFICATION_CODE_ERROR = 0x07;//验证码错误
    public static final int ERROR_CODE_SMS_SEND_FAILED = 0x08;//短信发送失败
    public static final int ERROR_CODE_EMAIL_SEND_FAILED = 0x09;//邮件发送失败
    public static final int ERROR_CODE_DATA_ERROR = 0x0a;//数据错误
    public static final int ERROR_CODE_TOKEN_REQUEST_FAILED = 0x0b;//开发者身份验证失败
    public static final int ERROR_CODE_WEATHER_NOT_EXIST = 0x0d;
    public static final int ERROR_CODE_CITY_NOT_EXIST = 0x0c;
    public static final int ERROR_CODE_ID_EXIST = 0x0e;
    public static final int ERROR_CODE_REQUEST_ADD_USER_NOT_EXIST = 0x0f;//请求添加用户不存在
    public static final int ERROR_CODE_ADD_FAILED = 0x10;
    public static final int ERROR_CODE_RECORD_NOT_EXIST = 0X11;
    public static final int ERROR_CODE_USER_IS_ALREADY_FRIEND = 0X12;

    //STATUS
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_SUCCESS = 1;

    /**
     * An int field starts at 0, which equals STATUS_FAILED until something sets it.
     */
    private int status;
    /**
     * Read only on failure and matched against the ERROR_CODE_ constants above; its default 0 has
     * the same value as ERROR_CODE_PARAM_EMPTY.
     */
    private int errCode;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

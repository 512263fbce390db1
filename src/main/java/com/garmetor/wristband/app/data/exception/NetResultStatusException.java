package com.garmetor.wristband.app.data.exception;

/**
 * A server answer whose status is not success: the answer's errCode and msg.
 */
public class NetResultStatusException extends Exception {

    private int errorCode;
    private String errorMsg;

    public NetResultStatusException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

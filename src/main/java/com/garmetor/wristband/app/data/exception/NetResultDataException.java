/*
 * Marks a reply whose status passed but whose data is unusable; NetResultTransformer throws it
 * with DATA_EMPTY when the data is null.
 */
package com.garmetor.wristband.app.data.exception;

public class NetResultDataException extends Exception {

    public static final int DATA_EMPTY = 0;
    public static final int DATA_INVALID = 1;

    private int errorType;

    public NetResultDataException(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}

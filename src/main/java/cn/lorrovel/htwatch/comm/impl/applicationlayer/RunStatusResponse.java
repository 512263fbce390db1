/*
 * A plain mutable holder for one run status answer. success and errorCode are independent fields,
 * so nothing here ties a zero error code to success or the reverse.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * Run status answer (KEY_REP_RUN_STATUS), sent by either side: mode, status, result and error code.
 */
public class RunStatusResponse {
    private int runMode;
    private int runStatus;
    /**
     * Defaults to false, so an answer whose success was never set reads as failed.
     */
    private boolean success;
    private int errorCode;

    public int getRunMode() {
        return runMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    public int getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}

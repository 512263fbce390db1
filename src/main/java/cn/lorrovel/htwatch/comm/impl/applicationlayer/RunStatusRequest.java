/*
 * Carries the same three fields as RunModeResponse (run mode, run status and start time) through
 * getters and setters, with no checks on the values.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

public class RunStatusRequest {
    private int runMode;
    private int runStatus;
    private long runStartTime;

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

    public long getRunStartTime() {
        return runStartTime;
    }

    public void setRunStartTime(long runStartTime) {
        this.runStartTime = runStartTime;
    }
}

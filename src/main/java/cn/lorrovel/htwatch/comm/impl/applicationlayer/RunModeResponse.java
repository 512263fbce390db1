/*
 * Holds a run mode, run status and start time in plain mutable fields with getters and setters;
 * nothing here checks the values or fixes the unit of the time.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

public class RunModeResponse {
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

/*
 * Stand-in for the Realsil DFU SDK's update settings (the SDK is not served): which image goes to
 * which device, and how.
 */
package com.realsil.sdk.dfu.model;

public class DfuConfig {

    private String filePath;
    private String address;
    private boolean automaticActiveEnabled;
    private int otaWorkMode;
    private int maxBufferCheckSize;
    private boolean speedControlEnabled;
    private int controlSpeed;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** Whether the device switches to the new image by itself when the transfer ends. */
    public boolean isAutomaticActiveEnabled() {
        return automaticActiveEnabled;
    }

    public void setAutomaticActiveEnabled(boolean automaticActiveEnabled) {
        this.automaticActiveEnabled = automaticActiveEnabled;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    public void setMaxBufferCheckSize(int maxBufferCheckSize) {
        this.maxBufferCheckSize = maxBufferCheckSize;
    }

    public boolean isSpeedControlEnabled() {
        return speedControlEnabled;
    }

    public void setSpeedControlEnabled(boolean speedControlEnabled) {
        this.speedControlEnabled = speedControlEnabled;
    }

    /** Bytes per second when speed control is on. */
    public int getControlSpeed() {
        return controlSpeed;
    }

    public void setControlSpeed(int controlSpeed) {
        this.controlSpeed = controlSpeed;
    }
}

/*
 * Stand-in for the Realsil DFU SDK's device info (the SDK is not served): what the connected
 * device told about its update support.
 */
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {

    private final String address;
    private final boolean bufferCheckEnabled;

    public OtaDeviceInfo(String address, boolean bufferCheckEnabled) {
        this.address = address;
        this.bufferCheckEnabled = bufferCheckEnabled;
    }

    public String getAddress() {
        return address;
    }

    /** Whether the device checks the image buffer by buffer (then the buffer size matters). */
    public boolean isBufferCheckEnabled() {
        return bufferCheckEnabled;
    }

    @Override
    public String toString() {
        return "OtaDeviceInfo{address=" + address + ", bufferCheckEnabled=" + bufferCheckEnabled + "}";
    }
}

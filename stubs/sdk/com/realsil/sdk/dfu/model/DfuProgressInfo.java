/*
 * Stand-in for the Realsil DFU SDK's progress report (the SDK is not served): bytes of the image
 * sent so far out of its size.
 */
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {

    private final long bytesSent;
    private final long imageSize;

    public DfuProgressInfo(long bytesSent, long imageSize) {
        this.bytesSent = bytesSent;
        this.imageSize = imageSize;
    }

    /** Percent sent, 0 to 100. */
    public int getProgress() {
        return imageSize <= 0 ? 0 : (int) (bytesSent * 100 / imageSize);
    }
}

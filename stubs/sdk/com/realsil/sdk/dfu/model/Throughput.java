/*
 * Stand-in for the Realsil DFU SDK's throughput report (the SDK is not served): bytes sent over
 * the time the transfer took.
 */
package com.realsil.sdk.dfu.model;

public class Throughput {

    private final long bytes;
    private final long elapsedMillis;

    public Throughput(long bytes, long elapsedMillis) {
        this.bytes = bytes;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public String toString() {
        return "Throughput{" + bytes + " B in " + elapsedMillis + " ms}";
    }
}

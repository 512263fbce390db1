/*
 * Stand-in for the Realsil DFU SDK's utilities (the SDK is not served).
 */
package com.realsil.sdk.dfu.utils;

public final class DfuUtils {

    /** ATT payload of the default 23-byte MTU. */
    private static final int DEFAULT_PAYLOAD = 20;
    /** Packets the device checks at once. */
    private static final int PACKETS_PER_BUFFER = 16;

    private DfuUtils() {
    }

    /**
     * Bytes in one checked buffer for the given MTU: sixteen packets of its payload (MTU less the
     * 3-byte ATT header); an MTU of 0 or less means the default one.
     */
    public static int getBufferCheckLength(int mtu) {
        int payload = mtu > 3 ? mtu - 3 : DEFAULT_PAYLOAD;
        return payload * PACKETS_PER_BUFFER;
    }
}

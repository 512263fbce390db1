/*
 * Stand-in for the Realsil SDK's scan parameters (the Realsil SDK is not served): what a scan
 * looks for, passed to ScannerActivity in its intent. Scan modes: 0 LE and classic, 17 LE, 18 LE
 * named devices only, 32 classic, 33 classic named devices only.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import java.io.Serializable;

public class ScannerParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private int scanMode;
    private final long scanPeriod = 10000;

    public ScannerParams(int scanMode) {
        this.scanMode = scanMode;
    }

    public int getScanMode() {
        return scanMode;
    }

    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    /** How long one scan runs, in milliseconds. */
    public long getScanPeriod() {
        return scanPeriod;
    }
}

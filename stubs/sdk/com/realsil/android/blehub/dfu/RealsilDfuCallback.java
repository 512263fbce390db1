/*
 * Stand-in for the old Realsil DFU library's callback (the library is not served): what
 * RealsilDfu reports. Every method does nothing unless overridden. (onSucess is spelled as its
 * callers spell it.)
 */
package com.realsil.android.blehub.dfu;

public abstract class RealsilDfuCallback {

    /** The proxy connected (true, with the proxy) or went away (false). */
    public void onServiceConnectionStateChange(boolean status, RealsilDfu dfu) {
    }

    public void onError(int errorCode) {
    }

    public void onSucess(int status) {
    }

    /** RealsilDfu.PROCESS_STATE_* */
    public void onProcessStateChanged(int state) {
    }

    /** Percent of the image sent. */
    public void onProgressChanged(int progress) {
    }
}

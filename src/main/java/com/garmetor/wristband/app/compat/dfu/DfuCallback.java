/*
 * Receives firmware update events: state changes, progress values, errors with status and type,
 * and success.
 */
package com.garmetor.wristband.app.compat.dfu;

public interface DfuCallback {

    void onStateChanged(int currentState, boolean isDfuMode);

    void onProgressChanged(int progress);

    void onError(int status, int errorType);

    void onSuccess();

}

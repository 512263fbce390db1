/*
 * Stand-in for the Realsil SDK's log session (the Realsil SDK is not served): a place a component
 * writes its own log lines to, given by its user.
 */
package com.realsil.sdk.core.logger;

public interface ILogSession {

    /**
     * One line at an android.util.Log level.
     */
    void log(int level, String message);
}

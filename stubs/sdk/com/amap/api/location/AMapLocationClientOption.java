// Stand-in for the AMap location SDK (its native code cannot run here): how the client asks for
// fixes. Both modes use the GPS provider here; there is no Wi-Fi positioning to scan for.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Device_Sensors, Hight_Accuracy
    }

    private long mInterval = 2000;
    private boolean mOnceLocation;
    private boolean mNeedAddress = true;
    private boolean mMockEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /** Time between fixes, in milliseconds. */
    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    /** One fix, then the client stops. */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        mOnceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    /** Whether each fix is given an address (through Android's Geocoder). */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        return this;
    }

    /** With false, a fix from a mock provider is reported as an error. */
    public AMapLocationClientOption setMockEnable(boolean enable) {
        mMockEnable = enable;
        return this;
    }

    public boolean isMockEnable() {
        return mMockEnable;
    }
}

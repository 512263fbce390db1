// Stand-in for the AMap location SDK (its native code cannot run here): a fix (an Android Location
// from the GPS provider) or an error, with the address the geocoder found for it.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    /** Codes of this stand-in: 0 is a fix; anything else is an error. */
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    public static final int ERROR_CODE_GPS_DISABLED = 13;
    public static final int ERROR_CODE_MOCK_LOCATION = 15;
    /** Every fix here comes from satellites. */
    public static final int LOCATION_TYPE_GPS = 1;

    private final int mErrorCode;
    String mAddress, mCountry, mProvince, mCity;

    AMapLocation(Location fix) {
        super(fix);
        mErrorCode = LOCATION_SUCCESS;
    }

    AMapLocation(int errorCode) {
        super(LocationManager.GPS_PROVIDER);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getLocationType() {
        return mErrorCode == LOCATION_SUCCESS ? LOCATION_TYPE_GPS : 0;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }
}

// Stand-in for the AMap location SDK (its native code cannot run here): a client that asks
// Android's LocationManager for GPS fixes at the option's interval and reports each one (or an
// error: no permission, GPS off, a mock fix when mocks are refused) to its listener on the main
// thread; with "once" it stops after the first fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final LocationListener mGpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /** Takes the option; a running client asks again at the new interval. */
    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
        if (mStarted) {
            mLocationManager.removeUpdates(mGpsListener);
            mStarted = false;
            startLocation();
        }
    }

    public void startLocation() {
        if (mStarted) {
            return;
        }
        try {
            // Only satellite fixes are used: with GPS off, this stub answers error 13, where
            // AMap's client in its default mode can still place the device by network.
            if (mLocationManager == null || !mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                report(new AMapLocation(AMapLocation.ERROR_CODE_GPS_DISABLED));
                return;
            }
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mOption.getInterval(), 0f,
                    mGpsListener, Looper.getMainLooper());
            mStarted = true;
        } catch (SecurityException e) {
            report(new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION));
        }
    }

    public void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mGpsListener);
        }
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void onFix(Location fix) {
        if (!mOption.isMockEnable() && fix.isFromMockProvider()) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_MOCK_LOCATION));
            return;
        }
        AMapLocation location = new AMapLocation(fix);
        if (mOption.isNeedAddress()) {
            findAddress(location);
        }
        deliver(location);
        if (mOption.isOnceLocation()) {
            stopLocation();
        }
    }

    private void findAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            // The address comes from Android's Geocoder, not from AMap's own reverse geocoding;
            // where no geocoder is present, the address fields stay null.
            List<Address> found = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                location.mAddress = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                location.mCountry = a.getCountryName();
                location.mProvince = a.getAdminArea();
                location.mCity = a.getLocality();
            }
        } catch (IOException e) {
            // no address: the fix is reported without one
        }
    }

    /** Errors arrive after startLocation returns, as fixes do. */
    private void report(final AMapLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}

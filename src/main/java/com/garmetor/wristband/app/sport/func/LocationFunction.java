/*
 * Turns AMap location updates into two listener callbacks for a sport session. init() creates the
 * client, and start() then asks for high-accuracy fixes once a second. The first good fix of an
 * accepted type settles mLocationType (0 where AMap data is available, 1 otherwise) and is sent to
 * onLocationTypeUpdated. Later fixes must be type 1 and pass a chain of filters before reaching
 * onLocationTrackingUpdated: five initial drops, accuracy, age, same mLocationType, and a
 * three-point buffer. setListener replays whichever of the two states is already reached, on the
 * main thread.
 */
package com.garmetor.wristband.app.sport.func;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.lorrovel.htwatch.utils.DebugSp;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class LocationFunction {

    private static final String TAG = LocationFunction.class.getSimpleName();

    private Context mContext;

    private Listener mListener;

    private AMapLocationClient mLocationClient;

    private boolean mStarted;

    private int mLocationType = 0;
    private boolean mLocationTypeUsable = false;
    /**
     * The last fix passed to the listener. It is non-null whenever mLocationTypeUsable or
     * mStartTracking is true, because start() clears all three together and the callback that sets
     * either flag also sets this.
     */
    private AMapLocation mLatestLocation;

    /**
     * Stored points for the jump filter; mLatLngIndex counts the filled slots, from 0 to 3.
     */
    private LatLng[] mLatLngs = new LatLng[3];
    private int mLatLngIndex = 0;

    private boolean mStartTracking = false;

    /**
     * Counts type-1 fixes dropped after the type was settled; it rises to 5 and then stays there,
     * and start() leaves it unchanged.
     */
    private int mDropCount;

    /**
     * Largest accepted fix accuracy, compared with AMapLocation.getAccuracy(); 150 stays if the
     * DebugSp read throws.
     */
    private int mLocationAccuracy = 150;

    public LocationFunction(Context context) {
        mContext = context;
        try {
            mLocationAccuracy = DebugSp.getInstance().getLocationAccuracy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run before start() or release(), which use mLocationClient without a null check.
     */
    public void init() {
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(mLocationListener);
    }

    public void release() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mListener = null;
    }

    /**
     * Passing null also clears mStarted, so a later start() resets state. A non-null listener gets
     * the known type and tracking fix replayed through a post to the main looper, not inside this
     * call.
     */
    public void setListener(Listener listener) {
        mListener = listener;

        if (mListener == null) {
            mStarted = false;
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mLocationTypeUsable) {
                        notifyLocationTypeUpdated();
                    }
                    if (mStartTracking) {
                        notifyLocationTrackingUpdated();
                    }
                }
            });
        }
    }

    public void start() {
        if (mStarted) {
            return;
        }

        mStarted = true;

        // Resetting these makes the next good fix decide mLocationType again and restarts the
        // three-point buffer.
        mLocationTypeUsable = false;
        mLatestLocation = null;

        mLatLngIndex = 0;
        mStartTracking = false;

        // If the client is still running, its options are kept, so a switch to Device_Sensors made
        // in onLocationChanged stays in effect.
        if (!mLocationClient.isStarted()) {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(1000);
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();
        }
    }

    private void notifyLocationTypeUpdated() {
        if (mListener != null) {
            Log.d(TAG, "notifyLocationTypeUpdated");
            mListener.onLocationTypeUpdated(mLocationType, mLatestLocation.getLatitude(), mLatestLocation.getLongitude());
        }
    }

    private void notifyLocationTrackingUpdated() {
        if (mListener != null) {
            Log.d(TAG, "notifyLocationTrackingUpdated");
            mListener.onLocationTrackingUpdated(mLocationType, mLatestLocation.getLatitude(), mLatestLocation.getLongitude(), mLatestLocation.getAltitude());
        }
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            // Callbacks arriving after stopLocation() are ignored.
            if (!mLocationClient.isStarted()) {
                return;
            }

            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

                if (!mLocationTypeUsable) {
                    // Only these location types can settle mLocationType; any other successful fix
                    // is skipped until one of them arrives.
                    if (aMapLocation.getLocationType() == 2
                            || aMapLocation.getLocationType() == 6
                            || aMapLocation.getLocationType() == 5
                            || aMapLocation.getLocationType() == 1) {
                        // 0 when AMap data is available at this position, otherwise 1
                        mLocationType = CoordinateConverter.isAMapDataAvailable(aMapLocation.getLatitude(), aMapLocation.getLongitude())
                                ? 0 : 1;
                        mLocationTypeUsable = true;
                        mLatestLocation = aMapLocation;
                        notifyLocationTypeUpdated();
                    }
                } else {

                    // Once the type is settled, only type-1 fixes are tracked.
                    if (aMapLocation.getLocationType() != 1) {
                        return;
                    }

                    // The first five type-1 fixes are dropped; on the fifth, the client switches
                    // to Device_Sensors mode with a 3000 ms interval.
                    if (mDropCount < 5) {
                        mDropCount++;
                        if(mDropCount==5){
                            AMapLocationClientOption option = new AMapLocationClientOption();
                            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                            option.setInterval(3000);
                            mLocationClient.setLocationOption(option);
                        }
                        return;
                    }

                    float accuracy = aMapLocation.getAccuracy();
                    long offsetTime = System.currentTimeMillis() - aMapLocation.getTime();

                    // Example: with the default 150, a fix with accuracy 200 is dropped, as is one
                    // stamped 6000 ms before or after the current clock.
                    if (accuracy > mLocationAccuracy || Math.abs(offsetTime) > 5000) {
                        return;
                    }

                    int locationType = CoordinateConverter.isAMapDataAvailable(aMapLocation.getLatitude(), aMapLocation.getLongitude())
                            ? 0 : 1;
                    // A fix whose area flag differs from the one sent to onLocationTypeUpdated is
                    // skipped, so the reported type and the tracked points agree.
                    if (locationType != mLocationType) {
                        return;
                    }

                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // The first point into an empty buffer is reported; the second and third are
                    // only stored. With the buffer full, a point within 5 m of any stored point is
                    // dropped. A point farther than 5 m from all three replaces slot 0, sets the
                    // index to 1 and is reported. Example: A is reported, B and C are stored, and
                    // D, 8 m from each, is reported and becomes the new slot 0.
                    if (mLatLngIndex < mLatLngs.length) {
                        mLatLngs[mLatLngIndex] = latLng;
                        mLatLngIndex++;
                        if (mLatLngIndex > 1) {
                            return;
                        }
                    } else {
                        double distance1 = AMapUtils.calculateLineDistance(mLatLngs[0], latLng);
                        double distance2 = AMapUtils.calculateLineDistance(mLatLngs[1], latLng);
                        double distance3 = AMapUtils.calculateLineDistance(mLatLngs[2], latLng);

                        boolean invalid = distance1 > 5 && distance2 > 5 && distance3 > 5;

                        if (invalid) {
                            mLatLngs[0] = latLng;
                            mLatLngIndex = 1;
                        } else {
                            return;
                        }
                    }

                    mStartTracking = true;
                    mLatestLocation = aMapLocation;
                    notifyLocationTrackingUpdated();
                }
            }
        }
    };

    public interface Listener {

        void onLocationTypeUpdated(int locationType, double latitude, double longitude);

        void onLocationTrackingUpdated(
                int locationType, double latitude, double longitude, double altitude);
    }
}

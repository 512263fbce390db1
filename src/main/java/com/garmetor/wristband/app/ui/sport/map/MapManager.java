/*
 * Owns the current map delegate and switches between the AMap and Google versions, forwarding
 * route data, display settings and lifecycle calls to whichever is active. It records how far the
 * host lifecycle has gone in mLifeState, so a delegate created by a switch can be brought to the
 * same stage. The chosen type is read from the default shared preferences at construction and
 * written back when it changes.
 */
package com.garmetor.wristband.app.ui.sport.map;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import cn.lorrovel.htwatch.utils.DebugSp;

import com.garmetor.wristband.app.data.entity.SportLatLng;

import java.util.List;

public class MapManager {

    private Context mContext;
    private ViewGroup mParent;
    /**
     * 0 is destroyed or not created, 1 is created or stopped, 2 is started or paused, and 3 is
     * resumed, in the platform's order.
     */
    private int mLifeState = 0;
    private boolean mDrawEndPoint;

    //0:AMap
    //1:GoogleMap
    private static final String KEY_LOCATION_TYPE = "location_type";
    /**
     * Any value other than 0 selects the Google delegate.
     */
    private int mCoordinateType;

    private MapDelegate mMapDelegate;

    public MapManager(Context context, ViewGroup parent, boolean drawEndPoint) {
        mContext = context;
        mParent = parent;
        mCoordinateType = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(KEY_LOCATION_TYPE, 0);
        mDrawEndPoint = drawEndPoint;
        newMapDelegate();
    }

    private void newMapDelegate() {
        // The old delegate stays alive until the new one is built, so the new view can take over
        // its camera position.
        MapDelegate oldMapDelegate = mMapDelegate;

        if (mCoordinateType == 0) {
            mMapDelegate = new AMapDelegate(mContext, mParent, oldMapDelegate, mDrawEndPoint);
        } else {
            mMapDelegate = new GoogleMapDelegate(mContext, mParent, oldMapDelegate, mDrawEndPoint);
        }

        if (oldMapDelegate != null) {
            // The old view fades out on top of the new one, which was inserted at index 0 behind
            // it. Only the three display flags are copied, not route points, so the new delegate
            // shows no track until points are passed to it again.
            oldMapDelegate.dismissRelease();

            mMapDelegate.setLengthUnitMetric(oldMapDelegate.isLengthUnitMetric());
            // These setters call invalidate on the new delegate before its onCreate; for the
            // Google delegate that redraw returns early because its map isn't ready yet.
            mMapDelegate.setShowMap(oldMapDelegate.isShowMap());
            mMapDelegate.setShowDistance(oldMapDelegate.isShowDistance());
        }

        // The new delegate is driven up to the recorded state in create, start, resume order. Its
        // saved state is not restored, so onCreate gets null.
        if (mLifeState >= 1) {
            mMapDelegate.onCreate(null);
        }
        if (mLifeState >= 2) {
            mMapDelegate.onStart();
        }
        if (mLifeState >= 3) {
            mMapDelegate.onResume();
        }
    }

    public void setLocationType(int locationType) {
        // When DebugSp option 6 is set, the requested type is replaced with 1.
        if (DebugSp.getInstance().getOption(6)) {
            locationType = 1;
        }

        // The delegate is rebuilt only on an actual change, so setting the same type again keeps
        // the current map.
        if (mCoordinateType != locationType) {
            mCoordinateType = locationType;
            // apply() writes the preference in the background; the field above already holds the
            // new value.
            PreferenceManager.getDefaultSharedPreferences(mContext)
                    .edit()
                    .putInt(KEY_LOCATION_TYPE, mCoordinateType)
                    .apply();
            newMapDelegate();
        }
    }

    public void setCameraLatLng(double lat, double lng) {
        mMapDelegate.setCameraLatLng(lat, lng);
    }

    public void setRunLatLngs(List<SportLatLng> latLngs) {
        mMapDelegate.setRunLatLngs(latLngs);
    }

    public void addRunLatLng(SportLatLng latLng) {
        mMapDelegate.addRunLatLng(latLng);
    }

    public boolean isLengthUnitMetric() {
        return mMapDelegate.isLengthUnitMetric();
    }

    public void setLengthUnitMetric(boolean lengthUnitMetric) {
        mMapDelegate.setLengthUnitMetric(lengthUnitMetric);
    }

    public boolean isShowMap() {
        return mMapDelegate.isShowMap();
    }

    public void setShowMap(boolean showMap) {
        mMapDelegate.setShowMap(showMap);
    }

    public boolean isShowDistance() {
        return mMapDelegate.isShowDistance();
    }

    public void setShowDistance(boolean showDistance) {
        mMapDelegate.setShowDistance(showDistance);
    }

    public void onCreate(Bundle savedInstanceState) {
        mMapDelegate.onCreate(savedInstanceState);
        mLifeState = 1;
    }

    public void onResume() {
        mMapDelegate.onResume();
        mLifeState = 3;
    }

    public void onStart() {
        mMapDelegate.onStart();
        mLifeState = 2;
    }

    public void onStop() {
        mMapDelegate.onStop();
        mLifeState = 1;
    }

    public void onPause() {
        mMapDelegate.onPause();
        mLifeState = 2;
    }

    public void onDestroy() {
        mMapDelegate.onDestroy();
        mLifeState = 0;
    }

    /**
     * Low memory and saved-state calls are forwarded without changing mLifeState.
     */
    public void onLowMemory() {
        mMapDelegate.onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        mMapDelegate.onSaveInstanceState(outState);
    }
}

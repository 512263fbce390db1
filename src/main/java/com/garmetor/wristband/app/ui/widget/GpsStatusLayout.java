/*
 * Shows whether GPS is off, on without a known signal, or on with a weak, medium or strong signal,
 * as either text or an icon. Two listeners feed the shared fields isGpsEnabled and mGpsSignal and
 * call updateGpsInfo after changing them. Location updates report the provider being switched on
 * or off, and GPS status events are turned into a signal level. The host must call onStart/onStop
 * and onResume/onPause in pairs. The registered flags make the stop and pause calls do nothing
 * when nothing was registered.
 */
package com.garmetor.wristband.app.ui.widget;

import android.Manifest;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.PermissionChecker;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class GpsStatusLayout extends LinearLayout{

    /**
     * The signal levels are ordered, which isGpsSignalWeak relies on.
     */
    private static final int GPS_SIGNAL_NONE = 0;
    private static final int GPS_SIGNAL_WEAK = 1;
    private static final int GPS_SIGNAL_MEDIUM = 2;
    private static final int GPS_SIGNAL_STRONG = 3;

    private ImageView mImgGpsStatusSignal;
    private TextView mTvGpsStatus;

    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    private GpsStatus.Listener mGpsStatusListener;

    private boolean isGpsEnabled;
    private int mGpsSignal = GPS_SIGNAL_NONE;

    private boolean mLocationListenerRegistered = false;
    private boolean mGpsListenerRegistered = false;

    private OnGpsEnabledChangedListener mListener;

    public GpsStatusLayout(Context context) {
        super(context);

        init();
    }

    public GpsStatusLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GpsStatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GpsStatusLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_gps_status_layout, this);

        mImgGpsStatusSignal = findViewById(R.id.img_gps_status_signal);
        mTvGpsStatus = findViewById(R.id.tv_gps_status);

        mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // The enabled state is read once here; after that, only the provider callbacks update it.
        isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        updateGpsInfo();

        mLocationListener = new InnerLocationListener(this);
        mGpsStatusListener = new InnerGpsStatusListener(this);
    }

    private void updateGpsInfo() {
        // The icon appears only when GPS is on and a signal level has been computed. Otherwise the
        // text shows either the disabled message or an ellipsis while waiting for satellite data.
        if (isGpsEnabled && mGpsSignal != GPS_SIGNAL_NONE) {
            mImgGpsStatusSignal.setVisibility(VISIBLE);
            mTvGpsStatus.setVisibility(GONE);

            if (mGpsSignal == GPS_SIGNAL_WEAK) {
                mImgGpsStatusSignal.setImageResource(R.drawable.ic_gps_status_signal_weak);
            } else if (mGpsSignal == GPS_SIGNAL_MEDIUM) {
                mImgGpsStatusSignal.setImageResource(R.drawable.ic_gps_status_signal_medium);
            } else {
                mImgGpsStatusSignal.setImageResource(R.drawable.ic_gps_status_signal_strong);
            }
        } else {
            mImgGpsStatusSignal.setVisibility(GONE);
            mTvGpsStatus.setVisibility(VISIBLE);

            if (!isGpsEnabled) {
                mTvGpsStatus.setText(R.string.gps_status_disabled);
            } else {
                mTvGpsStatus.setText("...");
            }
        }
    }

    /**
     * Location updates are what deliver provider enabled/disabled callbacks; they are registered
     * only with the fine location permission, which the GPS provider and its status need, and
     * paired with onStop.
     */
    public void onStart() {
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PermissionChecker.PERMISSION_GRANTED) {
            mLocationListenerRegistered = true;
            // Updates are requested at most every 1000 ms or 1 m of movement; the locations
            // themselves are ignored.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,
                    1, mLocationListener);
        }
    }

    public void onResume() {
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PermissionChecker.PERMISSION_GRANTED) {
            // The flag keeps the value returned by addGpsStatusListener, so onPause never removes
            // a registration that was refused.
            mGpsListenerRegistered = mLocationManager.addGpsStatusListener(mGpsStatusListener);
        }
    }

    public void onPause() {
        if (mGpsListenerRegistered) {
            mGpsListenerRegistered = false;
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
        }
    }

    public void onStop() {
        if (mLocationListenerRegistered) {
            mLocationListenerRegistered = false;
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    public boolean isGpsEnabled() {
        return isGpsEnabled;
    }

    public boolean isGpsSignalWeak() {
        // True both when there is no signal and when the signal is weak.
        return mGpsSignal <= GPS_SIGNAL_WEAK;
    }

    public void setOnGpsEnabledChangedListener(OnGpsEnabledChangedListener listener) {
        mListener = listener;
    }

    public interface OnGpsEnabledChangedListener {
        void onEnabledChanged(boolean isEnabled);
    }

    /**
     * The class is static and holds only a weak reference, so the LocationManager holding this
     * listener does not keep the layout alive. Callbacks that arrive after the layout is collected
     * do nothing.
     */
    private static class InnerLocationListener implements LocationListener {

        private WeakReference<GpsStatusLayout> reference;

        private InnerLocationListener(GpsStatusLayout layout) {
            reference = new WeakReference<>(layout);
        }

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
            Log.e("GpsStatusLayout", "onProviderEnabled");
            GpsStatusLayout layout = reference.get();
            if (layout == null) {
                return;
            }

            layout.isGpsEnabled = true;
            layout.updateGpsInfo();

            if (layout.mListener != null) {
                layout.mListener.onEnabledChanged(layout.isGpsEnabled);
            }
        }

        @Override
        public void onProviderDisabled(String s) {
            Log.e("GpsStatusLayout", "onProviderDisabled");
            GpsStatusLayout layout = reference.get();
            if (layout == null) {
                return;
            }

            layout.isGpsEnabled = false;
            // Turning GPS off also drops the signal level, so turning it back on shows the
            // ellipsis until new satellite data arrives.
            layout.mGpsSignal = GPS_SIGNAL_NONE;
            layout.updateGpsInfo();

            if (layout.mListener != null) {
                layout.mListener.onEnabledChanged(layout.isGpsEnabled);
            }
        }
    }

    private static class InnerGpsStatusListener implements GpsStatus.Listener {

        private WeakReference<GpsStatusLayout> reference;

        private InnerGpsStatusListener(GpsStatusLayout layout) {
            reference = new WeakReference<>(layout);
        }

        @Override
        public void onGpsStatusChanged(int code) {
            GpsStatusLayout layout = reference.get();
            if (layout == null) {
                return;
            }

            // Only satellite status events are used; start, stop and first-fix events are ignored.
            if (code == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                GpsStatus gpsStatus = layout.mLocationManager.getGpsStatus(null);
                if (gpsStatus == null) {
                    return;
                }

                int maxSatellites = gpsStatus.getMaxSatellites();
                Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
                int count = 0;
                int activeCount = 0;
                float sumSnr = 0.0f;
                // The loop stops once count exceeds getMaxSatellites().
                while (iterator.hasNext() && count <= maxSatellites) {
                    GpsSatellite gpsSatellite = iterator.next();
                    count++;
                    // Only satellites used in the fix count toward the average signal-to-noise
                    // ratio.
                    if (gpsSatellite.usedInFix()) {
                        activeCount++;
                        sumSnr += gpsSatellite.getSnr();
                    }
                }

                // With no satellites in the fix the average is 0, which classifies as weak.
                float avgSnr = activeCount == 0 ? 0.0f : sumSnr / activeCount;

                int gpsSignal;
                // Seven satellites in the fix with SNR summing to 105 average 15, so the signal is
                // medium. Five satellites are weak whatever their average.
                if (activeCount < 6 || avgSnr < 12f) {
                    gpsSignal = GPS_SIGNAL_WEAK;
                } else if (avgSnr < 20f) {
                    gpsSignal = GPS_SIGNAL_MEDIUM;
                } else {
                    gpsSignal = GPS_SIGNAL_STRONG;
                }
                // The view is refreshed only when the level actually changes.
                if (layout.mGpsSignal != gpsSignal) {
                    layout.mGpsSignal = gpsSignal;
                    layout.updateGpsInfo();
                }
            }
        }
    }
}

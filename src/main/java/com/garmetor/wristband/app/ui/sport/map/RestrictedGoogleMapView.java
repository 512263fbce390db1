/*
 * Replaces the Google map's own scrolling with a pan that stops the view from moving past the
 * longitude and latitude bounds. Each constructor calls init, which asks for the map
 * asynchronously. onMapReady then turns off map scrolling and creates the gesture detector. From
 * then on onInterceptTouchEvent passes each touch to the detector, and onScroll moves the camera
 * itself. Until the map is ready the detector is null, and touches go only to MapView.
 */
package com.garmetor.wristband.app.ui.sport.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

public class RestrictedGoogleMapView extends MapView implements OnMapReadyCallback {
    /**
     * Bounds in degrees that onScroll clamps against. They are public, static and not final, so
     * changing one changes the clamp for every instance.
     */
    public static double LATITUDE_LIMIT = 85D;
    public static double LONGITUDE_LIMIT = 180D;

    private GoogleMap mGoogleMap;
    private Context mContext;
    private GestureDetector mGestureDetector = null;

    public RestrictedGoogleMapView(Context context) {
        super(context);
        init(context);
    }

    public RestrictedGoogleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RestrictedGoogleMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RestrictedGoogleMapView(Context context, GoogleMapOptions googleMapOptions) {
        super(context, googleMapOptions);
        init(context);
    }

    /**
     * The maps library is initialized before the map is requested, so the camera factory can be
     * used once onMapReady runs. The context is kept because the detector is built only later.
     */
    private void init(Context context) {
        MapsInitializer.initialize(context);
        mContext = context;
        this.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (mGoogleMap != null) {
            // Native scrolling is turned off so the clamped move in onScroll is the only pan;
            // otherwise both would move the camera.
            mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
            mGestureDetector = new GestureDetector(mContext, mGestureListener);
        }
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            double offsetLngFix = 0d;
            double offsetLatFix = 0d;
            if (mGoogleMap == null) return false;

            // The current center is projected to screen pixels, shifted by the scroll distance and
            // projected back, giving the center after the scroll.
            LatLng nowCenterLatLng = mGoogleMap.getCameraPosition().target;
            Point centerPoint = mGoogleMap.getProjection().toScreenLocation(nowCenterLatLng);
            Point afterScrollCenterPoint = new Point(
                    centerPoint.x + (int) distanceX,
                    centerPoint.y + (int) distanceY
            );
            LatLng afterScrollCenterLatLng = mGoogleMap.getProjection().fromScreenLocation(afterScrollCenterPoint);
            // This is the leading edge: the right edge when distanceX >= 0, else the left edge at
            // 0, and likewise bottom or top. Shifted by the distance, it is the point that must
            // stay inside the bounds.
            int tempRight = distanceX >= 0 ? RestrictedGoogleMapView.this.getWidth() : 0;
            int tempBottom = distanceY >= 0 ? RestrictedGoogleMapView.this.getHeight() : 0;
            Point afterScrollVisibleRightBottomPoint = new Point(tempRight + (int) distanceX, tempBottom + (int) distanceY);
            LatLng afterScrollVisibleRightBottomLatLng = mGoogleMap.getProjection().fromScreenLocation(afterScrollVisibleRightBottomPoint);
            if (distanceX > 0) {
                // The sum of absolute values is larger than the absolute sum only when the two
                // longitudes differ in sign. The inner test keeps the case where the edge has
                // wrapped to negative. Example: an edge at -170 gives an offset of -(-170 + 180) =
                // -10, which moves the center 10 degrees back.
                if (Math.abs(afterScrollVisibleRightBottomLatLng.longitude) + Math.abs(afterScrollCenterLatLng.longitude) > Math.abs(afterScrollVisibleRightBottomLatLng.longitude + afterScrollCenterLatLng.longitude)) {
                    if (afterScrollCenterLatLng.longitude > 0 && afterScrollVisibleRightBottomLatLng.longitude < 0) {
                        offsetLngFix = -(afterScrollVisibleRightBottomLatLng.longitude + LONGITUDE_LIMIT);
                    }
                }
            } else {
                if (Math.abs(afterScrollVisibleRightBottomLatLng.longitude) + Math.abs(afterScrollCenterLatLng.longitude) > Math.abs(afterScrollVisibleRightBottomLatLng.longitude + afterScrollCenterLatLng.longitude)) {
                    if (afterScrollCenterLatLng.longitude < 0 && afterScrollVisibleRightBottomLatLng.longitude > 0) {
                        // Mirror case: an edge at 170 gives 180 - 170 = +10.
                        offsetLngFix = LONGITUDE_LIMIT - afterScrollVisibleRightBottomLatLng.longitude;
                    }
                }
            }
            if (distanceY > 0) {
                if (Math.abs(afterScrollVisibleRightBottomLatLng.latitude) + Math.abs(afterScrollCenterLatLng.latitude) > Math.abs(afterScrollVisibleRightBottomLatLng.latitude + afterScrollCenterLatLng.latitude)) {
                    if (afterScrollCenterLatLng.latitude < 0 && afterScrollVisibleRightBottomLatLng.latitude > 0) {
                        // The same sign test is applied to latitude. With the center below zero
                        // and the edge above it, an edge at 80 gives 85 - 80 = +5.
                        offsetLatFix = LATITUDE_LIMIT - afterScrollVisibleRightBottomLatLng.latitude;
                    }
                }
            } else {
                if (Math.abs(afterScrollVisibleRightBottomLatLng.latitude) + Math.abs(afterScrollCenterLatLng.latitude) > Math.abs(afterScrollVisibleRightBottomLatLng.latitude + afterScrollCenterLatLng.latitude)) {
                    if (afterScrollCenterLatLng.latitude > 0 && afterScrollVisibleRightBottomLatLng.latitude < 0) {
                        // Opposite direction: an edge at -80 gives -(-80 + 85) = -5.
                        offsetLatFix = -(afterScrollVisibleRightBottomLatLng.latitude + LATITUDE_LIMIT);
                    }
                }
            }
            LatLng fixedCenterLatLng = new LatLng(afterScrollCenterLatLng.latitude + offsetLatFix, afterScrollCenterLatLng.longitude + offsetLngFix);
            // If the corrected center equals the current one there is nothing to move, so the
            // scroll is reported as not handled.
            if (fixedCenterLatLng.latitude == nowCenterLatLng.latitude && fixedCenterLatLng.longitude == nowCenterLatLng.longitude) {
                return false;
            }
            // The current zoom is kept so only the center changes; moveCamera applies the change
            // without animation.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(fixedCenterLatLng, mGoogleMap.getCameraPosition().zoom);
            mGoogleMap.moveCamera(update);
            return true;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector only watches the events. Its result is ignored, and MapView decides
        // interception as usual.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}

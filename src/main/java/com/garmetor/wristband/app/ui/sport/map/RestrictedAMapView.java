/*
 * An AMap MapView whose built-in scroll gesture is turned off and replaced by its own
 * GestureDetector. That detector pans the camera itself and pulls the target back when the screen
 * edge leading the drag would cross the ±180 longitude limit, with a similar rule for the 85
 * latitude limit. init keeps reposting a runnable until getMap returns a map, and only then
 * disables scrolling and creates the detector. Until then, touches reach the map unchanged.
 */
package com.garmetor.wristband.app.ui.sport.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;

public class RestrictedAMapView extends MapView {

    public static double LATITUDE_LIMIT = 85;
    public static double LONGITUDE_LIMIT = 180;

    private Context mContext;
    private Handler mHandler = new Handler();
    private GestureDetector mGestureDetector = null;
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY)  {
            AMap amap = getMap();
            if (amap == null) {
                return false;
            }
            LatLng centerPos = amap.getCameraPosition().target;
            Point centerPosPoint = amap.getProjection().toScreenLocation(centerPos);

            // dragTargetPos is the point the centre moves to for this scroll step; GestureDetector
            // reports distances as the previous position minus the current one.
            Point dragTargetPoint = new Point(centerPosPoint.x + (int) distanceX, centerPosPoint.y + (int) distanceY);
            LatLng dragTargetPos = amap.getProjection().fromScreenLocation(dragTargetPoint);
            // The leading screen edge in the scroll direction, shifted by the same step: the right
            // or bottom edge for positive distances, and the left or top edge otherwise.
            int dstX = (distanceX >= 0f ? getWidth() : 0) + (int) distanceX;
            int dstY = (distanceY >= 0f ? getHeight() : 0) + (int) distanceY;
            dragTargetPoint = new Point(dstX, dstY);
            LatLng dragDstTargetPos = amap.getProjection().fromScreenLocation(dragTargetPoint);

            // True only when the two longitudes have opposite signs and neither is 0, e.g. |170| +
            // |-175| = 345 > |-5| = 5.
            boolean lngCircle = Math.abs(dragDstTargetPos.longitude) + Math.abs(dragTargetPos.longitude)
                    > Math.abs(dragDstTargetPos.longitude + dragTargetPos.longitude);
            double moveLng = 0;
            if (distanceX > 0) {
                if (lngCircle) {
                    if (dragTargetPos.longitude > 0 && dragDstTargetPos.longitude < 0) {
                        // Example: a centre target of 170 and a leading edge of -175 give moveLng
                        // = -(180 - 175) = -5, so the centre goes to 165 instead.
                        moveLng = -(LONGITUDE_LIMIT + dragDstTargetPos.longitude);
                    }
                }
            } else {
                if (lngCircle) {
                    if (dragTargetPos.longitude < 0 && dragDstTargetPos.longitude > 0) {
                        moveLng = LONGITUDE_LIMIT - dragDstTargetPos.longitude;
                    }
                }
            }

            // The same opposite-sign test for latitude, with LATITUDE_LIMIT used where longitude
            // uses LONGITUDE_LIMIT.
            boolean latCircle = Math.abs(dragDstTargetPos.latitude) + Math.abs(dragTargetPos.latitude)
                    > Math.abs(dragDstTargetPos.latitude + dragTargetPos.latitude);
            double moveLat = 0;
            if (distanceY > 0) {
                if (latCircle) {
                    if (dragTargetPos.latitude < 0 && dragDstTargetPos.latitude > 0) {
                        moveLat = LATITUDE_LIMIT - dragDstTargetPos.latitude;
                    }
                }
            } else {
                if (latCircle) {
                    if (dragTargetPos.latitude > 0 && dragDstTargetPos.latitude < 0) {
                        moveLat = -(LATITUDE_LIMIT + dragDstTargetPos.latitude);
                    }
                }
            }

            LatLng target = new LatLng(
                    dragTargetPos.latitude + moveLat,
                    dragTargetPos.longitude + moveLng
            );
            // When the target equals the current centre, false leaves the event unconsumed;
            // otherwise the camera jumps to the target at the current zoom.
            if (target.latitude == centerPos.latitude && target.longitude == centerPos.longitude) {
                return false;
            } else {
                amap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, amap.getCameraPosition().zoom));
                return true;
            }
        }
    };

    public RestrictedAMapView(Context context) {
        super(context);
        init(context);
    }

    public RestrictedAMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RestrictedAMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RestrictedAMapView(Context context, AMapOptions options) {
        super(context, options);
        init(context);
    }

    private void init(Context context) {
        try {
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mContext = context;
        // The runnable posts itself again while getMap returns null, so setup waits until a map
        // exists.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                AMap amap = getMap();
                if (amap != null) {
                    amap.getUiSettings().setScrollGesturesEnabled(false);
                    mGestureDetector = new GestureDetector(mContext, mGestureListener);
                } else {
                    mHandler.post(this);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every intercepted event is fed to the detector, but whether to intercept is still
        // decided by super alone; panning happens only through onScroll's camera moves.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

}

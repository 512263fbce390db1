/*
 * Base for the map views that show a sport route. The constructor builds the concrete view, placed
 * from the camera of the delegate it replaces when there is one, and inserts it into the parent,
 * while subclasses implement drawing and lifecycle forwarding. The display flags live here, and
 * changing map or distance visibility calls invalidate so the subclass redraws. dismissRelease
 * fades the view out, detaches it and then calls onDestroy.
 */
package com.garmetor.wristband.app.ui.sport.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.garmetor.wristband.app.data.entity.SportLatLng;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MapDelegate<T extends View> {

    final T mMapView;
    /**
     * Held weakly, so dismissRelease detaches the view only if the parent still exists.
     */
    private WeakReference<ViewGroup> mParentReference;

    private boolean isLengthUnitMetric;
    private boolean isShowMap = true;
    private boolean isShowDistance;

    /**
     * Set by onResume and cleared by onPause; subclasses skip drawing while it is false.
     */
    boolean isResumed;

    boolean mDrawEndPoint;
    DistanceMarkerDrawer mDistanceMarkerDrawer;

    public MapDelegate(Context context, ViewGroup parent, MapDelegate oldMapDelegate, boolean drawEndPoint) {
        mParentReference = new WeakReference<>(parent);

        // 切换时获取之前的地图参数
        MapSwitchParams switchParams = oldMapDelegate != null ? oldMapDelegate.getMapSwitchParams() : null;
        if (switchParams == null) {
            // initMapView runs from this constructor before subclass field initializers, so
            // implementations must not rely on subclass fields.
            mMapView = initMapView(context);
        } else {
            mMapView = initMapView(context, switchParams);
        }
        // Index 0 puts the new view beneath the existing children, including an old map view that
        // is still fading out.
        parent.addView(mMapView, 0);

        mDrawEndPoint = drawEndPoint;
        mDistanceMarkerDrawer = new DistanceMarkerDrawer(context);
    }


    protected abstract T initMapView(Context context);

    protected abstract T initMapView(Context context, @NonNull MapSwitchParams switchParams);

    public abstract MapSwitchParams getMapSwitchParams();

    public abstract void setCameraLatLng(double lat, double lng);

    public abstract void setRunLatLngs(List<SportLatLng> latLngs);

    public abstract void addRunLatLng(SportLatLng latLng);

    public boolean isLengthUnitMetric() {
        return isLengthUnitMetric;
    }

    public void setLengthUnitMetric(boolean lengthUnitMetric) {
        isLengthUnitMetric = lengthUnitMetric;
    }

    public boolean isShowMap() {
        return isShowMap;
    }

    public void setShowMap(boolean showMap) {
        isShowMap = showMap;
        invalidate();
    }

    public boolean isShowDistance() {
        return isShowDistance;
    }

    public void setShowDistance(boolean showDistance) {
        isShowDistance = showDistance;
        invalidate();
    }

    public abstract void invalidate();

    public void onCreate(Bundle savedInstanceState) {

    }

    @CallSuper
    public void onResume() {
        isResumed = true;
    }

    public void onStart() {

    }

    @CallSuper
    public void onPause() {
        isResumed = false;
    }

    public void onStop() {

    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void dismissRelease() {
        // Fades out over 500 ms; the view is hidden, removed and destroyed only when the animation
        // ends.
        mMapView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mMapView.setVisibility(View.GONE);
                ViewGroup parent = mParentReference.get();
                if (parent != null) {
                    parent.removeView(mMapView);
                }
                onDestroy();
            }
        });
    }
}

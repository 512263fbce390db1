// Stand-in for the Google Maps SDK (Play services cannot run here): a map view whose map surface
// (a child view, as in a real map view) draws the GoogleMap's content and, while scroll gestures
// are on, pans the camera with a drag. getMapAsync hands the map on through the main thread's
// queue. The camera is kept across onSaveInstanceState/onCreate.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * onStart, onResume, onPause, onStop and onLowMemory do nothing in this stub, where the real view
 * passes them to its map; the saved camera keeps only target and zoom.
 */
public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private GoogleMap mMap;

    public MapView(Context context) {
        super(context);
        init(null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are ignored here, while the real view reads map options such as the
        // camera from XML.
        init(null);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        init(options);
    }

    private void init(GoogleMapOptions options) {
        Surface surface = new Surface(getContext());
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMap = new GoogleMap(surface);
        if (options != null && options.getCamera() != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(options.getCamera()));
        }
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(KEY_CAMERA) : null;
        if (camera != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition p = mMap.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{p.target.latitude, p.target.longitude, p.zoom});
    }

    private class Surface extends View {

        private float mLastX, mLastY;

        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mMap.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mMap.getUiSettings().isScrollGesturesEnabled()) {
                LatLng target = mMap.getProjection().fromScreenLocation(new Point(
                        Math.round(getWidth() / 2f + mLastX - event.getX()),
                        Math.round(getHeight() / 2f + mLastY - event.getY())));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, mMap.getCameraPosition().zoom));
            }
            mLastX = event.getX();
            mLastY = event.getY();
            return true;
        }
    }
}

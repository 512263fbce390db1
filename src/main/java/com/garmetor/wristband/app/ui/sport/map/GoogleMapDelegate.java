/*
 * Draws a recorded sport route on a Google map view. Points pile up in a list through
 * setRunLatLngs and addRunLatLng. Every change, plus onMapReady and invalidate, calls
 * updateMapView, which clears the map and redraws all of it from that list. The list is split into
 * polylines at points flagged as restarts, with start and end markers, optional per-kilometre or
 * per-mile markers and an optional grey mask over the map. The map object arrives later through
 * getMapAsync in onCreate, so nothing is drawn before onMapReady, and drawing is skipped while the
 * delegate is not resumed.
 */
package com.garmetor.wristband.app.ui.sport.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import cn.lorrovel.htwatch.R;

import com.amap.api.maps.AMapUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garmetor.wristband.app.compat.util.DisplayUtils;
import com.garmetor.wristband.app.data.entity.SportLatLng;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapDelegate extends MapDelegate<MapView> implements OnMapReadyCallback {

    /**
     * Null until onMapReady and again after onDestroy; each drawing path checks it first.
     */
    private GoogleMap mGoogleMap;
    /**
     * Set once the camera has been moved to a first position, by either setCameraLatLng or the
     * first redraw that has points, so later updates no longer recentre the map.
     */
    private boolean hasCamera = false;

    /**
     * Every point received so far, in order; the whole route is rebuilt from it on each update.
     */
    private List<SportLatLng> mRunLatLngs = new ArrayList<>(125);

    public GoogleMapDelegate(Context context, ViewGroup parent, MapDelegate oldMapDelegate, boolean drawEndPoint) {
        super(context, parent, oldMapDelegate, drawEndPoint);
    }

    @Override
    protected MapView initMapView(Context context) {
        return new RestrictedGoogleMapView(context);
    }

    @Override
    protected MapView initMapView(Context context, @NonNull MapSwitchParams params) {
        // The new view starts at the camera target and zoom taken from the previous delegate, with
        // bearing and tilt 0.
        return new RestrictedGoogleMapView(context, new GoogleMapOptions()
                .camera(new CameraPosition(new LatLng(params.getLatitude(), params.getLongitude()), params.getZoom(), 0, 0)));
    }

    @Override
    public MapSwitchParams getMapSwitchParams() {
        // Returns null before the map is ready, so a delegate built from this one then falls back
        // to the plain view constructor.
        if (mGoogleMap == null) {
            return null;
        }
        MapSwitchParams params = new MapSwitchParams();
        params.setZoom(mGoogleMap.getCameraPosition().zoom);
        params.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
        params.setLongitude(mGoogleMap.getCameraPosition().target.longitude);
        return params;
    }

    @Override
    public void setCameraLatLng(double lat, double lng) {
        if (mGoogleMap != null) {
            LatLng latLng = new LatLng(lat, lng);

            // The marker is added straight to the map, so the next updateMapView, which calls
            // clear(), removes it.
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView.getResources(),
            R.drawable.ico_location)));
            mGoogleMap.addMarker(markerOptions);

            if (!hasCamera) {
                // Zooms to two levels below the maximum, e.g. 21 gives 19; a maximum of 2 or less
                // is used unchanged.
                float maxZoom = mGoogleMap.getMaxZoomLevel();
                if (maxZoom > 2) {
                    maxZoom -= 2;
                }
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder().target(latLng).zoom(maxZoom).build()));
                hasCamera = true;
            }
        }
    }

    @Override
    public void setRunLatLngs(List<SportLatLng> latLngs) {
        if (latLngs == null || latLngs.size() <= 0) {
            return;
        }

        // Appends rather than replaces, so passing the same list twice duplicates its points.
        mRunLatLngs.addAll(latLngs);
        updateMapView();
    }

    @Override
    public void addRunLatLng(SportLatLng latLng) {
        if (latLng == null) {
            return;
        }

        mRunLatLngs.add(latLng);
        updateMapView();
    }

    private PolylineOptions createPolylineOptions(boolean isResume) {
        int colorRes = isResume ? R.color.sport_resume_view_color : R.color.sport_pause_view_color;
        return new PolylineOptions()
                .width(DisplayUtils.dip2px(mMapView.getContext(), 5))
                .color(ContextCompat.getColor(mMapView.getContext(), colorRes));
    }

    // 界面刷新
    private void updateMapView() {
        // While the map isn't ready or the delegate is paused, points stay in the list and are
        // drawn by the next call that gets past this check.
        if (mGoogleMap == null || !isResumed) {
            return;
        }

        // 重新画图
        mGoogleMap.clear();

        // 地图不可见时需要绘制遮罩
        if (!isShowMap()) {
            // The cached quadrant polygons go onto the map right after clear() and before any
            // route shapes.
            for (PolygonOptions options : getHideMapPolygonOptions()) {
                mGoogleMap.addPolygon(options);
            }
        }

        if (mRunLatLngs.size() <= 0) {
            return;
        }

        List<PolylineOptions> optionsList = new ArrayList<>(10);
        // Null when distance markers are off; the code that uses it checks isShowDistance() or
        // null first.
        List<DistanceMarker> distanceMarkers = isShowDistance() ? new ArrayList<DistanceMarker>() : null;

        PolylineOptions polylineOptions = null;
        double segmentTotalDistance = 0;
        SportLatLng sportLatLng;
        for (int i = 0; i < mRunLatLngs.size(); i++) {
            // 生成每一段的轨迹,普通的Path会绘制每一段的首尾连线，所以需要对每一段Path独立处理
            sportLatLng = mRunLatLngs.get(i);
            // A first point flagged 0 is rewritten to 1 in the stored SportLatLng, so it opens the
            // first segment.
            if (sportLatLng.getIsRestart() == 0 && polylineOptions == null) {
                sportLatLng.setIsRestart(1);
            }
            // A point flagged 1 starts a new polyline, so the gap since the previous point, e.g. a
            // pause, is not drawn as a line.
            if (sportLatLng.getIsRestart() == 1) {
                polylineOptions = createPolylineOptions(true);
                optionsList.add(polylineOptions);
                polylineOptions.add(new LatLng(sportLatLng.getLat(), sportLatLng.getLng()));
            } else {
                polylineOptions.add(new LatLng(sportLatLng.getLat(), sportLatLng.getLng()));

                // 每公里,画距离标记
                if (isShowDistance()) {
                    // Distance is summed only between consecutive points inside one segment, so
                    // the jump across a restart is not counted, while the total runs on across all
                    // segments.
                    SportLatLng segmentLastLatLng = mRunLatLngs.get(i - 1);
                    com.amap.api.maps.model.LatLng segmentLatLng = new com.amap.api.maps.model.LatLng(sportLatLng.getLat(), sportLatLng.getLng());
                    com.amap.api.maps.model.LatLng segmentLatLng2 = new com.amap.api.maps.model.LatLng(segmentLastLatLng.getLat(), segmentLastLatLng.getLng());
                    // The straight-line distance in metres is divided by 1000, so steps of 400 m,
                    // 400 m and 300 m give totals of 0.4, 0.8 and 1.1 km.
                    segmentTotalDistance += AMapUtils.calculateLineDistance(segmentLatLng, segmentLatLng2) / 1000.0f;
                    int curSecond;
                    if (isLengthUnitMetric()) {
                        // Truncation gives the whole units covered: 1.1 km gives 1, and 1.7 km in
                        // imperial gives (int) 1.056 = 1.
                        curSecond = (int) segmentTotalDistance;
                    } else {
                        // 公里转英里
                        curSecond = (int) (0.6213712096214294 * segmentTotalDistance);
                    }
                    if (curSecond > 0) {
                        // A marker is added only at the first point whose whole-unit count differs
                        // from the last marker's: totals 0.8, 1.1, 1.6, 2.05 give markers 1 and 2,
                        // and a single step from 1 to 3 gives only 3.
                        if (distanceMarkers.size() <= 0 || distanceMarkers.get(distanceMarkers.size() - 1).index != curSecond) {
                            DistanceMarker distanceMarker = new DistanceMarker();
                            distanceMarker.lat = sportLatLng.getLat();
                            distanceMarker.lng = sportLatLng.getLng();
                            distanceMarker.index = curSecond;
                            distanceMarkers.add(distanceMarker);
                        }
                    }
                }
            }
        }

        PolylineOptions options;
        MarkerOptions markerOptions;
        for (int i = 0; i < optionsList.size(); i++) {
            options = optionsList.get(i);

            // 添加线到地图上
            mGoogleMap.addPolyline(options);

            // 只有在第一段的头处画起点图标
            if (i == 0 && options.getPoints().size() > 0) {
                markerOptions = new MarkerOptions();
                markerOptions.position(options.getPoints().get(0));
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView.getResources(),
                        R.drawable.ico_start)));
                mGoogleMap.addMarker(markerOptions);
            }
            // The last segment's final point gets the end icon when mDrawEndPoint is set and the
            // location icon otherwise; with one segment, the start and end markers both come from
            // the same polyline.
            if (i == optionsList.size() - 1 && options.getPoints().size() > 0) {
                LatLng latLng = options.getPoints().get(options.getPoints().size() - 1);
                markerOptions = new MarkerOptions();
                markerOptions.position(latLng);

                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView.getResources(),
                        mDrawEndPoint ? R.drawable.ico_end : R.drawable.ico_location)));
                mGoogleMap.addMarker(markerOptions);

                // The same once-only camera move as in setCameraLatLng, here centred on the newest
                // route point.
                if (!hasCamera) {
                    float maxZoom = mGoogleMap.getMaxZoomLevel();
                    if (maxZoom > 2) {
                        maxZoom -= 2;
                    }
                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder().target(latLng).zoom(maxZoom).build()));
                    hasCamera = true;
                }
            }
        }

        // 画每公里标记
        if (distanceMarkers != null && distanceMarkers.size() > 0) {
            for (DistanceMarker distanceMarker : distanceMarkers) {
                markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(distanceMarker.lat, distanceMarker.lng));
                // Each marker's bitmap comes from mDistanceMarkerDrawer, which is given the
                // marker's lat, lng and index.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mDistanceMarkerDrawer.getBitmap(distanceMarker)));
                mGoogleMap.addMarker(markerOptions);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
        // Registers this object as the callback; onMapReady later supplies the map and triggers
        // the first redraw.
        mMapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Clearing the reference makes later updateMapView and setCameraLatLng calls return
        // without drawing.
        mGoogleMap = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void invalidate() {
        updateMapView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (mGoogleMap != null) {
            // 不需要缩放按钮
            mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        }
        updateMapView();
    }

    /**
     * Built once by getHideMapPolygonOptions and reused on every redraw while the map is hidden.
     */
    private List<PolygonOptions> mHideMapPolygonOptions;

    /**
     * Four rectangles, one per quadrant around (0, 0), together span latitudes ±89.9 and
     * longitudes ±179.9, covering almost the whole globe in light grey with no outline.
     */
    private List<PolygonOptions> getHideMapPolygonOptions() {
        if (mHideMapPolygonOptions != null) {
            return mHideMapPolygonOptions;
        }
        // 遮罩按四个象限分别绘制
        mHideMapPolygonOptions = new ArrayList<>(4);
        PolygonOptions polygonOptions0 = new PolygonOptions().fillColor(Color.LTGRAY).strokeColor(Color.TRANSPARENT).strokeWidth(0f);
        List<LatLng> latLngs0 = new ArrayList<>(4);
        latLngs0.add(new LatLng(0, 0));
        latLngs0.add(new LatLng(0, -179.9f));
        latLngs0.add(new LatLng(89.9f, -179.9f));
        latLngs0.add(new LatLng(89.9f, 0));
        polygonOptions0.addAll(latLngs0);
        mHideMapPolygonOptions.add(polygonOptions0);
        PolygonOptions polygonOptions1 = new PolygonOptions().fillColor(Color.LTGRAY).strokeColor(Color.TRANSPARENT).strokeWidth(0f);
        List<LatLng> latLngs1 = new ArrayList<>();
        latLngs1.add(new LatLng(0, 0));
        latLngs1.add(new LatLng(0, -179.9f));
        latLngs1.add(new LatLng(-89.9f, -179.9f));
        latLngs1.add(new LatLng(-89.9f, 0));
        polygonOptions1.addAll(latLngs1);
        mHideMapPolygonOptions.add(polygonOptions1);
        PolygonOptions polygonOptions2 = new PolygonOptions().fillColor(Color.LTGRAY).strokeColor(Color.TRANSPARENT).strokeWidth(0f);
        List<LatLng> latLngs2 = new ArrayList<>();
        latLngs2.add(new LatLng(0, 0));
        latLngs2.add(new LatLng(0, 179.9f));
        latLngs2.add(new LatLng(89.9f, 179.9f));
        latLngs2.add(new LatLng(89.9f, 0));
        polygonOptions2.addAll(latLngs2);
        mHideMapPolygonOptions.add(polygonOptions2);
        PolygonOptions polygonOptions3 = new PolygonOptions().fillColor(Color.LTGRAY).strokeColor(Color.TRANSPARENT).strokeWidth(0f);
        List<LatLng> latLngs3 = new ArrayList<>();
        latLngs3.add(new LatLng(0, 0));
        latLngs3.add(new LatLng(0, 179.9f));
        latLngs3.add(new LatLng(-89.9f, 179.9f));
        latLngs3.add(new LatLng(-89.9f, 0));
        polygonOptions3.addAll(latLngs3);
        mHideMapPolygonOptions.add(polygonOptions3);
        return mHideMapPolygonOptions;
    }

}

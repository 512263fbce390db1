/*
 * Draws a workout route on an AMap MapView and keeps it in step with the host's lifecycle and
 * display options. Route points build up in mRunLatLngs through setRunLatLngs and addRunLatLng.
 * Each change, and each resume, runs updateMapView, which clears the map and redraws everything:
 * grey cover polygons when the map is hidden, one polyline per restart segment, start and end
 * markers, and numbered distance markers. A redraw happens only between onCreate, which fetches
 * mAMap, and onDestroy, which clears it, and only while the base class reports the view as
 * resumed.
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.garmetor.wristband.app.compat.util.DisplayUtils;
import com.garmetor.wristband.app.compat.util.LocalUtils;
import com.garmetor.wristband.app.data.entity.SportLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapDelegate extends MapDelegate<MapView> {

    /**
     * Set in onCreate and nulled in onDestroy; every drawing method checks it first, so calls
     * outside that window do nothing.
     */
    private AMap mAMap;

    /**
     * Points are only ever added here; the list is never cleared, so each redraw covers the whole
     * route so far.
     */
    private List<SportLatLng> mRunLatLngs;

    /**
     * Set once the camera has been centred, by setCameraLatLng or by the first redraw with points,
     * so later updates don't pull the view back while the user pans.
     */
    private boolean hasCamera = false;

    /**
     * Lazily built by getHideMapPolygonOptions and reused on every redraw.
     */
    private List<PolygonOptions> mHideMapPolygonOptions;

    public AMapDelegate(Context context, ViewGroup parent, MapDelegate owner, boolean isBindLifecycle) {
        super(context, parent, owner, isBindLifecycle);

        mRunLatLngs = new ArrayList<>(125);
    }

    @Override
    protected MapView initMapView(Context context) {
        return new RestrictedAMapView(context);
    }

    @Override
    protected MapView initMapView(Context context, @NonNull MapSwitchParams params) {
        AMapOptions aMapOptions = new AMapOptions();
        // Restores the previous centre and zoom, with tilt and bearing 0.
        aMapOptions.camera(new CameraPosition(new LatLng(params.getLatitude(),
                params.getLongitude()),
                params.getZoom(), 0, 0));
        return new RestrictedAMapView(context, aMapOptions);
    }

    @Override
    public MapSwitchParams getMapSwitchParams() {
        // Returns null before onCreate or after onDestroy, so callers must handle a missing
        // result.
        if (mAMap == null) {
            return null;
        }
        MapSwitchParams switchParams = new MapSwitchParams();
        switchParams.setZoom(mAMap.getCameraPosition().zoom);
        switchParams.setLatitude(mAMap.getCameraPosition().target.latitude);
        switchParams.setLongitude(mAMap.getCameraPosition().target.longitude);
        return switchParams;
    }

    @Override
    public void setRunLatLngs(List<SportLatLng> runLatLngs) {
        // Appends rather than replaces; null or empty input leaves the route and map untouched.
        if (runLatLngs == null || runLatLngs.size() <= 0) {
            return;
        }
        mRunLatLngs.addAll(runLatLngs);
        updateMapView();
    }

    @Override
    public void addRunLatLng(SportLatLng sportLatLng) {
        if (sportLatLng == null) {
            return;
        }
        mRunLatLngs.add(sportLatLng);
        updateMapView();
    }

    @Override
    public void setCameraLatLng(double latitude, double longitude) {
        if (mAMap == null) {
            return;
        }

        LatLng latLng = new LatLng(latitude, longitude);

        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                mMapView.getResources(), R.drawable.ico_location)));
        // The next redraw calls mAMap.clear(), so this location marker lasts only until then.
        mAMap.addMarker(markerOptions);

        if (!hasCamera) {
            // Frames the view two levels below the maximum, for example 19 becomes 17; a maximum
            // of 2 or less is used as is.
            float zoom = mAMap.getMaxZoomLevel();
            if (zoom > 2f) {
                zoom = zoom - 2f;
            }
            mAMap.moveCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition.Builder()
                            .target(latLng).zoom(zoom).build()));
            hasCamera = true;
        }
    }

    private PolylineOptions createPolylineOptions(boolean isResume) {
        int colorId;
        if (isResume) {
            colorId = R.color.sport_resume_view_color;
        } else {
            colorId = R.color.sport_pause_view_color;
        }
        return new PolylineOptions()
                .width(DisplayUtils.dip2px(mMapView.getContext(), 5))
                .color(ContextCompat.getColor(mMapView.getContext(), colorId));
    }

    /**
     * Rebuilds the whole overlay from scratch, so calling it repeatedly is idempotent. It skips
     * work while the view is paused, and onResume calls it to catch up on points added meanwhile.
     */
    private void updateMapView() {

        if (mAMap == null || !isResumed) {
            return;
        }

        mAMap.clear();

        // With the map hidden, four light-grey quadrants cover the tiles so only the route shows.
        if (!isShowMap()) {
            for (PolygonOptions polygonOptions : getHideMapPolygonOptions()) {
                mAMap.addPolygon(polygonOptions);
            }
        }

        if (mRunLatLngs.size() <= 0) {
            return;
        }

        double totalDistance = 0;
        List<DistanceMarker> distanceMarkers = null;
        if (isShowDistance()) {
            distanceMarkers = new ArrayList<>();
        }

        PolylineOptions lastPolylineOptions = null;
        List<PolylineOptions> polylineOptionsList = new ArrayList<>(10);

        for (int index = 0; index < mRunLatLngs.size(); index++) {

            SportLatLng sportLatLng = mRunLatLngs.get(index);

            // Forces the first point to start a segment, because the else branch needs an existing
            // polyline. This changes the shared SportLatLng object itself, so later redraws see 1
            // as well.
            if (sportLatLng.getIsRestart() == 0 && lastPolylineOptions == null) {
                sportLatLng.setIsRestart(1);
            }

            // A point with isRestart 1 opens a new polyline, so pauses leave a gap in the drawn
            // line.
            if (sportLatLng.getIsRestart() == 1) {
                lastPolylineOptions = createPolylineOptions(true);
                polylineOptionsList.add(lastPolylineOptions);

                lastPolylineOptions.add(new LatLng(sportLatLng.getLat(),
                        sportLatLng.getLng()));
            } else {
                lastPolylineOptions.add(new LatLng(sportLatLng.getLat(),
                        sportLatLng.getLng()));

                if (isShowDistance()) {
                    //计算距离,获取上一个区域点
                    SportLatLng lastSportLatLng = mRunLatLngs.get(index - 1);
                    float dis = AMapUtils.calculateLineDistance(new LatLng(sportLatLng.getLat(),
                                    sportLatLng.getLng()),
                            new LatLng(lastSportLatLng.getLat(),
                                    lastSportLatLng.getLng()));
                    // Metres are converted to kilometres; for example, 350 m adds 0.35.
                    totalDistance = totalDistance + dis * 1.0f / 1000;

                    int curDistanceIndex;
                    if (isLengthUnitMetric()) {
                        // The whole number of units covered so far. For example, 0.95 km plus 0.10
                        // km gives 1.05, so the index is 1.
                        curDistanceIndex = (int) totalDistance;
                    } else {
                        // kilometres to miles
                        curDistanceIndex = (int) (totalDistance * 0.6213712096214294);
                    }

                    // One marker is placed at the first point where a new whole unit is reached;
                    // later points in the same unit are skipped. A jump of several units in one
                    // step yields one marker, for the latest index.
                    if (curDistanceIndex > 0) {
                        if (distanceMarkers.size() <= 0 ||
                                distanceMarkers.get(distanceMarkers.size() - 1).index != curDistanceIndex) {
                            DistanceMarker distanceMarker = new DistanceMarker();
                            distanceMarker.lat = sportLatLng.getLat();
                            distanceMarker.lng = sportLatLng.getLng();
                            distanceMarker.index = curDistanceIndex;
                            distanceMarkers.add(distanceMarker);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < polylineOptionsList.size(); i++) {
            PolylineOptions polylineOptions = polylineOptionsList.get(i);
            mAMap.addPolyline(polylineOptions);

            // The start marker sits on the first point of the first segment.
            if (i == 0 && polylineOptions.getPoints().size() > 0) {
                MarkerOptions startMarkerOptions = new MarkerOptions();
                startMarkerOptions.position(polylineOptions.getPoints().get(0));
                startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        mMapView.getResources(), R.drawable.ico_start)));
                mAMap.addMarker(startMarkerOptions);
            }

            if (i == polylineOptionsList.size() - 1 && polylineOptions.getPoints().size() > 0) {
                LatLng endLatLng = polylineOptions.getPoints().get(polylineOptions.getPoints().size() - 1);
                final MarkerOptions endMarkerOptions = new MarkerOptions();
                endMarkerOptions.position(endLatLng);
                // mDrawEndPoint chooses between a finish icon and a current-location icon for the
                // last point.
                if (mDrawEndPoint) {
                    endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            mMapView.getResources(), R.drawable.ico_end)));
                } else {
                    endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            mMapView.getResources(), R.drawable.ico_location)));
                }
                mAMap.addMarker(endMarkerOptions);

                // The first redraw with points, unless setCameraLatLng has already centred the
                // view, centres on the last point, using the same zoom rule as setCameraLatLng.
                if (!hasCamera) {
                    float zoom = mAMap.getMaxZoomLevel();
                    if (zoom > 2f) {
                        zoom = zoom - 2f;
                    }
                    mAMap.moveCamera(CameraUpdateFactory
                            .newCameraPosition(new CameraPosition.Builder()
                                    .target(endLatLng).zoom(zoom).build()));
                    hasCamera = true;
                }
            }
        }

        // Markers are added after the polylines so they are drawn on top of the route.
        if (distanceMarkers != null && distanceMarkers.size() > 0) {
            for (DistanceMarker distanceMarker : distanceMarkers) {
                MarkerOptions distanceMarkerOptions = new MarkerOptions();
                distanceMarkerOptions.position(new LatLng(distanceMarker.lat, distanceMarker.lng));
                distanceMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(mDistanceMarkerDrawer.getBitmap(distanceMarker)));
                mAMap.addMarker(distanceMarkerOptions);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
        // mAMap is only available after mMapView.onCreate, which is why redraws before this point
        // return early.
        mAMap = mMapView.getMap();
        if (mAMap != null) {
            if (LocalUtils.is_zh(mMapView.getContext())) {
                mAMap.setMapLanguage("zh_cn");
            } else {
                mAMap.setMapLanguage("en");
            }
            // Map labels follow the app language, Chinese or English, and the built-in zoom
            // buttons are hidden.
            mAMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Draws any points that arrived while paused, since updateMapView skips while not resumed.
        updateMapView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();

        // Clearing the reference turns any later redraw or camera call into a no-op.
        mAMap = null;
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

    /**
     * Builds four polygons on the first call only. Each one spans from the origin to ±89.9°
     * latitude and ±179.9° longitude, so together the quadrants cover nearly the whole globe
     * without touching the poles or the antimeridian.
     */
    private List<PolygonOptions> getHideMapPolygonOptions() {
        if (mHideMapPolygonOptions != null) {
            return mHideMapPolygonOptions;
        }

        mHideMapPolygonOptions = new ArrayList<>(4);

        PolygonOptions northWestPoly = new PolygonOptions().fillColor(Color.LTGRAY)
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0);
        List<LatLng> points = new ArrayList<>(4);
        points.add(new LatLng(0, 0));
        points.add(new LatLng(0, -179.9f));
        points.add(new LatLng(89.9f, -179.9f));
        points.add(new LatLng(89.9f, 0));
        northWestPoly.addAll(points);
        mHideMapPolygonOptions.add(northWestPoly);

        PolygonOptions southWestPoly = new PolygonOptions().fillColor(Color.LTGRAY)
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0);
        points = new ArrayList<>();
        points.add(new LatLng(0, 0));
        points.add(new LatLng(0, -179.9f));
        points.add(new LatLng(-89.9f, -179.9f));
        points.add(new LatLng(-89.9f, 0));
        southWestPoly.addAll(points);
        mHideMapPolygonOptions.add(southWestPoly);

        PolygonOptions northEastPoly = new PolygonOptions().fillColor(Color.LTGRAY)
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0);
        points = new ArrayList<>();
        points.add(new LatLng(0, 0));
        points.add(new LatLng(0, 179.9f));
        points.add(new LatLng(89.9f, 179.9f));
        points.add(new LatLng(89.9f, 0));
        northEastPoly.addAll(points);
        mHideMapPolygonOptions.add(northEastPoly);

        PolygonOptions southEastPoly = new PolygonOptions().fillColor(Color.LTGRAY)
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0);
        points = new ArrayList<>();
        points.add(new LatLng(0, 0));
        points.add(new LatLng(0, 179.9f));
        points.add(new LatLng(-89.9f, 179.9f));
        points.add(new LatLng(-89.9f, 0));
        southEastPoly.addAll(points);
        mHideMapPolygonOptions.add(southEastPoly);

        return mHideMapPolygonOptions;
    }
}

// Stand-in for the AMap map SDK (its native code cannot run here): the map of a MapView. It keeps
// the camera and the markers, lines and areas it is given, and draws them on a plain background
// (no tiles).
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlays are kept as their options objects and drawn by this class over a flat colour. AMap
 * draws them over its own map data and returns Marker, Polyline and Polygon objects from these add
 * methods, which return nothing here.
 */
public class AMap {

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    private final View mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private final List<PolylineOptions> mPolylines = new ArrayList<>();
    private final List<PolygonOptions> mPolygons = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);

    AMap(View view) {
        mView = view;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.mPosition;
        mCamera = new CameraPosition(p.target != null ? p.target : mCamera.target,
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom)), p.tilt, p.bearing);
        mView.invalidate();
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight(),
                mView.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** The plain map has no place names to translate. */
    public void setMapLanguage(String language) {
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        mView.invalidate();
    }

    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
        mView.invalidate();
    }

    public void addPolygon(PolygonOptions options) {
        mPolygons.add(options);
        mView.invalidate();
    }

    /** Removes every marker, line and area. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mPolygons.clear();
        mView.invalidate();
    }

    private Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        double world = projection.worldSize();
        double lastX = 0;
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            double x = p.x;
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                // each point on the world copy nearest the one before, so a shape stays whole
                x += Math.round((lastX - x) / world) * world;
                path.lineTo((float) x, p.y);
            }
            lastX = x;
        }
        if (close) {
            path.close();
        }
        return path;
    }

    /** Draws the background, then areas, lines and markers in that order. */
    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(242, 239, 233));
        Projection projection = getProjection();
        for (PolygonOptions polygon : mPolygons) {
            Path path = path(projection, polygon.getPoints(), true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(polygon.getFillColor());
            canvas.drawPath(path, mPaint);
            if (polygon.getStrokeWidth() > 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(polygon.getStrokeWidth());
                mPaint.setColor(polygon.getStrokeColor());
                canvas.drawPath(path, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        for (PolylineOptions line : mPolylines) {
            mPaint.setStrokeWidth(line.getWidth());
            mPaint.setColor(line.getColor());
            canvas.drawPath(path(projection, line.getPoints(), false), mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (MarkerOptions marker : mMarkers) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap bitmap = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), mPaint);
            } else {
                mPaint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 8f, mPaint);
            }
        }
    }
}

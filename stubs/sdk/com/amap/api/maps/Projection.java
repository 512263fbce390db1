// Stand-in for the AMap map SDK (its native code cannot run here): converts between points and
// view pixels with the web Mercator projection (a 256 dp world tile at zoom 0, doubled per zoom
// level), the camera target at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final CameraPosition mCamera;
    private final int mWidth, mHeight;
    private final double mWorldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
        mWorldSize = 256d * density * Math.pow(2d, camera.zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180d) / 360d * mWorldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.max(-0.9999d, Math.min(0.9999d, Math.sin(Math.toRadians(latitude))));
        return (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * mWorldSize;
    }

    /** Width of the whole world in pixels at this zoom. */
    double worldSize() {
        return mWorldSize;
    }

    public Point toScreenLocation(LatLng point) {
        double dx = worldX(point.longitude) - worldX(mCamera.target.longitude);
        // the nearer of the world's copies, so a track across 180 degrees stays joined
        if (dx > mWorldSize / 2d) {
            dx -= mWorldSize;
        } else if (dx < -mWorldSize / 2d) {
            dx += mWorldSize;
        }
        double dy = worldY(point.latitude) - worldY(mCamera.target.latitude);
        return new Point((int) Math.round(mWidth / 2d + dx), (int) Math.round(mHeight / 2d + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(mCamera.target.longitude) + point.x - mWidth / 2d;
        double y = worldY(mCamera.target.latitude) + point.y - mHeight / 2d;
        double longitude = x / mWorldSize * 360d - 180d;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * y / mWorldSize))));
        return new LatLng(latitude, longitude);
    }
}

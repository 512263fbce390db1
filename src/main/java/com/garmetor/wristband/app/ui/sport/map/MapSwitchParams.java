/*
 * Holds a map camera's zoom and its centre latitude and longitude as plain get/set fields, so one
 * map view can hand its position to another; unset fields stay zero.
 */
package com.garmetor.wristband.app.ui.sport.map;

/**
 * 切换地图(高德/谷歌)时保留的镜头位置
 */
public class MapSwitchParams {

    private float zoom;
    private double latitude;
    private double longitude;

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

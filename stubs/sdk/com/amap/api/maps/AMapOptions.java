// Stand-in for the AMap map SDK (its native code cannot run here): options of a new map view (its
// first camera).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {

    private CameraPosition mCamera;

    public AMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return mCamera;
    }
}

// Stand-in for the Google Maps SDK (Play services cannot run here): options of a new map view (its
// first camera).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class GoogleMapOptions {

    private CameraPosition mCamera;

    public GoogleMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return mCamera;
    }
}

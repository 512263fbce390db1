// Stand-in for the AMap location SDK (its native code cannot run here): receives each fix or error.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}

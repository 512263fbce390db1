// Stand-in for the AMap location SDK (its native code cannot run here): tells whether AMap's data
// covers a point, by a plain rule: the point lies in a rectangle around China (latitude 0.8293 to
// 55.8271, longitude 72.004 to 137.8347).
package com.amap.api.location;

public final class CoordinateConverter {

    private CoordinateConverter() {
    }

    public static boolean isAMapDataAvailable(double latitude, double longitude) {
        return latitude >= 0.8293 && latitude <= 55.8271 && longitude >= 72.004 && longitude <= 137.8347;
    }
}

// Stand-in for the Google Maps SDK (Play services cannot run here): a point in degrees; latitude is
// held within -90..90 and longitude wrapped into -180..180.
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90d, Math.min(90d, latitude));
        double lng = ((longitude + 180d) % 360d + 360d) % 360d - 180d;
        this.longitude = lng == -180d && longitude > 0 ? 180d : lng;
    }
}

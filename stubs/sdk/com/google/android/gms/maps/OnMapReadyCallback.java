// Stand-in for the Google Maps SDK (Play services cannot run here): receives the map once it is
// ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

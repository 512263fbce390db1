// Stand-in for the Google Maps SDK (Play services cannot run here): gesture and control switches.
// Dragging pans the map while scroll gestures are on.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean mScrollGesturesEnabled = true;

    /** The plain map has no zoom controls to show. */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }
}

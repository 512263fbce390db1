// Stand-in for the Google Maps SDK (Play services cannot run here): gesture and control switches.
// The plain map shows no zoom controls; dragging pans it while scroll gestures are on.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean mZoomControlsEnabled = true;
    private boolean mScrollGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }
}

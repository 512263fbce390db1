// Stand-in for the AMap map SDK (its native code cannot run here): gesture and control switches.
// Dragging pans the map while scroll gestures are on.
package com.amap.api.maps;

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

/*
 * Holds one distance label's position and whole-unit count.
 */
package com.garmetor.wristband.app.ui.sport.map;

public class DistanceMarker {
    public double lat;
    public double lng;
    public int index;
}

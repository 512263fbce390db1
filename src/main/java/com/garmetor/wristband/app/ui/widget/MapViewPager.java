/*
 * A ViewPager that does not page when a drag starts over one of the listed map or chart views, so
 * those views receive horizontal swipes themselves.
 */
package com.garmetor.wristband.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class MapViewPager extends ViewPager {

    public MapViewPager(Context context) {
        super(context);
    }

    public MapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true tells ViewPager that the child can scroll horizontally, so the pager does
        // not intercept the drag. Classes are matched by exact name, so subclasses fall back to
        // the default check.
        return v.getClass().getName().equals("cn.lorrovel.htwatch.ui.view.EcgView")
                || v.getClass().getName().equals("com.amap.api.maps2d.MapView")
                || v.getClass().getName().equals("com.google.android.gms.maps.MapView")
                || v.getClass().getName().equals("com.garmetor.wristband.app.ui.sport.map.RestrictedAMapView")
                || v.getClass().getName().equals("com.garmetor.wristband.app.ui.sport.map.RestrictedGoogleMapView")
                || super.canScroll(v, checkV, dx, x, y);
    }
}

/*
 * Binds SportTrackFragment's views from an inflated layout and wires its two icon buttons to the
 * fragment's onClick. The six plain fields are looked up with findRequiredViewAsType. The two
 * buttons are found first as View, cast to ImageView, and given a DebouncingOnClickListener that
 * forwards the clicked view to target.onClick. Those button views are kept in fields so that
 * unbind can detach their listeners after nulling every target field.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportTrackFragment_ViewBinding implements Unbinder {
    private SportTrackFragment target;

    /**
     * These are kept only so unbind can remove the click listeners.
     */
    private View mImgShowMapView;
    private View mImgShowDistanceView;

    @UiThread
    public SportTrackFragment_ViewBinding(final SportTrackFragment target, View source) {
        this.target = target;

        target.mFlMapContainer = Utils.findRequiredViewAsType(source, R.id.fl_map_container, "field 'mFlMapContainer'", FrameLayout.class);
        target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
        target.mTvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_unit, "field 'mTvDistanceUnit'", TextView.class);
        target.mTvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'mTvUseTime'", TextView.class);
        target.mTvPace = Utils.findRequiredViewAsType(source, R.id.tv_pace, "field 'mTvPace'", TextView.class);
        target.mTvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'mTvCalories'", TextView.class);

        View view;
        // The error text names both the field and the method, since a missing view would break
        // both bindings.
        view = Utils.findRequiredView(source, R.id.img_show_map, "field 'mImgShowMap' and method 'onClick'");
        target.mImgShowMap = Utils.castView(view, R.id.img_show_map, "field 'mImgShowMap'", ImageView.class);
        mImgShowMapView = view;
        // The listener captures the final target parameter rather than the field, so it still
        // reaches the fragment after unbind nulls the field; detaching the listener in unbind is
        // what stops later clicks from arriving.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_show_distance, "field 'mImgShowDistance' and method 'onClick'");
        target.mImgShowDistance = Utils.castView(view, R.id.img_show_distance, "field 'mImgShowDistance'", ImageView.class);
        mImgShowDistanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SportTrackFragment target = this.target;
        // A second call throws here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlMapContainer = null;
        target.mTvDistance = null;
        target.mTvDistanceUnit = null;
        target.mTvUseTime = null;
        target.mTvPace = null;
        target.mTvCalories = null;
        target.mImgShowMap = null;
        target.mImgShowDistance = null;

        // Removing the listeners stops clicks on these views, which may outlive the binding, from
        // reaching the fragment.
        mImgShowMapView.setOnClickListener(null);
        mImgShowMapView = null;
        mImgShowDistanceView.setOnClickListener(null);
        mImgShowDistanceView = null;
    }
}

/*
 * Butter Knife binding for SportDetailFragment. The constructor stores the four annotated views
 * from the inflated layout in the fragment's fields, and each lookup fails when the id is missing
 * or the view type differs. unbind clears them once.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportDetailFragment_ViewBinding implements Unbinder {
  private SportDetailFragment target;

  @UiThread
  public SportDetailFragment_ViewBinding(SportDetailFragment target, View source) {
    this.target = target;

    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_unit, "field 'mTvDistanceUnit'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    // The fields are nulled so the fragment holds no views after unbinding.
    target.mTvDistance = null;
    target.mTvDistanceUnit = null;
    target.mTvDate = null;
    target.mGridView = null;
  }
}

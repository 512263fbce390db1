/*
 * Wires the activity's layout to its fields and click handler. The constructor looks up each
 * required view, stores it on the target and attaches listeners that all call onViewClicked, where
 * the view id picks the action. The clickable views are kept so that unbind can detach their
 * listeners and drop every reference; afterwards the target's view fields are null.
 */
package com.garmetor.wristband.app.ui.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.GpsStatusLayout;

public class SportHomePageActivity_ViewBinding implements Unbinder {
  private SportHomePageActivity target;

  /**
   * These hold the views that got click listeners and exist only so unbind can remove those
   * listeners.
   */
  private View view2131297096;

  private View view2131297102;

  private View view2131297103;

  private View view2131297101;

  @UiThread
  public SportHomePageActivity_ViewBinding(SportHomePageActivity target) {
    // Binds against the window's decor view, so setContentView must already have run; otherwise
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportHomePageActivity_ViewBinding(final SportHomePageActivity target, View source) {
    this.target = target;

    View view;
    target.mTvSportTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_sport_total_distance, "field 'mTvSportTotalDistance'", TextView.class);
    target.mTvSportTotalDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_sport_total_distance_unit, "field 'mTvSportTotalDistanceUnit'", TextView.class);
    // tv_sport_cumulative is both a field and a click target. It is fetched once as a plain View,
    // cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_sport_cumulative, "field 'mTvSportCumulative' and method 'onViewClicked'");
    target.mTvSportCumulative = Utils.castView(view, R.id.tv_sport_cumulative, "field 'mTvSportCumulative'", TextView.class);
    view2131297096 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not fire
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutGpsStatus = Utils.findRequiredViewAsType(source, R.id.layout_gps_status, "field 'mLayoutGpsStatus'", GpsStatusLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sport_type_od, "method 'onViewClicked'");
    view2131297102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sport_type_walk, "method 'onViewClicked'");
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sport_type_climb, "method 'onViewClicked'");
    view2131297101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SportHomePageActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSportTotalDistance = null;
    target.mTvSportTotalDistanceUnit = null;
    target.mTvSportCumulative = null;
    target.mLayoutGpsStatus = null;

    // Detaching the listeners removes the anonymous classes' hold on the activity.
    view2131297096.setOnClickListener(null);
    view2131297096 = null;
    view2131297102.setOnClickListener(null);
    view2131297102 = null;
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131297101.setOnClickListener(null);
    view2131297101 = null;
  }
}

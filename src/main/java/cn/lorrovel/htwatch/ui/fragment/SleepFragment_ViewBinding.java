/*
 * Looks up each view of the sleep screen by id inside the given root view and stores it in the
 * matching field of a SleepFragment, then clears those same fields on unbind so the fragment no
 * longer holds them. All lookups run in the constructor, so a missing id or a view of the wrong
 * class fails when the binding is made rather than at first use. The fragment reference is also
 * the bound flag: unbind reads it, nulls it and only then clears the views, so unbind works once
 * per binding.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.github.mikephil.charting.charts.BarChart;

public class SleepFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is null once unbind has run, which is how a second unbind
   * is detected.
   */
  private SleepFragment target;

  @UiThread
  public SleepFragment_ViewBinding(SleepFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the requested
    // class; the quoted string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", BarChart.class);
    // mDayLayout is stored as a plain View, so no type check is applied to it.
    target.mDayLayout = Utils.findRequiredView(source, R.id.day_layout, "field 'mDayLayout'");
    target.mSleepDayView = Utils.findRequiredViewAsType(source, R.id.sleep_day_view, "field 'mSleepDayView'", SleepDayView.class);
    target.mTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.time_tips_tv, "field 'mTimeTipsTv'", TextView.class);
    target.mTimeTotalLayout = Utils.findRequiredViewAsType(source, R.id.time_total_layout, "field 'mTimeTotalLayout'", LinearLayout.class);
    target.mHourTv = Utils.findRequiredViewAsType(source, R.id.hour_tv, "field 'mHourTv'", TextView.class);
    target.mMinuteTv = Utils.findRequiredViewAsType(source, R.id.minute_tv, "field 'mMinuteTv'", TextView.class);
    target.mDeepHourTv = Utils.findRequiredViewAsType(source, R.id.deep_hour_tv, "field 'mDeepHourTv'", TextView.class);
    target.mDeepMinuteTv = Utils.findRequiredViewAsType(source, R.id.deep_minute_tv, "field 'mDeepMinuteTv'", TextView.class);
    target.mLightHourTv = Utils.findRequiredViewAsType(source, R.id.light_hour_tv, "field 'mLightHourTv'", TextView.class);
    target.mLightMinuteTv = Utils.findRequiredViewAsType(source, R.id.light_minute_tv, "field 'mLightMinuteTv'", TextView.class);
    target.mSleepIconImg = Utils.findRequiredViewAsType(source, R.id.sleep_icon_img, "field 'mSleepIconImg'", ImageView.class);
    target.mSleepTextLayout = Utils.findRequiredViewAsType(source, R.id.sleep_text_layout, "field 'mSleepTextLayout'", LinearLayout.class);
    target.mSleepMonitorTv = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_tv, "field 'mSleepMonitorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepFragment target = this.target;
    // A second call finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same fields the constructor filled; a field added to one list must be added to
    // the other too, or it stays referenced after unbind.
    target.mToolbar = null;
    target.mTitleTv = null;
    target.mSwipeLayout = null;
    target.mTabLayout = null;
    target.mChart = null;
    target.mDayLayout = null;
    target.mSleepDayView = null;
    target.mTimeTipsTv = null;
    target.mTimeTotalLayout = null;
    target.mHourTv = null;
    target.mMinuteTv = null;
    target.mDeepHourTv = null;
    target.mDeepMinuteTv = null;
    target.mLightHourTv = null;
    target.mLightMinuteTv = null;
    target.mSleepIconImg = null;
    target.mSleepTextLayout = null;
    target.mSleepMonitorTv = null;
  }
}

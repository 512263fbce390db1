/*
 * Binds the ten views of the ultraviolet layout into UltravioletFragment's fields by id within the
 * given root view, and clears them again on unbind. All lookups happen in the constructor, so a
 * missing id or a view of another class fails when the binding is made. The target field is both
 * the owner reference and the bound flag, so unbind works only once per binding.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.github.mikephil.charting.charts.BarChart;

public class UltravioletFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private UltravioletFragment target;

  @UiThread
  public UltravioletFragment_ViewBinding(UltravioletFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent under source or the view
    // has a different class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", BarChart.class);
    target.mLevelValueTv = Utils.findRequiredViewAsType(source, R.id.level_value_tv, "field 'mLevelValueTv'", TextView.class);
    target.mLevelResultTv = Utils.findRequiredViewAsType(source, R.id.level_result_tv, "field 'mLevelResultTv'", TextView.class);
    target.mMinTv = Utils.findRequiredViewAsType(source, R.id.min_tv, "field 'mMinTv'", TextView.class);
    target.mMaxTv = Utils.findRequiredViewAsType(source, R.id.max_tv, "field 'mMaxTv'", TextView.class);
    // The circle_layout view must be a LevelCircleLayout, or this lookup throws.
    target.mCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mCircleLayout'", LevelCircleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UltravioletFragment target = this.target;
    // this.target is cleared before the fields, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleTv = null;
    target.mSwipeLayout = null;
    target.mTabLayout = null;
    target.mChart = null;
    target.mLevelValueTv = null;
    target.mLevelResultTv = null;
    target.mMinTv = null;
    target.mMaxTv = null;
    target.mCircleLayout = null;
  }
}

/*
 * Binds twelve views from the inflated layout into the fragment's @BindView fields when
 * constructed, and clears them on unbind. Each lookup uses ButterKnife's findRequiredViewAsType,
 * which throws an exception naming the field if the id is absent or the view has the wrong type,
 * so the layout must contain every listed id.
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

public class ExerciseFragment_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind; that null is what marks the bindings as cleared.
   */
  private ExerciseFragment target;

  @UiThread
  public ExerciseFragment_ViewBinding(ExerciseFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", BarChart.class);
    target.mCaloriesTv = Utils.findRequiredViewAsType(source, R.id.calories_tv, "field 'mCaloriesTv'", TextView.class);
    target.mStepTv = Utils.findRequiredViewAsType(source, R.id.step_tv, "field 'mStepTv'", TextView.class);
    target.mKmTv = Utils.findRequiredViewAsType(source, R.id.km_tv, "field 'mKmTv'", TextView.class);
    target.mKmUnitTv = Utils.findRequiredViewAsType(source, R.id.km_unit, "field 'mKmUnitTv'", TextView.class);
    target.mTargetTv = Utils.findRequiredViewAsType(source, R.id.target_tv, "field 'mTargetTv'", TextView.class);
    target.mCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mCircleLayout'", LevelCircleLayout.class);
    target.mCenterTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'mCenterTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that dereferences these fields without a null check, such as
    // updateProgress, must not run; stopRefreshIfNecessary checks for null.
    target.mToolbar = null;
    target.mTitleTv = null;
    target.mSwipeLayout = null;
    target.mTabLayout = null;
    target.mChart = null;
    target.mCaloriesTv = null;
    target.mStepTv = null;
    target.mKmTv = null;
    target.mKmUnitTv = null;
    target.mTargetTv = null;
    target.mCircleLayout = null;
    target.mCenterTitleTv = null;
  }
}

/*
 * Butter Knife view binding for SportChartFragment. The constructor looks up each annotated view
 * in the inflated source view and stores it in the matching fragment field, and unbind clears
 * those fields again. Binding must come before any use of the fields, and each binding can be
 * undone only once.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportChartFragment_ViewBinding implements Unbinder {
  private SportChartFragment target;

  @UiThread
  public SportChartFragment_ViewBinding(SportChartFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the layout
    // or the view has another type, so layout ids and field types must stay in step.
    target.mTvAvgHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart_rate, "field 'mTvAvgHeartRate'", TextView.class);
    target.mTvMaxHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_max_heart_rate, "field 'mTvMaxHeartRate'", TextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", HeartRateLineChart.class);
    target.mCircleChart = Utils.findRequiredViewAsType(source, R.id.circle_chart, "field 'mCircleChart'", HeartRateCircleChart.class);
    target.mTvHeartRateValue1 = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_value1, "field 'mTvHeartRateValue1'", TextView.class);
    target.mTvHeartRateValue2 = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_value2, "field 'mTvHeartRateValue2'", TextView.class);
    target.mTvHeartRateValue3 = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_value3, "field 'mTvHeartRateValue3'", TextView.class);
    target.mTvHeartRateValue4 = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_value4, "field 'mTvHeartRateValue4'", TextView.class);
    target.mTvHeartRateValue5 = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_value5, "field 'mTvHeartRateValue5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportChartFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the views once unbinding is done.
    target.mTvAvgHeartRate = null;
    target.mTvMaxHeartRate = null;
    target.mLineChart = null;
    target.mCircleChart = null;
    target.mTvHeartRateValue1 = null;
    target.mTvHeartRateValue2 = null;
    target.mTvHeartRateValue3 = null;
    target.mTvHeartRateValue4 = null;
    target.mTvHeartRateValue5 = null;
  }
}

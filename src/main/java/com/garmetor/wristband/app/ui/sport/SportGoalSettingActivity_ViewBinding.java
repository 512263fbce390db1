/*
 * Wires the goal-setting activity's layout to its fields and click handler with ButterKnife. The
 * constructor looks up seven views by id and stores them in the activity. It then attaches a
 * debounced listener to each of the three option rows, all routed to onViewClicked, and keeps
 * those rows so that unbind can detach them. unbind clears every field and listener and may run
 * only once.
 */
package com.garmetor.wristband.app.ui.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportGoalSettingActivity_ViewBinding implements Unbinder {
  private SportGoalSettingActivity target;

  /**
   * Kept only so that unbind can remove the click listeners set here; each one is one of the three
   * option rows.
   */
  private View view2131296751;

  private View view2131296749;

  private View view2131296752;

  @UiThread
  public SportGoalSettingActivity_ViewBinding(SportGoalSettingActivity target) {
    // Looks up views under the window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportGoalSettingActivity_ViewBinding(final SportGoalSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change that drops a view fails here rather than later.
    target.mImgRunGoalNoneSelect = Utils.findRequiredViewAsType(source, R.id.img_run_goal_none_select, "field 'mImgRunGoalNoneSelect'", ImageView.class);
    target.mImgRunGoalDistanceSelect = Utils.findRequiredViewAsType(source, R.id.img_run_goal_distance_select, "field 'mImgRunGoalDistanceSelect'", ImageView.class);
    target.mImgRunGoalTimeSelect = Utils.findRequiredViewAsType(source, R.id.img_run_goal_time_select, "field 'mImgRunGoalTimeSelect'", ImageView.class);
    target.mRlRunGoalDistanceDetail = Utils.findRequiredViewAsType(source, R.id.rl_run_goal_distance_detail, "field 'mRlRunGoalDistanceDetail'", RelativeLayout.class);
    target.mRlRunGoalTimeDetail = Utils.findRequiredViewAsType(source, R.id.rl_run_goal_time_detail, "field 'mRlRunGoalTimeDetail'", RelativeLayout.class);
    target.mTvRunGoalDistanceDetail = Utils.findRequiredViewAsType(source, R.id.tv_run_goal_distance_detail, "field 'mTvRunGoalDistanceDetail'", TextView.class);
    target.mTvRunGoalTimeDetail = Utils.findRequiredViewAsType(source, R.id.tv_run_goal_time_detail, "field 'mTvRunGoalTimeDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_run_goal_none, "method 'onViewClicked'");
    view2131296751 = view;
    // The debouncing listener drops clicks that follow another too closely, which limits rapid
    // double taps on a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_run_goal_distance, "method 'onViewClicked'");
    view2131296749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_run_goal_time, "method 'onViewClicked'");
    view2131296752 = view;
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
    SportGoalSettingActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgRunGoalNoneSelect = null;
    target.mImgRunGoalDistanceSelect = null;
    target.mImgRunGoalTimeSelect = null;
    target.mRlRunGoalDistanceDetail = null;
    target.mRlRunGoalTimeDetail = null;
    target.mTvRunGoalDistanceDetail = null;
    target.mTvRunGoalTimeDetail = null;

    // Clearing the listeners releases the references that the anonymous listeners hold to the
    // activity.
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
  }
}

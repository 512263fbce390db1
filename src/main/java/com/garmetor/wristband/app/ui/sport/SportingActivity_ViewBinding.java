/*
 * Finds the views of a SportingActivity layout, stores them in the activity's fields and sends
 * taps on the pause, resume, stop and map-mode views to the activity's onViewClicked. The
 * constructor does all of the binding at once. unbind undoes it by clearing the activity's view
 * fields and removing the four click listeners. It may be called only once, because it nulls
 * target and throws on a second call. The four *ViewRef fields let unbind reach those views after
 * the activity's own fields have been cleared.
 */
package com.garmetor.wristband.app.ui.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.GpsStatusLayout;

public class SportingActivity_ViewBinding implements Unbinder {
  private SportingActivity target;

  private View pauseViewRef;
  private View resumeViewRef;
  private View stopViewRef;
  private View changeModeToMapViewRef;

  @UiThread
  public SportingActivity_ViewBinding(SportingActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so the
    // activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportingActivity_ViewBinding(final SportingActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class; the quoted string only names the field in that error message.
    target.mClNormalMode = Utils.findRequiredViewAsType(source, R.id.cl_normal_mode, "field 'mClNormalMode'", ConstraintLayout.class);
    target.mTvNormalUseTime = Utils.findRequiredViewAsType(source, R.id.tv_normal_use_time, "field 'mTvNormalUseTime'", TextView.class);
    target.mTvNormalMainValue = Utils.findRequiredViewAsType(source, R.id.tv_normal_main_value, "field 'mTvNormalMainValue'", TextView.class);
    target.mTvNormalMainValueUnit = Utils.findRequiredViewAsType(source, R.id.tv_normal_main_value_unit, "field 'mTvNormalMainValueUnit'", TextView.class);
    target.mImgNormalLeftIcon = Utils.findRequiredViewAsType(source, R.id.img_normal_left_icon, "field 'mImgNormalLeftIcon'", ImageView.class);
    target.mTvNormalLeftValue = Utils.findRequiredViewAsType(source, R.id.tv_normal_left_value, "field 'mTvNormalLeftValue'", TextView.class);
    target.mTvNormalCalorieValue = Utils.findRequiredViewAsType(source, R.id.tv_normal_calorie_value, "field 'mTvNormalCalorieValue'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pause_view, "field 'mPauseView' and method 'onViewClicked'");
    target.mPauseView = view;
    pauseViewRef = view;
    // The debouncing listener ignores a repeat tap that arrives before its reset runs, so a quick
    // double tap on pause reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so onViewClicked has to
        // branch on the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resume_view, "field 'mResumeView' and method 'onViewClicked'");
    target.mResumeView = view;
    resumeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_view, "field 'mStopView' and method 'onViewClicked'");
    target.mStopView = view;
    stopViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSportGoal = Utils.findRequiredViewAsType(source, R.id.tv_sport_goal, "field 'mTvSportGoal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_change_mode_to_map, "field 'mImgChangeModeToMap' and method 'onViewClicked'");
    // The map toggle is fetched as a plain View for its listener, then cast separately for the
    // ImageView field; castView throws if the view is not an ImageView.
    target.mImgChangeModeToMap = Utils.castView(view, R.id.img_change_mode_to_map, "field 'mImgChangeModeToMap'", ImageView.class);
    changeModeToMapViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutGpsStatus = Utils.findRequiredViewAsType(source, R.id.layout_gps_status, "field 'mLayoutGpsStatus'", GpsStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportingActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target was nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClNormalMode = null;
    target.mTvNormalUseTime = null;
    target.mTvNormalMainValue = null;
    target.mTvNormalMainValueUnit = null;
    target.mImgNormalLeftIcon = null;
    target.mTvNormalLeftValue = null;
    target.mTvNormalCalorieValue = null;
    target.mPauseView = null;
    target.mResumeView = null;
    target.mStopView = null;
    target.mTvSportGoal = null;
    target.mImgChangeModeToMap = null;
    target.mLayoutGpsStatus = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes, which capture target.
    pauseViewRef.setOnClickListener(null);
    pauseViewRef = null;
    resumeViewRef.setOnClickListener(null);
    resumeViewRef = null;
    stopViewRef.setOnClickListener(null);
    stopViewRef = null;
    changeModeToMapViewRef.setOnClickListener(null);
    changeModeToMapViewRef = null;
  }
}

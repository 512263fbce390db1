/*
 * Binds EcgFragment's layout views to its fields and sends clicks on the help, report and
 * start-test views to onViewClicked. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type, so the fragment's fields are non-null from binding until unbind.
 * unbind clears those fields and detaches the three click listeners, and it may run only once.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.view.EcgView;

import com.garmetor.wristband.app.ui.widget.CompatSwipeRefreshLayout;

public class EcgFragment_ViewBinding implements Unbinder {
  private EcgFragment target;

  /**
   * The three click targets are kept so that unbind can remove their listeners.
   */
  private View view2131297049;

  private View view2131297104;

  private View view2131297060;

  @UiThread
  public EcgFragment_ViewBinding(final EcgFragment target, View source) {
    this.target = target;

    View view;
    target.mTvEcgTime = Utils.findRequiredViewAsType(source, R.id.tv_ecg_time, "field 'mTvEcgTime'", TextView.class);
    target.mRecyclerViewEcgTimes = Utils.findRequiredViewAsType(source, R.id.recycler_view_ecg_times, "field 'mRecyclerViewEcgTimes'", RecyclerView.class);
    target.mTvEcgTips = Utils.findRequiredViewAsType(source, R.id.tv_ecg_tips, "field 'mTvEcgTips'", TextView.class);
    // The report view is both a field and a click target, so it is looked up once, cast for the
    // field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_health_report, "field 'mTvHealthReport' and method 'onViewClicked'");
    target.mTvHealthReport = Utils.castView(view, R.id.tv_health_report, "field 'mTvHealthReport'", TextView.class);
    view2131297049 = view;
    // A debouncing listener drops rapid repeat taps, so one tap starts only one activity or one
    // test.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEcgView = Utils.findRequiredViewAsType(source, R.id.ecg_view, "field 'mEcgView'", EcgView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_test, "field 'mTvStartTest' and method 'onViewClicked'");
    target.mTvStartTest = Utils.castView(view, R.id.tv_start_test, "field 'mTvStartTest'", TextView.class);
    view2131297104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", CompatSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_help_info, "method 'onViewClicked'");
    view2131297060 = view;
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
    EcgFragment target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvEcgTime = null;
    target.mRecyclerViewEcgTimes = null;
    target.mTvEcgTips = null;
    target.mTvHealthReport = null;
    target.mEcgView = null;
    target.mTvStartTest = null;
    target.mSwipeLayout = null;

    // Removing the listeners breaks the references from the views back to the fragment.
    view2131297049.setOnClickListener(null);
    view2131297049 = null;
    view2131297104.setOnClickListener(null);
    view2131297104 = null;
    view2131297060.setOnClickListener(null);
    view2131297060 = null;

    this.target = null;
  }
}

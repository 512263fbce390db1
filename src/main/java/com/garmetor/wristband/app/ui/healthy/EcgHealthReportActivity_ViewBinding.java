/*
 * Connects EcgHealthReportActivity to its layout: it looks up the report view and scroll view into
 * the activity's fields and routes clicks on the share and back buttons to onViewClicked. Both
 * click listeners debounce rapid repeat taps. unbind reverses all of this and may be called only
 * once.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.view.EcgReportView;

public class EcgHealthReportActivity_ViewBinding implements Unbinder {
  private EcgHealthReportActivity target;

  private View btnShareView;

  private View imgBackView;

  @UiThread
  public EcgHealthReportActivity_ViewBinding(EcgHealthReportActivity target) {
    // This form binds against the activity's whole window, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcgHealthReportActivity_ViewBinding(final EcgHealthReportActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field when the id is absent or the view has
    // the wrong type.
    target.mEcgReportView = Utils.findRequiredViewAsType(source, R.id.ecg_report_view, "field 'mEcgReportView'", EcgReportView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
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
    EcgHealthReportActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEcgReportView = null;
    target.mScrollView = null;

    // Listeners are removed so the buttons no longer refer back to the activity.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}

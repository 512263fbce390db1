/*
 * Binds three views of an EcgRecordActivity from a source view into the activity's fields and
 * sends clicks on the start text view to the activity's onViewClicked through a debouncing
 * listener. The one-argument constructor uses the activity window's decor view as the source.
 * unbind clears the fields and the click listener, and a second call to unbind throws
 * IllegalStateException.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.view.EcgView;

public class EcgRecordActivity_ViewBinding implements Unbinder {
  private EcgRecordActivity target;

  /**
   * Kept here so that unbind can still remove the click listener after the activity's own field
   * has been nulled.
   */
  private View mTvEcgRecordStartView;

  @UiThread
  public EcgRecordActivity_ViewBinding(EcgRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcgRecordActivity_ViewBinding(final EcgRecordActivity target, View source) {
    this.target = target;

    target.mTvEcgRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_ecg_record_time, "field 'mTvEcgRecordTime'", TextView.class);
    target.mEcgView = Utils.findRequiredViewAsType(source, R.id.ecg_view, "field 'mEcgView'", EcgView.class);
    View view;
    // The description string names both the field and the click method, so a lookup failure
    // reports both of them.
    view = Utils.findRequiredView(source, R.id.tv_ecg_record_start, "field 'mTvEcgRecordStart' and method 'onViewClicked'");
    target.mTvEcgRecordStart = Utils.castView(view, R.id.tv_ecg_record_start, "field 'mTvEcgRecordStart'", TextView.class);
    mTvEcgRecordStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind fails the null check above.
    this.target = null;

    target.mTvEcgRecordTime = null;
    target.mEcgView = null;
    target.mTvEcgRecordStart = null;

    mTvEcgRecordStartView.setOnClickListener(null);
    mTvEcgRecordStartView = null;
  }
}

/*
 * Connects the camera row of OtherSettingActivity to its onViewClicked method and removes that
 * link in unbind. No view fields are set on the activity; only the row itself is kept, so that its
 * listener can be cleared later.
 */
package com.garmetor.wristband.app.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class OtherSettingActivity_ViewBinding implements Unbinder {
  private OtherSettingActivity target;

  private View viewRlOtherSettingCamera;

  @UiThread
  public OtherSettingActivity_ViewBinding(OtherSettingActivity target) {
    // Searches the whole window decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherSettingActivity_ViewBinding(final OtherSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the row is missing from the layout, and the quoted text names the target method in
    // that error.
    view = Utils.findRequiredView(source, R.id.rl_other_setting_camera, "method 'onViewClicked'");
    viewRlOtherSettingCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherSettingActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops the row from holding the activity, which the anonymous listener
    // captured.
    viewRlOtherSettingCamera.setOnClickListener(null);
    viewRlOtherSettingCamera = null;
  }
}

/*
 * Binds the countdown switcher from the activity's layout into its field and clears it again on
 * unbind. The one-argument constructor searches the window's decor view, so setContentView must
 * already have run or the required lookup throws. unbind works once only; a second call throws
 * because the target is already null.
 */
package com.garmetor.wristband.app.ui.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportCountDownActivity_ViewBinding implements Unbinder {
  private SportCountDownActivity target;

  @UiThread
  public SportCountDownActivity_ViewBinding(SportCountDownActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportCountDownActivity_ViewBinding(SportCountDownActivity target, View source) {
    this.target = target;

    target.mTsSportCountDown = Utils.findRequiredViewAsType(source, R.id.ts_sport_count_down, "field 'mTsSportCountDown'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportCountDownActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTsSportCountDown = null;
  }
}

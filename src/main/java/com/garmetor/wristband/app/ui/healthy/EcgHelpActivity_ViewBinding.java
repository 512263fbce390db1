/*
 * Binds EcgHelpActivity's pager and dot indicator from its layout into the activity's fields, and
 * clears them again on unbind. Lookups fail if a view is missing or has another type.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

public class EcgHelpActivity_ViewBinding implements Unbinder {
  private EcgHelpActivity target;

  @UiThread
  public EcgHelpActivity_ViewBinding(EcgHelpActivity target) {
    // Uses the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcgHelpActivity_ViewBinding(EcgHelpActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", DotViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgHelpActivity target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerIndicator = null;
  }
}

/*
 * Finds the pager and dot indicator in PairGuideActivity's layout and assigns them to its fields;
 * unbind sets them back to null and throws if called twice.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

public class PairGuideActivity_ViewBinding implements Unbinder {
  private PairGuideActivity target;

  @UiThread
  public PairGuideActivity_ViewBinding(PairGuideActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PairGuideActivity_ViewBinding(PairGuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", DotViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PairGuideActivity target = this.target;
    // Throws once the target has been cleared, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerIndicator = null;
  }
}

/*
 * Wires the activity's pager and dot indicator fields to views looked up by id under a root view,
 * which is the decor view when only the activity is passed. Utils.findRequiredViewAsType throws,
 * naming the field, when a view is missing or has the wrong type. unbind clears both fields and
 * the stored target, and a second call throws IllegalStateException.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

public class WeChatSportsGuideActivity_ViewBinding implements Unbinder {
  private WeChatSportsGuideActivity target;

  @UiThread
  public WeChatSportsGuideActivity_ViewBinding(WeChatSportsGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatSportsGuideActivity_ViewBinding(WeChatSportsGuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", DotViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local and cleared before the fields are nulled, so a repeated unbind hits the
    // null check.
    WeChatSportsGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerIndicator = null;
  }
}

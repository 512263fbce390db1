/*
 * Looks up the seven views of the workout detail layout, stores them in the activity's fields, and
 * clears them all on unbind. Every lookup is required, so a layout missing one of these ids throws
 * during binding rather than leaving a null field. The one-argument constructor searches the
 * window's decor view, so the layout must be set first. After unbind both the view fields and the
 * target are null, so a second unbind throws.
 */
package com.garmetor.wristband.app.ui.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportDetailActivity_ViewBinding implements Unbinder {
  private SportDetailActivity target;

  @UiThread
  public SportDetailActivity_ViewBinding(SportDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportDetailActivity_ViewBinding(SportDetailActivity target, View source) {
    this.target = target;

    target.mRlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mRlAvatar'", RelativeLayout.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The content and mask views are bound as plain View because only view-level calls are made on
    // them. The content view is snapshotted and shared, and the mask gets a background and a
    // visibility.
    target.mContentView = Utils.findRequiredView(source, R.id.ll_content_view, "field 'mContentView'");
    target.mMaskView = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SportDetailActivity target = this.target;
    // The target is the only state this binding holds, so setting it to null marks the binding as
    // used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlAvatar = null;
    target.mImgAvatar = null;
    target.mTvNickName = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mContentView = null;
    target.mMaskView = null;
  }
}

/*
 * Connects a UserInfoActivity's views to its fields and routes clicks on seven of them to one
 * onViewClicked method, then undoes all of that in unbind. The two-argument constructor looks up
 * each view by id under a root view, casts it to the field's type and assigns it on the target.
 * Clickable views are also kept in this object's own fields so that unbind can later detach their
 * listeners. The one-argument constructor uses the activity's window decor view as that root. A
 * binding can be cleared only once; a second unbind throws.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Each clickable view is held here as well as on the target, because unbind clears the target's
   * fields before it removes listeners through these references.
   */
  private View view7f08027a;

  private View view7f0802a1;

  private View view7f08029d;

  private View view7f08029c;

  private View view7f08029e;

  private View view7f08029f;

  private View view7f0802a0;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Binding against the decor view only works after setContentView has run; otherwise the
    // required lookups below fail and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, and the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar' and method 'onViewClicked'");
    target.mImgAvatar = Utils.castView(view, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
    view7f08027a = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // dispatched, so a double tap opens one picker rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views call the same target method with the clicked view, so the
        // activity has to branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call and need no stored reference,
    // since unbind has no listener to remove from them.
    target.mEditNickName = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'mEditNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.section_item_birthday, "field 'mSectionItemBirthday' and method 'onViewClicked'");
    target.mSectionItemBirthday = Utils.castView(view, R.id.section_item_birthday, "field 'mSectionItemBirthday'", SectionItem.class);
    view7f0802a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_sex, "field 'mSectionItemSex' and method 'onViewClicked'");
    target.mSectionItemSex = Utils.castView(view, R.id.section_item_sex, "field 'mSectionItemSex'", SectionItem.class);
    view7f08029d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_height, "field 'mSectionItemHeight' and method 'onViewClicked'");
    target.mSectionItemHeight = Utils.castView(view, R.id.section_item_height, "field 'mSectionItemHeight'", SectionItem.class);
    view7f08029c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_weight, "field 'mSectionItemWeight' and method 'onViewClicked'");
    target.mSectionItemWeight = Utils.castView(view, R.id.section_item_weight, "field 'mSectionItemWeight'", SectionItem.class);
    view7f08029e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The private-BP item and the BP group get no listener here, so unbind only nulls their fields
    // on the target.
    target.mSectionItemBpPrivate = Utils.findRequiredViewAsType(source, R.id.section_item_bp_private, "field 'mSectionItemBpPrivate'", SectionItem.class);
    target.mSectionGroupBp = Utils.findRequiredViewAsType(source, R.id.section_group_bp, "field 'mSectionGroupBp'", SectionGroup.class);
    view = Utils.findRequiredView(source, R.id.section_item_sbp, "field 'mSectionItemSbp' and method 'onViewClicked'");
    target.mSectionItemSbp = Utils.castView(view, R.id.section_item_sbp, "field 'mSectionItemSbp'", SectionItem.class);
    view7f08029f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_dbp, "field 'mSectionItemDbp' and method 'onViewClicked'");
    target.mSectionItemDbp = Utils.castView(view, R.id.section_item_dbp, "field 'mSectionItemDbp'", SectionItem.class);
    view7f0802a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBpDes = Utils.findRequiredViewAsType(source, R.id.tv_bp_des, "field 'mTvBpDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // This check makes the binding single-use: the first unbind nulls target, and any later call
    // lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the rest of the teardown, so the binding counts as spent even if a
    // later step throws.
    this.target = null;

    target.mImgAvatar = null;
    target.mEditNickName = null;
    target.mSectionItemBirthday = null;
    target.mSectionItemSex = null;
    target.mSectionItemHeight = null;
    target.mSectionItemWeight = null;
    target.mSectionItemBpPrivate = null;
    target.mSectionGroupBp = null;
    target.mSectionItemSbp = null;
    target.mSectionItemDbp = null;
    target.mTvBpDes = null;

    // The anonymous listeners capture the activity, so detaching them stops these views from
    // keeping it reachable after unbind.
    view7f08027a.setOnClickListener(null);
    view7f08027a = null;
    view7f0802a1.setOnClickListener(null);
    view7f0802a1 = null;
    view7f08029d.setOnClickListener(null);
    view7f08029d = null;
    view7f08029c.setOnClickListener(null);
    view7f08029c = null;
    view7f08029e.setOnClickListener(null);
    view7f08029e = null;
    view7f08029f.setOnClickListener(null);
    view7f08029f = null;
    view7f0802a0.setOnClickListener(null);
    view7f0802a0 = null;
  }
}

/*
 * Wires the settings fragment to its layout. Each lookup stores a view in one of the fragment's
 * fields, sends that view's clicks to the fragment's onViewClicked, or does both. Every clickable
 * view is also kept in a field of this binder so unbind can remove its listener again. unbind
 * nulls the fragment's fields first and then detaches the listeners; after that a second call
 * throws.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as released.
   */
  private SettingFragment target;

  /**
   * Held only so unbind can take this item's click listener off again.
   */
  private View viewSectionItemSettingOther;

  private View viewSectionItemSettingGuide;

  private View viewSectionItemSettingWechat;

  private View viewSectionItemSettingGoogleFit;

  private View viewSectionItemSettingUpdate;

  private View viewSectionItemSettingFeedback;

  private View viewSectionItemSettingExit;

  private View viewSectionItemSettingDebug;

  /**
   * The avatar and bind rows, and the items below them, have no field on the fragment, so this
   * binder holds the only reference to them.
   */
  private View viewRlSettingAvatar;

  private View viewRlSettingBind;

  private View viewSectionItemSettingExerciseTarget;

  private View viewSectionItemSettingClock;

  private View viewSectionItemSettingUsualUnit;

  private View viewSectionItemSettingNotice;

  private View viewSectionItemSettingHelp;

  private View viewSectionItemSettingAbout;

  /**
   * Annotated for the main thread, since it reads views and sets listeners.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    // Stored first so unbind can tell a live binding from a released one.
    this.target = target;

    // One local is reused for each clickable lookup, because the raw view is needed both for the
    // fragment field and for its listener.
    View view;
    // A required lookup throws, naming the quoted field, when the id is absent from the layout or
    // the view has another type.
    target.mBindIconImg = Utils.findRequiredViewAsType(source, R.id.bind_icon_img, "field 'mBindIconImg'", ImageView.class);
    target.mBindTipsTv = Utils.findRequiredViewAsType(source, R.id.bind_tips_tv, "field 'mBindTipsTv'", TextView.class);
    target.mBindTv = Utils.findRequiredViewAsType(source, R.id.bind_tv, "field 'mBindTv'", TextView.class);
    // Fetched without a type, so the fragment gets the plain View.
    target.mBindArrowImg = Utils.findRequiredView(source, R.id.bind_arrow_img, "field 'mBindArrowImg'");
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.section_item_setting_other, "field 'mSectionItemOther' and method 'onViewClicked'");
    // castView checks the found view against SectionItem and fails, naming the field, if it is
    // another class.
    target.mSectionItemOther = Utils.castView(view, R.id.section_item_setting_other, "field 'mSectionItemOther'", SectionItem.class);
    viewSectionItemSettingOther = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable has run. The block applies across all such listeners, so two items cannot both
    // fire at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every item calls the same onViewClicked with the clicked view, so that method has to
        // tell the items apart from the view alone.
        target.onViewClicked(p0);
      }
    });
    // The guide, Google Fit, update, feedback and exit items follow the same pattern as the first:
    // a cast field, a remembered view and a listener.
    view = Utils.findRequiredView(source, R.id.section_item_setting_guide, "field 'mSectionItemGuide' and method 'onViewClicked'");
    target.mSectionItemGuide = Utils.castView(view, R.id.section_item_setting_guide, "field 'mSectionItemGuide'", SectionItem.class);
    viewSectionItemSettingGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_wechat, "field 'mWeChatLayout' and method 'onViewClicked'");
    // Stored as the found View with no cast, unlike the SectionItem neighbours.
    target.mWeChatLayout = view;
    viewSectionItemSettingWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_google_fit, "field 'mSectionItemGoogleFit' and method 'onViewClicked'");
    target.mSectionItemGoogleFit = Utils.castView(view, R.id.section_item_setting_google_fit, "field 'mSectionItemGoogleFit'", SectionItem.class);
    viewSectionItemSettingGoogleFit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_update, "field 'mSectionItemUpdate' and method 'onViewClicked'");
    target.mSectionItemUpdate = Utils.castView(view, R.id.section_item_setting_update, "field 'mSectionItemUpdate'", SectionItem.class);
    viewSectionItemSettingUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_feedback, "field 'mSectionItemFeedback' and method 'onViewClicked'");
    target.mSectionItemFeedback = Utils.castView(view, R.id.section_item_setting_feedback, "field 'mSectionItemFeedback'", SectionItem.class);
    viewSectionItemSettingFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_exit, "field 'mSectionItemExit' and method 'onViewClicked'");
    target.mSectionItemExit = Utils.castView(view, R.id.section_item_setting_exit, "field 'mSectionItemExit'", SectionItem.class);
    viewSectionItemSettingExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The toolbar and title get no listener, so this binder keeps no reference to them.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.section_item_setting_debug, "field 'mRlSettingDebug' and method 'onViewClicked'");
    // The debug item is checked as a RelativeLayout rather than a SectionItem.
    target.mRlSettingDebug = Utils.castView(view, R.id.section_item_setting_debug, "field 'mRlSettingDebug'", RelativeLayout.class);
    viewSectionItemSettingDebug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups from here on only attach a click listener; the quoted text names the method in the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.rl_setting_avatar, "method 'onViewClicked'");
    viewRlSettingAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_bind, "method 'onViewClicked'");
    viewRlSettingBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_exercise_target, "method 'onViewClicked'");
    viewSectionItemSettingExerciseTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_clock, "method 'onViewClicked'");
    viewSectionItemSettingClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_usual_unit, "method 'onViewClicked'");
    viewSectionItemSettingUsualUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_notice, "method 'onViewClicked'");
    viewSectionItemSettingNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_help, "method 'onViewClicked'");
    viewSectionItemSettingHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_about, "method 'onViewClicked'");
    viewSectionItemSettingAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A subclass overriding unbind has to call this one, so the fields above are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field work, so this instance cannot be unbound again.
    this.target = null;

    // Nulling the fragment's fields lets the views be collected while the fragment itself lives
    // on.
    target.mBindIconImg = null;
    target.mBindTipsTv = null;
    target.mBindTv = null;
    target.mBindArrowImg = null;
    target.mNickNameTv = null;
    target.mAvatarImg = null;
    target.mSectionItemOther = null;
    target.mSectionItemGuide = null;
    target.mWeChatLayout = null;
    target.mSectionItemGoogleFit = null;
    target.mSectionItemUpdate = null;
    target.mSectionItemFeedback = null;
    target.mSectionItemExit = null;
    target.mTitleTv = null;
    target.mToolbar = null;
    target.mRlSettingDebug = null;

    // Each listener captures the fragment. Removing it stops clicks from reaching an unbound
    // fragment and drops that reference.
    viewSectionItemSettingOther.setOnClickListener(null);
    viewSectionItemSettingOther = null;
    viewSectionItemSettingGuide.setOnClickListener(null);
    viewSectionItemSettingGuide = null;
    viewSectionItemSettingWechat.setOnClickListener(null);
    viewSectionItemSettingWechat = null;
    viewSectionItemSettingGoogleFit.setOnClickListener(null);
    viewSectionItemSettingGoogleFit = null;
    viewSectionItemSettingUpdate.setOnClickListener(null);
    viewSectionItemSettingUpdate = null;
    viewSectionItemSettingFeedback.setOnClickListener(null);
    viewSectionItemSettingFeedback = null;
    viewSectionItemSettingExit.setOnClickListener(null);
    viewSectionItemSettingExit = null;
    // The debug item's listener is removed the same way, even though it is not a SectionItem.
    viewSectionItemSettingDebug.setOnClickListener(null);
    viewSectionItemSettingDebug = null;
    // Click-only rows are released here too, since their references existed only in this binder.
    viewRlSettingAvatar.setOnClickListener(null);
    viewRlSettingAvatar = null;
    viewRlSettingBind.setOnClickListener(null);
    viewRlSettingBind = null;
    viewSectionItemSettingExerciseTarget.setOnClickListener(null);
    viewSectionItemSettingExerciseTarget = null;
    viewSectionItemSettingClock.setOnClickListener(null);
    viewSectionItemSettingClock = null;
    viewSectionItemSettingUsualUnit.setOnClickListener(null);
    viewSectionItemSettingUsualUnit = null;
    viewSectionItemSettingNotice.setOnClickListener(null);
    viewSectionItemSettingNotice = null;
    viewSectionItemSettingHelp.setOnClickListener(null);
    viewSectionItemSettingHelp = null;
    viewSectionItemSettingAbout.setOnClickListener(null);
    viewSectionItemSettingAbout = null;
  }
}

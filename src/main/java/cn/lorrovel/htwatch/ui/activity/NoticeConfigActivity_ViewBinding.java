/*
 * Connects the views of a notification-settings screen to fields of NoticeConfigActivity and
 * routes their clicks to it. The constructor looks up each required view by resource id under a
 * root view, casts it and stores it in a field of the target. Six of these views get a debouncing
 * click listener that calls target.onViewClicked. Those six are also kept in this object's own
 * fields so that unbind can detach their listeners. unbind may run only once per binding; a second
 * call throws.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

public class NoticeConfigActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were cleared, and unbind checks for
   * that state.
   */
  private NoticeConfigActivity target;

  /**
   * This field and the five below keep each clickable view. unbind needs them to remove the
   * listeners, because the activity has no field for the service-open button.
   */
  private View view7f0901aa;

  private View view7f0901a5;

  private View view7f0901bd;

  private View view7f0901b8;

  private View view7f0901bc;

  private View view7f0900bf;

  @UiThread
  public NoticeConfigActivity_ViewBinding(NoticeConfigActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout.
    // The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeConfigActivity_ViewBinding(final NoticeConfigActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it keeps the raw View long enough to store it and attach a
    // listener after the typed field is set.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field description goes into that error message.
    target.mRlNoticePhoneWarn = Utils.findRequiredViewAsType(source, R.id.rl_notice_phone_warn, "field 'mRlNoticePhoneWarn'", RelativeLayout.class);
    target.mTvNoticePhoneWarn = Utils.findRequiredViewAsType(source, R.id.tv_notice_phone_warn, "field 'mTvNoticePhoneWarn'", TextView.class);
    target.mSeekBarNoticePhoneWarn = Utils.findRequiredViewAsType(source, R.id.seek_bar_notice_phone_warn, "field 'mSeekBarNoticePhoneWarn'", SeekBar.class);
    target.mSectionItemNoticeDeviceWarn = Utils.findRequiredViewAsType(source, R.id.section_item_notice_device_warn, "field 'mSectionItemNoticeDeviceWarn'", SectionItem.class);
    target.mSectionItemNoticeMessage = Utils.findRequiredViewAsType(source, R.id.section_item_notice_message, "field 'mSectionItemNoticeMessage'", SectionItem.class);
    target.mSectionItemNoticePhone = Utils.findRequiredViewAsType(source, R.id.section_item_notice_phone, "field 'mSectionItemNoticePhone'", SectionItem.class);
    target.mSectionItemNoticeTwitter = Utils.findRequiredViewAsType(source, R.id.section_item_notice_twitter, "field 'mSectionItemNoticeTwitter'", SectionItem.class);
    target.mSectionItemNoticeWeChat = Utils.findRequiredViewAsType(source, R.id.section_item_notice_wechat, "field 'mSectionItemNoticeWeChat'", SectionItem.class);
    target.mSectionItemNoticeFacebook = Utils.findRequiredViewAsType(source, R.id.section_item_notice_facebook, "field 'mSectionItemNoticeFacebook'", SectionItem.class);
    target.mSectionItemNoticeWhatsApp = Utils.findRequiredViewAsType(source, R.id.section_item_notice_whatsapp, "field 'mSectionItemNoticeWhatsApp'", SectionItem.class);
    target.mSectionItemNoticeSkype = Utils.findRequiredViewAsType(source, R.id.section_item_notice_skype, "field 'mSectionItemNoticeSkype'", SectionItem.class);
    target.mSectionItemNoticeFacebookMsg = Utils.findRequiredViewAsType(source, R.id.section_item_notice_facebook_msg, "field 'mSectionItemNoticeFacebookMsg'", SectionItem.class);
    target.mSectionItemNoticeInstagram = Utils.findRequiredViewAsType(source, R.id.section_item_notice_instagram, "field 'mSectionItemNoticeInstagram'", SectionItem.class);
    target.mSectionItemNoticeViber = Utils.findRequiredViewAsType(source, R.id.section_item_notice_viber, "field 'mSectionItemNoticeViber'", SectionItem.class);
    target.mSectionItemNoticeTelegram = Utils.findRequiredViewAsType(source, R.id.section_item_notice_telegram, "field 'mSectionItemNoticeTelegram'", SectionItem.class);
    target.mSectionItemNoticeSedentary = Utils.findRequiredViewAsType(source, R.id.section_item_notice_sedentary, "field 'mSectionItemNoticeSedentary'", SectionItem.class);
    // Clickable views are fetched and cast in two steps so that the untyped View can also be kept.
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.section_item_notice_sedentary_start, "field 'mSectionItemNoticeSedentaryStart' and method 'onViewClicked'");
    target.mSectionItemNoticeSedentaryStart = Utils.castView(view, R.id.section_item_notice_sedentary_start, "field 'mSectionItemNoticeSedentaryStart'", SectionItem.class);
    view7f0901aa = view;
    // The debouncing listener ignores a click that comes while an earlier click is still being
    // handled. This keeps a double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same handler, so onViewClicked has to tell the views apart
        // through the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_notice_sedentary_end, "field 'mSectionItemNoticeSedentaryEnd' and method 'onViewClicked'");
    target.mSectionItemNoticeSedentaryEnd = Utils.castView(view, R.id.section_item_notice_sedentary_end, "field 'mSectionItemNoticeSedentaryEnd'", SectionItem.class);
    view7f0901a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSectionItemNoticeSedentaryNoonNotDisturb = Utils.findRequiredViewAsType(source, R.id.section_item_notice_sedentary_noon_not_disturb, "field 'mSectionItemNoticeSedentaryNoonNotDisturb'", SectionItem.class);
    target.mSectionItemNoticeDrinkWater = Utils.findRequiredViewAsType(source, R.id.section_item_notice_drink_water, "field 'mSectionItemNoticeDrinkWater'", SectionItem.class);
    // Unlike the items around it, this one is typed as SectionGroup. A different type in the
    // layout makes the cast fail.
    target.mSectionGroupDrinkWater = Utils.findRequiredViewAsType(source, R.id.section_group_notice_drink_water_time, "field 'mSectionGroupDrinkWater'", SectionGroup.class);
    view = Utils.findRequiredView(source, R.id.section_item_notice_drink_water_start, "field 'mSectionItemDrinkWaterStart' and method 'onViewClicked'");
    target.mSectionItemDrinkWaterStart = Utils.castView(view, R.id.section_item_notice_drink_water_start, "field 'mSectionItemDrinkWaterStart'", SectionItem.class);
    view7f0901bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_notice_drink_water_end, "field 'mSectionItemDrinkWaterEnd' and method 'onViewClicked'");
    target.mSectionItemDrinkWaterEnd = Utils.castView(view, R.id.section_item_notice_drink_water_end, "field 'mSectionItemDrinkWaterEnd'", SectionItem.class);
    view7f0901b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_notice_drink_water_interval, "field 'mSectionItemDrinkWaterInterval' and method 'onViewClicked'");
    target.mSectionItemDrinkWaterInterval = Utils.castView(view, R.id.section_item_notice_drink_water_interval, "field 'mSectionItemDrinkWaterInterval'", SectionItem.class);
    view7f0901bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNoticeServiceErrorLayout = Utils.findRequiredViewAsType(source, R.id.rl_notice_service_error, "field 'mNoticeServiceErrorLayout'", RelativeLayout.class);
    // Only the listener is bound here and the activity gets no field. That is why view7f0900bf is
    // the only reference to this button.
    view = Utils.findRequiredView(source, R.id.btn_notice_service_open, "method 'onViewClicked'");
    view7f0900bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases every reference set by the constructor. Subclasses that override it must call this
   * version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first so the field can be cleared before the work, which makes
    // a repeated call fail fast at the check below.
    NoticeConfigActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views that may outlive it, for example
    // after the layout is torn down.
    target.mRlNoticePhoneWarn = null;
    target.mTvNoticePhoneWarn = null;
    target.mSeekBarNoticePhoneWarn = null;
    target.mSectionItemNoticeDeviceWarn = null;
    target.mSectionItemNoticeMessage = null;
    target.mSectionItemNoticePhone = null;
    target.mSectionItemNoticeTwitter = null;
    target.mSectionItemNoticeWeChat = null;
    target.mSectionItemNoticeFacebook = null;
    target.mSectionItemNoticeWhatsApp = null;
    target.mSectionItemNoticeSkype = null;
    target.mSectionItemNoticeFacebookMsg = null;
    target.mSectionItemNoticeInstagram = null;
    target.mSectionItemNoticeViber = null;
    target.mSectionItemNoticeTelegram = null;
    target.mSectionItemNoticeSedentary = null;
    target.mSectionItemNoticeSedentaryStart = null;
    target.mSectionItemNoticeSedentaryEnd = null;
    target.mSectionItemNoticeSedentaryNoonNotDisturb = null;
    target.mSectionItemNoticeDrinkWater = null;
    target.mSectionGroupDrinkWater = null;
    target.mSectionItemDrinkWaterStart = null;
    target.mSectionItemDrinkWaterEnd = null;
    target.mSectionItemDrinkWaterInterval = null;
    target.mNoticeServiceErrorLayout = null;

    // Each listener is an anonymous class that holds the activity, so removing it cuts the link
    // from the view back to the activity. The stored field is read before it is nulled, so the two
    // steps can't be swapped.
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
    view7f0901a5.setOnClickListener(null);
    view7f0901a5 = null;
    view7f0901bd.setOnClickListener(null);
    view7f0901bd = null;
    view7f0901b8.setOnClickListener(null);
    view7f0901b8 = null;
    view7f0901bc.setOnClickListener(null);
    view7f0901bc = null;
    view7f0900bf.setOnClickListener(null);
    view7f0900bf = null;
  }
}

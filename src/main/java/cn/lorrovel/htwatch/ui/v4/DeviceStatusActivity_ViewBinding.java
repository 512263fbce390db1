/*
 * Links the views of a DeviceStatusActivity layout to the activity's fields and sends clicks on
 * nine of them to target.onViewClicked. The constructor looks up each view by id, casts it to the
 * field's type and attaches a debouncing click listener where a method is bound. It keeps the
 * clicked views in its own fields so that unbind can later detach those listeners. unbind clears
 * every field it set and may be called only once per instance.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

public class DeviceStatusActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private DeviceStatusActivity target;

  /**
   * Each of these view fields holds one click-bound view, kept only so that unbind can remove its
   * listener; views that only fill a field are not kept here.
   */
  private View view2131296809;

  private View view2131296851;

  private View view2131296862;

  private View view2131296834;

  private View view2131296854;

  private View view2131296855;

  private View view2131296812;

  private View view2131296811;

  private View view2131296362;

  @UiThread
  public DeviceStatusActivity_ViewBinding(DeviceStatusActivity target) {
    // Binds against the activity's decor view, so every id below must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceStatusActivity_ViewBinding(final DeviceStatusActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here; the quoted text names the field in the
    // resulting error.
    target.mBatteryStatusView = Utils.findRequiredViewAsType(source, R.id.battery_status_view, "field 'mBatteryStatusView'", BatteryStatusView.class);
    // Looked up once as a plain View because the same instance serves both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.section_item_find_device, "field 'mSectionItemFindDevice' and method 'onViewClicked'");
    target.mSectionItemFindDevice = Utils.castView(view, R.id.section_item_find_device, "field 'mSectionItemFindDevice'", SectionItem.class);
    // Kept so that unbind can later call setOnClickListener(null) on this exact view.
    view2131296809 = view;
    // The debouncing listener ignores rapid repeat clicks, and every bound view forwards to the
    // same onViewClicked, which must tell the views apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_show_setting, "field 'mSectionItemShowSetting' and method 'onViewClicked'");
    target.mSectionItemShowSetting = Utils.castView(view, R.id.section_item_show_setting, "field 'mSectionItemShowSetting'", SectionItem.class);
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_wearing_way, "field 'mSectionItemWearingWay' and method 'onViewClicked'");
    target.mSectionItemWearingWay = Utils.castView(view, R.id.section_item_wearing_way, "field 'mSectionItemWearingWay'", SectionItem.class);
    view2131296862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These items and groups get fields only; no click listener is attached to them.
    target.mSectionItemTurnWrist = Utils.findRequiredViewAsType(source, R.id.section_item_turn_wrist, "field 'mSectionItemTurnWrist'", SectionItem.class);
    target.mSectionItemStrengthenTest = Utils.findRequiredViewAsType(source, R.id.section_item_strengthen_test, "field 'mSectionItemStrengthenTest'", SectionItem.class);
    target.mSectionItemHealthy = Utils.findRequiredViewAsType(source, R.id.section_item_healthy, "field 'mSectionItemHealthy'", SectionItem.class);
    target.mSectionGroupHealthyTime = Utils.findRequiredViewAsType(source, R.id.section_group_healthy_time, "field 'mSectionGroupHealthyTime'", SectionGroup.class);
    view = Utils.findRequiredView(source, R.id.section_item_healthy_start, "field 'mSectionItemHealthyStart' and method 'onViewClicked'");
    target.mSectionItemHealthyStart = Utils.castView(view, R.id.section_item_healthy_start, "field 'mSectionItemHealthyStart'", SectionItem.class);
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_healthy_end, "field 'mSectionItemHealthyEnd' and method 'onViewClicked'");
    target.mSectionItemHealthyEnd = Utils.castView(view, R.id.section_item_healthy_end, "field 'mSectionItemHealthyEnd'", SectionItem.class);
    view2131296811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSectionItemDeviceName = Utils.findRequiredViewAsType(source, R.id.section_item_device_name, "field 'mSectionItemDeviceName'", SectionItem.class);
    target.mSectionGroupTurnWristTime = Utils.findRequiredViewAsType(source, R.id.section_group_turn_wrist_time, "field 'mSectionGroupTurnWristTime'", SectionGroup.class);
    view = Utils.findRequiredView(source, R.id.section_item_turn_wrist_start, "field 'mSectionItemTurnWristStart' and method 'onViewClicked'");
    target.mSectionItemTurnWristStart = Utils.castView(view, R.id.section_item_turn_wrist_start, "field 'mSectionItemTurnWristStart'", SectionItem.class);
    view2131296855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_turn_wrist_end, "field 'mSectionItemTurnWristEnd' and method 'onViewClicked'");
    target.mSectionItemTurnWristEnd = Utils.castView(view, R.id.section_item_turn_wrist_end, "field 'mSectionItemTurnWristEnd'", SectionItem.class);
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_restart_wristband, "field 'mItemRestartWristband' and method 'onViewClicked'");
    target.mItemRestartWristband = Utils.castView(view, R.id.section_item_restart_wristband, "field 'mItemRestartWristband'", SectionItem.class);
    view2131296834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The unbind button is bound for clicks only, so no activity field refers to it.
    view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'onViewClicked'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceStatusActivity target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so no later call can reuse this binding.
    this.target = null;

    // All 15 fields set by the constructor are nulled, so the activity no longer holds these
    // views.
    target.mBatteryStatusView = null;
    target.mSectionItemFindDevice = null;
    target.mSectionItemShowSetting = null;
    target.mSectionItemWearingWay = null;
    target.mSectionItemTurnWrist = null;
    target.mSectionItemStrengthenTest = null;
    target.mSectionItemHealthy = null;
    target.mSectionGroupHealthyTime = null;
    target.mSectionItemHealthyStart = null;
    target.mSectionItemHealthyEnd = null;
    target.mSectionItemDeviceName = null;
    target.mSectionGroupTurnWristTime = null;
    target.mSectionItemTurnWristStart = null;
    target.mSectionItemTurnWristEnd = null;
    target.mItemRestartWristband = null;

    // Detaches all 9 click listeners, each of which captures target, and then drops the stored
    // views.
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131296862.setOnClickListener(null);
    view2131296862 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
    view2131296855.setOnClickListener(null);
    view2131296855 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;
    view2131296834.setOnClickListener(null);
    view2131296834 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
  }
}

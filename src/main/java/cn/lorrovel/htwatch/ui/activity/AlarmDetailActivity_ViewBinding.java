/*
 * Wires AlarmDetailActivity's annotated fields and click handler to views in its layout, and later
 * detaches them. The constructor looks up each required view under the given root, casts it and
 * stores it in the activity's field. It also attaches a debounced click listener that forwards to
 * onViewClicked, and unbind reverses all of this exactly once.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.wheelview.WheelView;

import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

public class AlarmDetailActivity_ViewBinding implements Unbinder {
  private AlarmDetailActivity target;

  /**
   * Kept so that unbind can remove the listeners after the activity's fields are cleared.
   */
  private View sectionItemAlarmRepeatView;

  private View rlAlarmDeleteView;

  @UiThread
  public AlarmDetailActivity_ViewBinding(AlarmDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmDetailActivity_ViewBinding(final AlarmDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mAmPmWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_view_alarm_am_pm, "field 'mAmPmWheelView'", WheelView.class);
    target.mHourWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_view_alarm_hour, "field 'mHourWheelView'", WheelView.class);
    target.mMinuteWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_view_alarm_minute, "field 'mMinuteWheelView'", WheelView.class);
    // One lookup serves both the field and the click binding, so the description names both. If
    // the view is missing, the lookup fails with that text.
    view = Utils.findRequiredView(source, R.id.section_item_alarm_repeat, "field 'mSectionItemAlarmRepeat' and method 'onViewClicked'");
    target.mSectionItemAlarmRepeat = Utils.castView(view, R.id.section_item_alarm_repeat, "field 'mSectionItemAlarmRepeat'", SectionItem.class);
    sectionItemAlarmRepeatView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alarm_delete, "field 'mRlAlarmDelete' and method 'onViewClicked'");
    target.mRlAlarmDelete = Utils.castView(view, R.id.rl_alarm_delete, "field 'mRlAlarmDelete'", RelativeLayout.class);
    rlAlarmDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmDetailActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmPmWheelView = null;
    target.mHourWheelView = null;
    target.mMinuteWheelView = null;
    target.mSectionItemAlarmRepeat = null;
    target.mRlAlarmDelete = null;

    sectionItemAlarmRepeatView.setOnClickListener(null);
    sectionItemAlarmRepeatView = null;
    rlAlarmDeleteView.setOnClickListener(null);
    rlAlarmDeleteView = null;
  }
}

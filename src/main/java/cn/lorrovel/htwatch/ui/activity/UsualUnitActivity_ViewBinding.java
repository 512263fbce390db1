/*
 * Binds UsualUnitActivity's six unit options and its temperature group to the activity's fields,
 * and routes clicks on the six options to onViewClicked. Lookups happen under a root view, which
 * defaults to the activity's decor view. Each clickable view is also stored here so that unbind
 * can detach its listener after clearing the activity's fields. Unbind works once and throws on
 * any later call.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

public class UsualUnitActivity_ViewBinding implements Unbinder {
  private UsualUnitActivity target;

  /**
   * Clickable views are kept here because unbind nulls the activity's fields first and then needs
   * these references to remove listeners.
   */
  private View view7f0802c7;

  private View view7f0802c6;

  private View view7f0802cb;

  private View view7f0802ca;

  private View view7f0802c8;

  private View view7f0802c9;

  @UiThread
  public UsualUnitActivity_ViewBinding(UsualUnitActivity target) {
    // The decor view holds the layout only after setContentView, so this binding must be created
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsualUnitActivity_ViewBinding(final UsualUnitActivity target, View source) {
    this.target = target;

    View view;
    // The ids here match the activity's @BindView and @OnClick ids; if any of them is missing from
    // the layout, construction throws at that lookup.
    view = Utils.findRequiredView(source, R.id.section_item_unit_length_metric, "field 'mSectionItemUnitLengthMetric' and method 'onViewClicked'");
    target.mSectionItemUnitLengthMetric = Utils.castView(view, R.id.section_item_unit_length_metric, "field 'mSectionItemUnitLengthMetric'", SectionItem.class);
    view7f0802c7 = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one is
    // dispatched, so a double tap does not save and send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_unit_length_imperial, "field 'mSectionItemUnitLengthImperial' and method 'onViewClicked'");
    target.mSectionItemUnitLengthImperial = Utils.castView(view, R.id.section_item_unit_length_imperial, "field 'mSectionItemUnitLengthImperial'", SectionItem.class);
    view7f0802c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_unit_weight_metric, "field 'mSectionItemUnitWeightMetric' and method 'onViewClicked'");
    target.mSectionItemUnitWeightMetric = Utils.castView(view, R.id.section_item_unit_weight_metric, "field 'mSectionItemUnitWeightMetric'", SectionItem.class);
    view7f0802cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_unit_weight_imperial, "field 'mSectionItemUnitWeightImperial' and method 'onViewClicked'");
    target.mSectionItemUnitWeightImperial = Utils.castView(view, R.id.section_item_unit_weight_imperial, "field 'mSectionItemUnitWeightImperial'", SectionItem.class);
    view7f0802ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The temperature group gets no listener; the activity only toggles its visibility, so unbind
    // just nulls the field.
    target.mGroupTemperature = Utils.findRequiredViewAsType(source, R.id.section_group_temperature, "field 'mGroupTemperature'", SectionGroup.class);
    view = Utils.findRequiredView(source, R.id.section_item_unit_temperature_centigrade, "field 'mItemTemperatureCentigrade' and method 'onViewClicked'");
    target.mItemTemperatureCentigrade = Utils.castView(view, R.id.section_item_unit_temperature_centigrade, "field 'mItemTemperatureCentigrade'", SectionItem.class);
    view7f0802c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_unit_temperature_fahrenheit, "field 'mItemTemperatureFahrenheit' and method 'onViewClicked'");
    target.mItemTemperatureFahrenheit = Utils.castView(view, R.id.section_item_unit_temperature_fahrenheit, "field 'mItemTemperatureFahrenheit'", SectionItem.class);
    view7f0802c9 = view;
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
    UsualUnitActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be torn down only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionItemUnitLengthMetric = null;
    target.mSectionItemUnitLengthImperial = null;
    target.mSectionItemUnitWeightMetric = null;
    target.mSectionItemUnitWeightImperial = null;
    target.mGroupTemperature = null;
    target.mItemTemperatureCentigrade = null;
    target.mItemTemperatureFahrenheit = null;

    // The anonymous listeners capture the activity, so they are removed to stop these views from
    // keeping it reachable.
    view7f0802c7.setOnClickListener(null);
    view7f0802c7 = null;
    view7f0802c6.setOnClickListener(null);
    view7f0802c6 = null;
    view7f0802cb.setOnClickListener(null);
    view7f0802cb = null;
    view7f0802ca.setOnClickListener(null);
    view7f0802ca = null;
    view7f0802c8.setOnClickListener(null);
    view7f0802c8 = null;
    view7f0802c9.setOnClickListener(null);
    view7f0802c9 = null;
  }
}

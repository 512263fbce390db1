/*
 * Binds DebugActivity's view fields to views found by id, and clears them again. The two-argument
 * constructor looks up each field's view under the given root and assigns it. The one-argument
 * form uses the activity's window decor view as that root. unbind sets the same fields back to
 * null and works only once per binding.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

public class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private DebugActivity target;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    // Searches the whole window, so every bound id must already exist in the content view. In
    // practice this means the constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null when an id is missing or has the
    // wrong type, and the quoted field name identifies the field in that error. Each id here must
    // match the @BindView on the same field in DebugActivity.
    target.mSectionItem01 = Utils.findRequiredViewAsType(source, R.id.section_item_01, "field 'mSectionItem01'", SectionItem.class);
    target.mSectionItem02 = Utils.findRequiredViewAsType(source, R.id.section_item_02, "field 'mSectionItem02'", SectionItem.class);
    target.mSectionItem03 = Utils.findRequiredViewAsType(source, R.id.section_item_03, "field 'mSectionItem03'", SectionItem.class);
    target.mSectionItem05 = Utils.findRequiredViewAsType(source, R.id.section_item_05, "field 'mSectionItem05'", SectionItem.class);
    target.mSectionItem06 = Utils.findRequiredViewAsType(source, R.id.section_item_06, "field 'mSectionItem06'", SectionItem.class);
    target.mSectionItem07 = Utils.findRequiredViewAsType(source, R.id.section_item_07, "field 'mSectionItem07'", SectionItem.class);
    target.mEditDebugOptionsCity = Utils.findRequiredViewAsType(source, R.id.edit_debug_options_city, "field 'mEditDebugOptionsCity'", EditText.class);
    target.mEditLocationAccuracy = Utils.findRequiredViewAsType(source, R.id.edit_location_accuracy, "field 'mEditLocationAccuracy'", EditText.class);
    target.mDeviceFilterSpinner = Utils.findRequiredViewAsType(source, R.id.device_filter_spinner, "field 'mDeviceFilterSpinner'", Spinner.class);
    target.mDeviceFilterEdit = Utils.findRequiredViewAsType(source, R.id.device_filter_edit, "field 'mDeviceFilterEdit'", EditText.class);
    target.mSectionItem04 = Utils.findRequiredViewAsType(source, R.id.section_item_04, "field 'mSectionItem04'", SectionItem.class);
    target.mLocalVersionInfo = Utils.findRequiredViewAsType(source, R.id.local_version_info, "field 'mLocalVersionInfo'", TextView.class);
    target.mTvLocationInfo = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'mTvLocationInfo'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mBtnCopyAddress = Utils.findRequiredViewAsType(source, R.id.btn_copy_address, "field 'mBtnCopyAddress'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared so the activity no longer holds views
    // after unbinding. Any field added to the constructor must be cleared here too.
    target.mSectionItem01 = null;
    target.mSectionItem02 = null;
    target.mSectionItem03 = null;
    target.mSectionItem05 = null;
    target.mSectionItem06 = null;
    target.mSectionItem07 = null;
    target.mEditDebugOptionsCity = null;
    target.mEditLocationAccuracy = null;
    target.mDeviceFilterSpinner = null;
    target.mDeviceFilterEdit = null;
    target.mSectionItem04 = null;
    target.mLocalVersionInfo = null;
    target.mTvLocationInfo = null;
    target.mTvAddress = null;
    target.mBtnCopyAddress = null;
  }
}

/*
 * Binds the ruler and text switcher fields of ExerciseTargetActivity to views found by id, and
 * clears them again in unbind. The one-argument constructor searches the activity's whole decor
 * view, so the layout must already be set. Each binding supports one unbind only.
 */
package com.garmetor.wristband.app.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.RulerView;

public class ExerciseTargetActivity_ViewBinding implements Unbinder {
  private ExerciseTargetActivity target;

  @UiThread
  public ExerciseTargetActivity_ViewBinding(ExerciseTargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseTargetActivity_ViewBinding(ExerciseTargetActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mRulerView = Utils.findRequiredViewAsType(source, R.id.ruler_view, "field 'mRulerView'", RulerView.class);
    target.mTextSwitcher = Utils.findRequiredViewAsType(source, R.id.text_switcher, "field 'mTextSwitcher'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseTargetActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRulerView = null;
    target.mTextSwitcher = null;
  }
}

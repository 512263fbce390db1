/*
 * Connects PairActivity's annotated fields and its click handler to the views in its layout. The
 * constructor looks up each required view by id and assigns it to the matching field. The three
 * clickable views get a debouncing listener that forwards to onViewClicked. unbind reverses this,
 * clearing fields and listeners.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class PairActivity_ViewBinding implements Unbinder {
  private PairActivity target;

  /**
   * Each clickable view is kept in a field so unbind can remove its listener.
   */
  private View view2131297085;

  private View view2131296356;

  private View view2131296357;

  @UiThread
  public PairActivity_ViewBinding(PairActivity target) {
    // Searches from the window's decor view, so the content view must already be set when binding
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PairActivity_ViewBinding(final PairActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing or the view has the wrong
    // type.
    target.mTvPairTitle = Utils.findRequiredViewAsType(source, R.id.tv_pair_title, "field 'mTvPairTitle'", TextView.class);
    target.mImgPairProgress = Utils.findRequiredViewAsType(source, R.id.img_pair_progress, "field 'mImgPairProgress'", ImageView.class);
    target.mTvPairStatus = Utils.findRequiredViewAsType(source, R.id.tv_pair_status, "field 'mTvPairStatus'", TextView.class);
    target.mImgPairStatus = Utils.findRequiredViewAsType(source, R.id.img_pair_status, "field 'mImgPairStatus'", ImageView.class);
    target.mLlPairStatic = Utils.findRequiredViewAsType(source, R.id.ll_pair_static, "field 'mLlPairStatic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pair_guide, "field 'mTvPairGuide' and method 'onViewClicked'");
    target.mTvPairGuide = Utils.castView(view, R.id.tv_pair_guide, "field 'mTvPairGuide'", TextView.class);
    view2131297085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pair_cancel, "field 'mBtnPairCancel' and method 'onViewClicked'");
    target.mBtnPairCancel = Utils.castView(view, R.id.btn_pair_cancel, "field 'mBtnPairCancel'", Button.class);
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The scan button has no field; only its listener is attached and its view kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_pair_scan, "method 'onViewClicked'");
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairActivity target = this.target;
    // A second unbind throws instead of clearing again; target is nulled first so any later call
    // sees the cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPairTitle = null;
    target.mImgPairProgress = null;
    target.mTvPairStatus = null;
    target.mImgPairStatus = null;
    target.mLlPairStatic = null;
    target.mTvPairGuide = null;
    target.mBtnPairCancel = null;

    view2131297085.setOnClickListener(null);
    view2131297085 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
  }
}

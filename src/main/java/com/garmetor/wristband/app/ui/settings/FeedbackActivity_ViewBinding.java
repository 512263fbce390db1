/*
 * Wires the view fields and click handling of FeedbackActivity. Each field is found by id in the
 * source view and cast to its declared type. The four image slots and the commit button get
 * listeners that forward to onViewClicked, and those clickable views are also kept here so unbind
 * can remove their listeners after clearing the activity's fields. One binding allows one bind and
 * one unbind.
 */
package com.garmetor.wristband.app.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * These view references exist so unbind can detach listeners after the matching activity fields
   * have already been set to null.
   */
  private View viewImgFeedbackImg00;

  private View viewImgFeedbackImg01;

  private View viewImgFeedbackImg02;

  private View viewImgFeedbackImg03;

  private View viewBtnFeedbackCommit;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches the whole window decor view, so setContentView must already have run or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, and the quoted text names the
    // field in the message.
    target.mEditFeedbackContact = Utils.findRequiredViewAsType(source, R.id.edit_feedback_contact, "field 'mEditFeedbackContact'", EditText.class);
    target.mEditFeedbackContent = Utils.findRequiredViewAsType(source, R.id.edit_feedback_content, "field 'mEditFeedbackContent'", EditText.class);
    target.mTvFeedbackContentLimitTips = Utils.findRequiredViewAsType(source, R.id.tv_feedback_content_limit_tips, "field 'mTvFeedbackContentLimitTips'", TextView.class);
    target.mTvFeedbackImgLimitTips = Utils.findRequiredViewAsType(source, R.id.tv_feedback_img_limit_tips, "field 'mTvFeedbackImgLimitTips'", TextView.class);
    // Found first as a plain View so the same reference serves both the cast field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.img_feedback_img00, "field 'mImgFeedbackImg00' and method 'onViewClicked'");
    target.mImgFeedbackImg00 = Utils.castView(view, R.id.img_feedback_img00, "field 'mImgFeedbackImg00'", ImageView.class);
    viewImgFeedbackImg00 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens one permission
    // request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which onViewClicked switches on by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_feedback_img01, "field 'mImgFeedbackImg01' and method 'onViewClicked'");
    target.mImgFeedbackImg01 = Utils.castView(view, R.id.img_feedback_img01, "field 'mImgFeedbackImg01'", ImageView.class);
    viewImgFeedbackImg01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_feedback_img02, "field 'mImgFeedbackImg02' and method 'onViewClicked'");
    target.mImgFeedbackImg02 = Utils.castView(view, R.id.img_feedback_img02, "field 'mImgFeedbackImg02'", ImageView.class);
    viewImgFeedbackImg02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_feedback_img03, "field 'mImgFeedbackImg03' and method 'onViewClicked'");
    target.mImgFeedbackImg03 = Utils.castView(view, R.id.img_feedback_img03, "field 'mImgFeedbackImg03'", ImageView.class);
    viewImgFeedbackImg03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback_commit, "field 'mBtnFeedbackCommit' and method 'onViewClicked'");
    target.mBtnFeedbackCommit = Utils.castView(view, R.id.btn_feedback_commit, "field 'mBtnFeedbackCommit'", Button.class);
    viewBtnFeedbackCommit = view;
    // The commit button is debounced the same way, which limits duplicate submits from quick taps.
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
    FeedbackActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first; the views themselves stay in the hierarchy until their
    // listeners are removed below.
    target.mEditFeedbackContact = null;
    target.mEditFeedbackContent = null;
    target.mTvFeedbackContentLimitTips = null;
    target.mTvFeedbackImgLimitTips = null;
    target.mImgFeedbackImg00 = null;
    target.mImgFeedbackImg01 = null;
    target.mImgFeedbackImg02 = null;
    target.mImgFeedbackImg03 = null;
    target.mBtnFeedbackCommit = null;

    // Removing the listeners stops these views from holding the activity, which each anonymous
    // listener captured.
    viewImgFeedbackImg00.setOnClickListener(null);
    viewImgFeedbackImg00 = null;
    viewImgFeedbackImg01.setOnClickListener(null);
    viewImgFeedbackImg01 = null;
    viewImgFeedbackImg02.setOnClickListener(null);
    viewImgFeedbackImg02 = null;
    viewImgFeedbackImg03.setOnClickListener(null);
    viewImgFeedbackImg03 = null;
    viewBtnFeedbackCommit.setOnClickListener(null);
    viewBtnFeedbackCommit = null;
  }
}

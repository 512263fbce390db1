/*
 * Looks up each view of the fragment's inflated layout by id and stores it in the matching field
 * of the fragment; unbind later clears those fields. The constructor must run after the layout is
 * inflated, because every id is required under source. Each binding can be unbound only once.
 * After unbind the fields are null, and the fragment's device callbacks check for that before
 * touching views.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RespiratoryRateFragment_ViewBinding implements Unbinder {
  private RespiratoryRateFragment target;

  @UiThread
  public RespiratoryRateFragment_ViewBinding(RespiratoryRateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view has a
    // different type. The quoted field name goes into that error message.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mHeartRateView = Utils.findRequiredViewAsType(source, R.id.rate_view, "field 'mHeartRateView'", HeartRateView.class);
    // mCenterView and mStartLayout are declared as plain View, so they are looked up without a
    // type check.
    target.mCenterView = Utils.findRequiredView(source, R.id.level_circle_center_view, "field 'mCenterView'");
    target.mTestingStateTv = Utils.findRequiredViewAsType(source, R.id.testing_state_tv, "field 'mTestingStateTv'", TextView.class);
    target.mCurrentValueTv = Utils.findRequiredViewAsType(source, R.id.current_value_tv, "field 'mCurrentValueTv'", TextView.class);
    target.mFastestTv = Utils.findRequiredViewAsType(source, R.id.fastest_tv, "field 'mFastestTv'", TextView.class);
    target.mSlowestTv = Utils.findRequiredViewAsType(source, R.id.slowest_tv, "field 'mSlowestTv'", TextView.class);
    target.mStartLayout = Utils.findRequiredView(source, R.id.level_circle_action_view, "field 'mStartLayout'");
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'mStartTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", StickyListHeadersListView.class);
    target.mFatigueTv = Utils.findRequiredViewAsType(source, R.id.fatigue_tv, "field 'mFatigueTv'", TextView.class);
    target.mEmotionTv = Utils.findRequiredViewAsType(source, R.id.emotion_tv, "field 'mEmotionTv'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'mEmptyTextView'", TextView.class);
    target.mLevelCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mLevelCircleLayout'", LevelCircleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RespiratoryRateFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree. Any later fragment code
    // that touches these views must check for null first.
    target.mSwipeLayout = null;
    target.mHeartRateView = null;
    target.mCenterView = null;
    target.mTestingStateTv = null;
    target.mCurrentValueTv = null;
    target.mFastestTv = null;
    target.mSlowestTv = null;
    target.mStartLayout = null;
    target.mStartTv = null;
    target.mListView = null;
    target.mFatigueTv = null;
    target.mEmotionTv = null;
    target.mEmptyLayout = null;
    target.mEmptyTextView = null;
    target.mLevelCircleLayout = null;
  }
}

/*
 * ButterKnife binding for HeartRateFragment: the constructor looks up each required view by id in
 * the inflated layout and stores it in the fragment's field, and unbind clears them all. A missing
 * view or one of the wrong type makes the lookup throw. This is why the fragment checks fields
 * such as mSwipeLayout and mStrengthenTextTv for null in code that device callbacks can reach
 * after unbinding.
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

public class HeartRateFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private HeartRateFragment target;

  @UiThread
  public HeartRateFragment_ViewBinding(HeartRateFragment target, View source) {
    this.target = target;

    // Each id must exist in the fragment layout and match the field type, or binding fails right
    // here.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mHeartRateView = Utils.findRequiredViewAsType(source, R.id.rate_view, "field 'mHeartRateView'", HeartRateView.class);
    target.mCenterView = Utils.findRequiredView(source, R.id.level_circle_center_view, "field 'mCenterView'");
    target.mTestingStateTv = Utils.findRequiredViewAsType(source, R.id.testing_state_tv, "field 'mTestingStateTv'", TextView.class);
    target.mCurrentValueTv = Utils.findRequiredViewAsType(source, R.id.current_value_tv, "field 'mCurrentValueTv'", TextView.class);
    target.mFastestTv = Utils.findRequiredViewAsType(source, R.id.fastest_tv, "field 'mFastestTv'", TextView.class);
    target.mSlowestTv = Utils.findRequiredViewAsType(source, R.id.slowest_tv, "field 'mSlowestTv'", TextView.class);
    target.mStartLayout = Utils.findRequiredView(source, R.id.level_circle_action_view, "field 'mStartLayout'");
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'mStartTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", StickyListHeadersListView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mStrengthenTextTv = Utils.findRequiredViewAsType(source, R.id.strengthen_text_tv, "field 'mStrengthenTextTv'", TextView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'mEmptyTextView'", TextView.class);
    target.mLevelCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mLevelCircleLayout'", LevelCircleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartRateFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops references to the view tree; fragment code that can run after this
    // must check for null.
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
    target.mEmptyLayout = null;
    target.mStrengthenTextTv = null;
    target.mEmptyTextView = null;
    target.mLevelCircleLayout = null;
  }
}

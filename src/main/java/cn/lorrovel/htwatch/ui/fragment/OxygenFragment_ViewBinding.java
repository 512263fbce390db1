/*
 * Connects OxygenFragment's view fields to the views with matching ids under a root view, and
 * clears them again. The constructor fills each field, casting to the field's type where needed,
 * and ButterKnife's lookup throws with a message naming the field if a view is missing. unbind
 * nulls every field and may run only once.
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

public class OxygenFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private OxygenFragment target;

  /**
   * Must run on the UI thread with a root that contains every bound id.
   */
  @UiThread
  public OxygenFragment_ViewBinding(OxygenFragment target, View source) {
    this.target = target;

    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mHeartRateView = Utils.findRequiredViewAsType(source, R.id.rate_view, "field 'mHeartRateView'", HeartRateView.class);
    // Fields declared as plain View need no cast, so the untyped lookup is used.
    target.mCenterView = Utils.findRequiredView(source, R.id.level_circle_center_view, "field 'mCenterView'");
    target.mTestingStateTv = Utils.findRequiredViewAsType(source, R.id.testing_state_tv, "field 'mTestingStateTv'", TextView.class);
    target.mCurrentValueTv = Utils.findRequiredViewAsType(source, R.id.current_value_tv, "field 'mCurrentValueTv'", TextView.class);
    target.mFastestTv = Utils.findRequiredViewAsType(source, R.id.fastest_tv, "field 'mFastestTv'", TextView.class);
    target.mSlowestTv = Utils.findRequiredViewAsType(source, R.id.slowest_tv, "field 'mSlowestTv'", TextView.class);
    target.mStartLayout = Utils.findRequiredView(source, R.id.level_circle_action_view, "field 'mStartLayout'");
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'mStartTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", StickyListHeadersListView.class);
    target.mStrengthenTextTv = Utils.findRequiredViewAsType(source, R.id.strengthen_text_tv, "field 'mStrengthenTextTv'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'mEmptyTextView'", TextView.class);
    target.mLevelCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mLevelCircleLayout'", LevelCircleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OxygenFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment no longer references the views; this is the state its null
    // checks on mSwipeLayout and mStrengthenTextTv guard against.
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
    target.mStrengthenTextTv = null;
    target.mEmptyLayout = null;
    target.mEmptyTextView = null;
    target.mLevelCircleLayout = null;
  }
}

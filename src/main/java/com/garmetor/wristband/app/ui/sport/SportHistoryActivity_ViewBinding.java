/*
 * Binds the history screen's four views (the total distance, its unit, the record count and the
 * list) into the activity's fields with ButterKnife. unbind sets them to null again and may be
 * called only once.
 */
package com.garmetor.wristband.app.ui.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportHistoryActivity_ViewBinding implements Unbinder {
  private SportHistoryActivity target;

  @UiThread
  public SportHistoryActivity_ViewBinding(SportHistoryActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportHistoryActivity_ViewBinding(SportHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view is of another type.
    target.mTvSportTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_sport_total_distance, "field 'mTvSportTotalDistance'", TextView.class);
    target.mTvSportTotalDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_sport_total_distance_unit, "field 'mTvSportTotalDistanceUnit'", TextView.class);
    target.mTvSportCumulative = Utils.findRequiredViewAsType(source, R.id.tv_sport_cumulative, "field 'mTvSportCumulative'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportHistoryActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSportTotalDistance = null;
    target.mTvSportTotalDistanceUnit = null;
    target.mTvSportCumulative = null;
    target.mListView = null;
  }
}

/*
 * Binds SportPaceFragment's four view fields to the views of an inflated layout. A missing id or a
 * view of another type fails in findRequiredViewAsType, whose message names the field. unbind
 * nulls the fields again.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportPaceFragment_ViewBinding implements Unbinder {
    private SportPaceFragment target;

    @UiThread
    public SportPaceFragment_ViewBinding(SportPaceFragment target, View source) {
        this.target = target;

        target.mTvAvgPace = Utils.findRequiredViewAsType(source, R.id.tv_avg_pace, "field 'mTvAvgPace'", TextView.class);
        target.mTvMaxPace = Utils.findRequiredViewAsType(source, R.id.tv_max_pace, "field 'mTvMaxPace'", TextView.class);
        target.mTvMinPace = Utils.findRequiredViewAsType(source, R.id.tv_min_pace, "field 'mTvMinPace'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SportPaceFragment target = this.target;
        // A second call throws, because the first call clears target before touching the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAvgPace = null;
        target.mTvMaxPace = null;
        target.mTvMinPace = null;
        target.mListView = null;
    }
}

/*
 * Toolbar activity base, typed by its presenter, that joins the WristbandStateManager stack
 * between onCreate and onDestroy and owns a WristbandStateActor created on first request. The
 * lifecycle hooks touch the actor only after getActor has made it: it is enabled while started,
 * disabled while stopped, and dismissed on finish and on destroy. The flag overrides ask the
 * parent to fit the toolbar but not the content view.
 */
package com.garmetor.wristband.app.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateActor;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateView;

public abstract class AppMvpToolbarActivity<Presenter extends BasePresenter> extends OldCompatMvpToolbarActivity<Presenter>
        implements WristbandStateView {

    private WristbandStateActor mActor;

    @Override
    public WristbandStateActor getActor() {
        if (mActor == null) {
            mActor = WristbandStateActor.getInstance(this);
        }
        return mActor;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int savedViewState) {
        super.onCreate(savedInstanceState, savedViewState);
        WristbandStateManager.getInstance().push(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActor != null) {
            mActor.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mActor != null) {
            mActor.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        WristbandStateManager.getInstance().pop(this);
        if (mActor != null) {
            mActor.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (mActor != null) {
            mActor.dismiss();
        }
        super.finish();
    }

    @Override
    protected boolean fitToolbar() {
        return true;
    }

    @Override
    protected boolean fitContentView() {
        return false;
    }
}

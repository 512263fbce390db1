/*
 * Base for screens built on the newer CompatMvpToolbarActivity, typed by presenter, that ties each
 * activity to the WristbandStateManager stack and to a WristbandStateActor made on demand. The
 * activity is pushed after the parent's onCreate and popped before the parent's onDestroy. Once
 * getActor has created the actor, it is enabled in onStart, disabled in onStop, and dismissed on
 * finish and destroy. The three flag overrides ask for a fitted toolbar, an unfitted content view
 * and a translucent status bar.
 */
package com.garmetor.wristband.app.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateActor;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateView;

public abstract class AppNewBaseActivity<Presenter extends BasePresenter> extends CompatMvpToolbarActivity<Presenter>
        implements WristbandStateView {

    private WristbandStateActor mActor;

    /**
     * Lazy: while this is still null, onStart, onStop, finish and onDestroy all skip the actor.
     */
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
    protected boolean isFitToolbar() {
        return true;
    }

    @Override
    protected boolean isFitContentView() {
        return false;
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }
}

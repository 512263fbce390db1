/*
 * Toolbar activity base over the old compat toolbar activity that stays on the
 * WristbandStateManager stack from onCreate to onDestroy and owns a WristbandStateActor made on
 * first request. Start and stop toggle the actor's enabled state, and finish and onDestroy each
 * dismiss it, but only if it was created. The toolbar is fitted and the content view is not.
 */
package com.garmetor.wristband.app.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatToolbarActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateActor;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateView;

public abstract class AppToolbarActivity extends OldCompatToolbarActivity implements WristbandStateView {

    private WristbandStateActor mActor;

    @Override
    public WristbandStateActor getActor() {
        if (mActor == null) {
            mActor = WristbandStateActor.getInstance(this);
        }
        return mActor;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The pop runs before super.onDestroy, mirroring the push that ran after super.onCreate.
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

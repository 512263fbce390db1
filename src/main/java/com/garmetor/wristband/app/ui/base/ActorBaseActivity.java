/*
 * Base activity that keeps itself on the shared WristbandStateManager stack for its lifetime and
 * owns a WristbandStateActor that is made only on request. Once getActor has created the actor,
 * onStart enables it, onStop disables it, and both finish and onDestroy dismiss it. The push after
 * super.onCreate is matched by the pop before super.onDestroy.
 */
package com.garmetor.wristband.app.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateActor;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateView;

public class ActorBaseActivity extends AppBaseActivity implements WristbandStateView {

    private WristbandStateActor mActor;

    /**
     * Lazily created on the first call and then kept, so every later call returns the same actor;
     * until then the lifecycle hooks skip it.
     */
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
}

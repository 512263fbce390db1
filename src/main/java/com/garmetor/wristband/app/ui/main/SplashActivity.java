package com.garmetor.wristband.app.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity;
import com.garmetor.wristband.app.utils.NavHelper;

import javax.inject.Inject;

/**
 * Launcher screen. It shows no layout of its own: a logged-in user goes straight to the main screen,
 * anyone else to the login screen.
 */
public class SplashActivity extends CompatMvpToolbarActivity<EmptyPresenter> {

    @Inject
    UserManager mUseManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int flags) {
        super.onCreate(savedInstanceState, flags);
        if (mUseManager.hasLoginedUser()) {
            NavHelper.toMain(this, false);
        } else {
            NavHelper.toLogin(this);
            finish();
        }
    }
}

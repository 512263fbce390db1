/*
 * A settings screen with one entry that opens the camera. A click on the camera row, routed here
 * by the view binding, runs a camera permission request and starts CameraActivity only from its
 * success callback.
 */
package com.garmetor.wristband.app.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import cn.lorrovel.htwatch.R;

import com.android.camera.CameraActivity;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class OtherSettingActivity extends AppToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);
    }

    @OnClick(R.id.rl_other_setting_camera)
    public void onViewClicked() {
        AndPermissionHelper.cameraRequest(this, new AndPermissionHelper.AndPermissionHelperListener() {
            @Override
            public void onSuccess() {
                // OtherSettingActivity.this is needed because a plain this here refers to the
                // anonymous listener.
                startActivity(new Intent(OtherSettingActivity.this,CameraActivity.class));
            }
        });
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.global_other_setting;
    }
}

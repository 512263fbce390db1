package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.lorrovel.htwatch.ui.v4.DeviceStatusActivity;

/**
 * Link text on the health pages: opens the device status screen, where health monitoring is
 * switched on.
 */
public class HealthyOpenClickableSpan extends ClickableSpan {
    private Context mContext;

    public HealthyOpenClickableSpan(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View widget) {
        mContext.startActivity(new Intent(mContext, DeviceStatusActivity.class));
    }
}

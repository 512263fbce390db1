/*
 * Shows the about screen: it inflates its layout, writes a fixed version label into the bound text
 * view and supplies the toolbar title through toolbarTitleRes.
 */
package com.garmetor.wristband.app.ui.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class AboutActivity extends AppToolbarActivity {

    @BindView(R.id.tv_about_version)
    TextView mTvAboutVersion;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // This runs after setContentView because the label view only exists once the layout has
        // been inflated.
        mTvAboutVersion.setText("v1.7.5");
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.global_about_us;
    }
}

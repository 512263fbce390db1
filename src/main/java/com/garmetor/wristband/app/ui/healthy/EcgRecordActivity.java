/*
 * Plays back a stored ECG recording identified by the UUID in the intent. onCreate loads the
 * record through the presenter, which answers in updateWithEcgDetail by showing the record time
 * and feeding the samples to EcgView. The start button toggles the view's mode, and the playback
 * listener keeps the button label in step with the view. A share menu item hands the window's root
 * view to ShareHelper.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.view.EcgView;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.ui.base.AppMvpToolbarActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class EcgRecordActivity extends AppMvpToolbarActivity<EcgRecordContract.Presenter> implements EcgRecordContract.View {

    public static String EXTRA_ECG_ID = "ecg_id";

    @BindView(R.id.ecg_view)
    EcgView mEcgView;
    @BindView(R.id.tv_ecg_record_time)
    TextView mTvEcgRecordTime;
    @BindView(R.id.tv_ecg_record_start)
    TextView mTvEcgRecordStart;

    private UUID mEcgId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int containerId) {
        super.onCreate(savedInstanceState, containerId);
        if (getIntent() != null) {
            mEcgId = (UUID) getIntent().getSerializableExtra(EXTRA_ECG_ID);
        }
        // Without an id nothing can be loaded, so the screen closes before its layout is set.
        if (mEcgId == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_ecg_record);
        initView();
        mPresenter.getEcgDetail(mEcgId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // Passes the decor view rather than the chart alone and consumes the menu event.
            ShareHelper.showShare(this, getWindow().getDecorView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_ecg_record_start)
    public void onViewClicked() {
        // Toggle between playback mode (3) and normal mode (1)
        if (mEcgView.getMode() == 3) {
            mEcgView.setMode(1);
        } else {
            mEcgView.setMode(3);
        }
    }

    public void initView() {
        // The label is set from these callbacks rather than in onViewClicked, so it reflects
        // whatever EcgView reports.
        mEcgView.setOnPlayBackListener(new EcgView.OnPlayBackListener() {
            @Override
            public void onStartPlayBack() {
                mTvEcgRecordStart.setText(R.string.ecg_stop_playback);
            }

            @Override
            public void onStopPlayBack() {
                mTvEcgRecordStart.setText(R.string.ecg_start_playback);
            }
        });
    }

    @Override
    public void updateWithEcgDetail(EcgEntity entity) {
        // Formats the record's millisecond timestamp with the date-time pattern supplied by Utils
        // for this context.
        SimpleDateFormat dateFormat = Utils.get_yyyy_MM_dd_date_time_format(this);
        mTvEcgRecordTime.setText(dateFormat.format(new Date(entity.getDate())));
        // Appends the recorded sample arrays and scrolls the chart to their end.
        mEcgView.addDataAndScrollToLast(entity.getIntArrays());
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.ecg_playback;
    }
}

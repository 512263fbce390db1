/*
 * Shows the sport home screen: a total distance and a session count that the presenter pushes in
 * through updateBySportTotal, a GPS status panel, and buttons that start a workout. initView reads
 * the distance unit once, and later updates use the same flag, so the label and the figure always
 * agree. A sport-type tap goes through startSportCountDown, which checks GPS before NavHelper
 * opens the countdown; a tap on the count opens the history screen. SportService is started on
 * every resume and stopped when the activity is destroyed.
 */
package com.garmetor.wristband.app.ui.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.sport.SportService;
import com.garmetor.wristband.app.ui.sport.dialog.GPSDisabledDialogFragment;
import com.garmetor.wristband.app.ui.sport.dialog.GPSWeakDialogFragment;
import com.garmetor.wristband.app.ui.widget.GpsStatusLayout;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NavHelper;

import javax.inject.Inject;

public class SportHomePageActivity extends SportBaseActivity<SportHomePageContract.Presenter> implements SportHomePageContract.View {

    @BindView(R.id.tv_sport_total_distance)
    TextView mTvSportTotalDistance;
    @BindView(R.id.tv_sport_total_distance_unit)
    TextView mTvSportTotalDistanceUnit;
    @BindView(R.id.tv_sport_cumulative)
    TextView mTvSportCumulative;
    @BindView(R.id.layout_gps_status)
    GpsStatusLayout mLayoutGpsStatus;

    /**
     * Set once in initView from DataSp: length unit 1 means kilometres and any other value means
     * miles. updateBySportTotal reads it too.
     */
    private boolean isLengthUnitMetric;

    @Inject
    FontsHelper mFontsHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int layoutResId) {
        super.onCreate(savedInstanceState, layoutResId);
        setContentView(R.layout.activity_sport_home_page);
        initView();
    }

    /**
     * Fills placeholders before any presenter data arrives: a distance of "0" and a count of 0. It
     * dereferences mFontsHelper, so injection must already have run.
     */
    private void initView() {
        mTvSportTotalDistance.setTypeface(mFontsHelper.getSportTypeFace());
        mTvSportTotalDistance.setText("0");
        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;
        if(isLengthUnitMetric) {
            mTvSportTotalDistanceUnit.setText(R.string.global_unit_km);
        } else {
            mTvSportTotalDistanceUnit.setText(R.string.global_unit_mi);
        }
        mTvSportCumulative.setText(getString(R.string.sport_cumulative, 0));
    }

    /**
     * All three sport buttons pass their own sport type code with isOutdoor true, so each one goes
     * through the GPS checks. The code reaches the countdown screen unchanged.
     */
    @OnClick({R.id.tv_sport_cumulative, R.id.tv_sport_type_od, R.id.tv_sport_type_walk, R.id.tv_sport_type_climb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sport_cumulative:
                NavHelper.toSportHistory(provideActivity());
                break;
            case R.id.tv_sport_type_od:
                startSportCountDown(7, true);
                break;
            case R.id.tv_sport_type_walk:
                startSportCountDown(15, true);
                break;
            case R.id.tv_sport_type_climb:
                startSportCountDown(19, true);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to GpsStatusLayout after super. Its isGpsSignalWeak
        // reading is what startSportCountDown relies on.
        mLayoutGpsStatus.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLayoutGpsStatus.onResume();
        // Runs on every resume, so the service gets a fresh start command each time; onDestroy
        // stops it.
        startService(new Intent(this, SportService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLayoutGpsStatus.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLayoutGpsStatus.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, SportService.class));
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.module_sport;
    }

    /**
     * For outdoor sessions: if GPS is off, only the disabled dialog is shown and nothing starts.
     * If GPS is on but the panel reports a weak signal, the countdown opens only from the
     * weak-signal dialog's positive button. Otherwise it opens at once. Indoor sessions skip every
     * check.
     */
    private void startSportCountDown(final int sportType, boolean isOutdoor){
        if (isOutdoor) {
            if (SystemUtils.isGpsEnabled(this)) {
                if (!mLayoutGpsStatus.isGpsSignalWeak()) {
                    toSportCountDown(sportType);
                } else {
                    GPSWeakDialogFragment.newInstance().setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toSportCountDown(sportType);
                        }
                    }).show(getSupportFragmentManager(),null);
                }
            } else {
                GPSDisabledDialogFragment.newInstance().show(getSupportFragmentManager(),null);
            }
        } else {
            toSportCountDown(sportType);
        }
    }

    private void toSportCountDown(int sportType){
        NavHelper.toSportCountDown(this,sportType);
    }

    @Override
    public void updateBySportTotal(SportTotalEntity entity) {
        // The entity's distance is in kilometres and is converted only for the miles setting, then
        // passed to round_down_scale with scale 1; e.g. 10 km becomes about 6.21 mi before
        // rounding. The count fills the format argument of the cumulative label.
        float distance;
        if (isLengthUnitMetric) {
            distance = (float) NumberUtil.round_down_scale(entity.getDistance(), 1);
            mTvSportTotalDistance.setText(String.valueOf(distance));
        } else {
            // km to miles
            distance = (float) NumberUtil.round_down_scale(entity.getDistance() * 0.6213712096214294, 1);
            mTvSportTotalDistance.setText(String.valueOf(distance));
        }
        mTvSportCumulative.setText(getString(R.string.sport_cumulative, entity.getCount()));
    }
}

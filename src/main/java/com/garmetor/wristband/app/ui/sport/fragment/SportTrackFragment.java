/*
 * Shows the summary and map track of one sport record from the hosting SportDetailActivity:
 * distance in kilometres or miles, elapsed time, average pace and calories. MapManager draws a map
 * from the record's points. initView creates the MapManager before anything can return early, and
 * every lifecycle callback forwards to it, so it must exist whenever those callbacks run. Two icon
 * buttons toggle the map and the distance markers on the MapManager. Each update method redraws
 * its icon from the manager's current state, which is the only copy of that state.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.sport.SportUtils;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.sport.map.MapManager;
import com.garmetor.wristband.app.utils.FontsHelper;

import java.util.Locale;

public class SportTrackFragment extends CompatBaseFragment {

    @BindView(R.id.fl_map_container)
    FrameLayout mFlMapContainer;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.tv_distance_unit)
    TextView mTvDistanceUnit;
    @BindView(R.id.tv_use_time)
    TextView mTvUseTime;
    @BindView(R.id.tv_pace)
    TextView mTvPace;
    @BindView(R.id.tv_calories)
    TextView mTvCalories;
    @BindView(R.id.img_show_map)
    ImageView mImgShowMap;
    @BindView(R.id.img_show_distance)
    ImageView mImgShowDistance;

    /**
     * Set in initView and used without a null check by every lifecycle override below.
     */
    private MapManager mMapManager;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_run_track;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView(savedInstanceState);
    }

    private void initView(@Nullable Bundle savedInstanceState) {
        mMapManager = new MapManager(getActivity(), mFlMapContainer, true);
        mMapManager.onCreate(savedInstanceState);

        // From here on, a missing activity or record leaves the text views unfilled while the map
        // manager still exists.
        SportDetailActivity activity = (SportDetailActivity) getActivity();
        if (activity == null) {
            return;
        }
        boolean isMetric = activity.isLengthUnitMetric();
        FontsHelper fontsHelper = activity.getFontsHelper();
        SportEntity sportEntity = activity.getSportEntity();
        if (sportEntity == null) {
            return;
        }
        if (isMetric) {
            mTvDistanceUnit.setText(R.string.global_unit_km);
        } else {
            mTvDistanceUnit.setText(R.string.global_unit_mi);
        }
        mTvDistance.setTypeface(fontsHelper.getSportTypeFace());
        mTvPace.setTypeface(fontsHelper.getSportTypeFace());
        mTvCalories.setTypeface(fontsHelper.getSportTypeFace());
        mTvUseTime.setTypeface(fontsHelper.getSportTypeFace());

        double distan = sportEntity.getDistance();
        if (!isMetric) {
            // Converts kilometres to miles for imperial display.
            distan = distan * 0.6213712096214294;
        }
        double dis = NumberUtil.round_down_scale(distan, 1);
        mTvDistance.setText(String.valueOf(dis));

        int runtime = sportEntity.getTime();
        // Seconds are split into hours, minutes and seconds, e.g. 3725 becomes 01:02:05; hours are
        // not capped at 24.
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", runtime / 3600, runtime % 3600 / 60, runtime % 3600 % 60);
        mTvUseTime.setText(time);

        // This is the same average pace as the pace tab: pace times 60, truncated to whole
        // seconds, shown as minutes and seconds.
        double pace = SportUtils.calculatePace(sportEntity.getDistance(), sportEntity.getTime());
        if (!isMetric) {
            pace = SportUtils.paceKm2Mi(pace);
        }
        int averagePace = (int) (pace * 60);
        String text = String.format(Locale.getDefault(), "%02d' %02d\"", averagePace / 60, averagePace % 60);
        mTvPace.setText(text);
        double calories = NumberUtil.round_down_scale(sportEntity.getCalorie(), 1);
        mTvCalories.setText(String.valueOf(calories));

        // The location type, points and unit are set before the visibility flags, and the icons
        // are refreshed afterwards so they match the starting state of map shown and distance
        // hidden.
        mMapManager.setLocationType(sportEntity.getLocationType());
        mMapManager.setRunLatLngs(sportEntity.getLatLngs());
        mMapManager.setLengthUnitMetric(isMetric);
        mMapManager.setShowMap(true);
        mMapManager.setShowDistance(false);
        updateShowMapUI();
        updateShowDistanceUI();
    }

    @OnClick({R.id.img_show_map, R.id.img_show_distance})
    public void onClick(View v) {
        // Each click flips one flag on the manager and redraws only that button's icon.
        switch (v.getId()) {
            case R.id.img_show_map:
                mMapManager.setShowMap(!mMapManager.isShowMap());
                updateShowMapUI();
                break;
            case R.id.img_show_distance:
                mMapManager.setShowDistance(!mMapManager.isShowDistance());
                updateShowDistanceUI();
                break;
        }
    }

    private void updateShowMapUI() {
        if (mMapManager.isShowMap()) {
            mImgShowMap.setImageResource(R.drawable.running_detail_show_map);
        } else {
            mImgShowMap.setImageResource(R.drawable.running_detail_hide_map);
        }
    }

    private void updateShowDistanceUI() {
        // The distance icon depends on both the visibility flag and the unit, which gives four
        // images.
        if (mMapManager.isShowDistance()) {
            if (mMapManager.isLengthUnitMetric()) {
                mImgShowDistance.setImageResource(R.drawable.running_detail_track_kilometer_show);
            } else {
                mImgShowDistance.setImageResource(R.drawable.running_detail_track_mile_show);
            }
        } else {
            if (mMapManager.isLengthUnitMetric()) {
                mImgShowDistance.setImageResource(R.drawable.running_detail_track_kilometer_hide);
            } else {
                mImgShowDistance.setImageResource(R.drawable.running_detail_track_mile_hide);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle event reaches the map manager after the superclass has handled it.
        mMapManager.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapManager.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapManager.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapManager.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapManager.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapManager.onLowMemory();
    }

    @Override
    public int getSwitchType() {
        return 2;
    }
}

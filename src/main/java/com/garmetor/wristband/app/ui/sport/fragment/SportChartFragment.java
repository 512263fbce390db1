/*
 * Shows heart-rate statistics for the sport record held by the hosting SportDetailActivity: the
 * average and peak readings, a line chart of the readings over time, and the time spent in five
 * intensity zones, fed to a circle chart and five text fields. The zones are fractions of 220
 * minus the logged-in user's age. Everything is filled once, from onCreateView through initView,
 * so the host must be SportDetailActivity and its entity and the logged-in user must already be
 * available at that point.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportHeartRate;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportChartFragment extends CompatBaseFragment {

    @BindView(R.id.tv_avg_heart_rate)
    TextView mTvAvgHeartRate;
    @BindView(R.id.tv_max_heart_rate)
    TextView mTvMaxHeartRate;
    @BindView(R.id.line_chart)
    HeartRateLineChart mLineChart;
    @BindView(R.id.circle_chart)
    HeartRateCircleChart mCircleChart;
    @BindView(R.id.tv_heart_rate_value1)
    TextView mTvHeartRateValue1;
    @BindView(R.id.tv_heart_rate_value2)
    TextView mTvHeartRateValue2;
    @BindView(R.id.tv_heart_rate_value3)
    TextView mTvHeartRateValue3;
    @BindView(R.id.tv_heart_rate_value4)
    TextView mTvHeartRateValue4;
    @BindView(R.id.tv_heart_rate_value5)
    TextView mTvHeartRateValue5;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_sport_chart;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        // initView writes straight into the bound view fields, so it has to follow the base call.
        initView();
    }

    private void initView() {
        SportDetailActivity activity = (SportDetailActivity) getActivity();
        // If the activity, entity or user is missing, or the reading list is null or empty,
        // initView returns early and the views keep whatever the layout defines.
        if (activity == null) {
            return;
        }
        SportEntity sportEntity = activity.getSportEntity();
        if (sportEntity == null) {
            return;
        }
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null) {
            return;
        }
        List<SportHeartRate> heartRates = sportEntity.getHeartRates();

        if (heartRates != null && heartRates.size() > 0) {
            int avgHeartRate;
            int max = 0;
            int sum = 0;
            int count = 0;
            // Sorts the entity's own list in place by time. The interval arithmetic below and the
            // line chart then see readings in time order, and the last element holds the latest
            // time used for the X axis.
            Collections.sort(heartRates, new Comparator<SportHeartRate>() {
                @Override
                public int compare(SportHeartRate o1, SportHeartRate o2) {
                    return o1.getTime() - o2.getTime();
                }
            });
            float[] heartRateThresholdTable = new float[5];
            int age = Utils.getUserAge(user);
            float expectMaxHeartRate = 220 - age;
            // Zone thresholds run from highest to lowest. For age 30 the expected maximum is 190,
            // which gives thresholds of 171, 152, 133, 114 and 0.
            heartRateThresholdTable[0] = expectMaxHeartRate * 0.9f;
            heartRateThresholdTable[1] = expectMaxHeartRate * 0.8f;
            heartRateThresholdTable[2] = expectMaxHeartRate * 0.7f;
            heartRateThresholdTable[3] = expectMaxHeartRate * 0.6f;
            heartRateThresholdTable[4] = 0;

            int[] statisticsHeartRate = new int[heartRateThresholdTable.length];
            for (int i = 0; i < heartRates.size(); i++) {
                int heartRate = heartRates.get(i).getValue();
                // Non-positive readings are left out of the average, the peak and the zones, and
                // the interval ending at such a reading is dropped as well.
                if (heartRate > 0) {
                    sum += heartRate;
                    count++;
                    if (heartRate > max) {
                        max = heartRate;
                    }

                    // Each reading is credited with the time since the previous sample, whether or
                    // not that sample was skipped. The first reading is credited with its own time
                    // value.
                    int time = heartRates.get(i).getTime();
                    if (i != 0) {
                        time -= heartRates.get(i - 1).getTime();
                    }
                    // A reading lands in the first zone whose threshold it reaches. With the
                    // thresholds above, 140 goes to index 2, and the final 0 threshold takes any
                    // positive reading not placed earlier.
                    for (int j = 0; j < heartRateThresholdTable.length; j++) {
                        if (heartRate >= heartRateThresholdTable[j]) {
                            statisticsHeartRate[j] += time;
                            break;
                        }
                    }
                }
            }

            // When the list holds only non-positive readings, count stays 0, so the average and
            // the peak both show 0.
            if (count > 0) {
                avgHeartRate = sum / count;
            } else {
                avgHeartRate = 0;
            }
            mTvAvgHeartRate.setText(String.valueOf(avgHeartRate));
            mTvMaxHeartRate.setText(String.valueOf(max));

            mLineChart.setXAxis(heartRates.get(heartRates.size() - 1).getTime());
            mLineChart.setAge(age);
            mLineChart.setDatas(heartRates);
            mCircleChart.setValues(statisticsHeartRate);

            String minUnit = getString(R.string.global_unit_minute);
            // The text fields run from the lowest zone (index 4) up to the highest (index 0). Each
            // total is divided by 60 with integer division before the minute unit is appended, so
            // 150 shows as 2.
            mTvHeartRateValue1.setText(String.valueOf(statisticsHeartRate[4] / 60) + minUnit);
            mTvHeartRateValue2.setText(String.valueOf(statisticsHeartRate[3] / 60) + minUnit);
            mTvHeartRateValue3.setText(String.valueOf(statisticsHeartRate[2] / 60) + minUnit);
            mTvHeartRateValue4.setText(String.valueOf(statisticsHeartRate[1] / 60) + minUnit);
            mTvHeartRateValue5.setText(String.valueOf(statisticsHeartRate[0] / 60) + minUnit);
        }
    }

    @Override
    public int getSwitchType() {
        return 2;
    }
}

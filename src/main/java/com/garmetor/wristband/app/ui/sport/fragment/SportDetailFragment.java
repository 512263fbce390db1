/*
 * Fills the summary page for the sport record held by the hosting SportDetailActivity. initView
 * reads the record, the activity's metric or imperial choice and its sport typeface. It then sets
 * the headline number and unit, the start date, and a list of label and value pairs that
 * InnerAdapter shows in a grid. The sport mask decides what appears: mask 21 leads with steps,
 * mask 1 with calories and adds only duration and heart rate, and other masks lead with distance.
 * Like the chart fragment, it is filled once and relies on the host being SportDetailActivity.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.basic.utils.FastViewHolder;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportHeartRate;
import com.garmetor.wristband.app.sport.SportUtils;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.utils.FontsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SportDetailFragment extends CompatBaseFragment {

    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.tv_distance_unit)
    TextView mTvDistanceUnit;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.grid_view)
    GridView mGridView;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_run_detail;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    private void initView() {
        SportDetailActivity activity = (SportDetailActivity) getActivity();
        if (activity == null) {
            return;
        }
        boolean LengthUnitMetric = activity.isLengthUnitMetric();
        FontsHelper fontsHelper = activity.getFontsHelper();
        SportEntity sportEntity = activity.getSportEntity();
        if (sportEntity == null) {
            return;
        }
        mTvDistance.setTypeface(fontsHelper.getSportTypeFace());
        double distance = sportEntity.getDistance();
        // Only the headline distance is converted to miles here; pace, speed and stride below
        // start again from the entity's raw distance. For example, 5.0 becomes about 3.107 before
        // the one-decimal scaling.
        if (!LengthUnitMetric) {
            // km to mi
            distance = distance * 0.6213712096214294;
        }
        distance = NumberUtil.round_down_scale(distance, 1);
        int type = SportEntity.getSportMask(sportEntity.getSportType());
        if (type == 21) {
            mTvDistanceUnit.setText(R.string.global_unit_step);
            mTvDistance.setText(String.valueOf(sportEntity.getStepNum()));
        } else if (type == 1) {
            mTvDistanceUnit.setText(R.string.global_unit_k_calorie);
            double calorie = NumberUtil.round_down_scale(sportEntity.getCalorie(), 1);
            mTvDistance.setText(String.valueOf(calorie));
        } else {
            if (LengthUnitMetric) {
                mTvDistanceUnit.setText(R.string.global_unit_km);
            } else {
                mTvDistanceUnit.setText(R.string.global_unit_mi);
            }
            mTvDistance.setText(String.valueOf(distance));
        }

        Locale locale = SystemUtils.getSystemLocal(getActivity());
        // The skeleton names the fields wanted, and getBestDateTimePattern orders them and picks
        // separators for the locale. The entity date is passed to Date, which takes milliseconds
        // since the epoch.
        String dateStrFormat = DateFormat.getBestDateTimePattern(locale, "yyyy MMM dd HH:mm");
        SimpleDateFormat format = new SimpleDateFormat(dateStrFormat, locale);
        mTvDate.setText(format.format(new Date(sportEntity.getDate())));

        List<InnerData> list = new ArrayList<>(10);
        InnerData data;

        data = new InnerData();
        data.text = getString(R.string.run_use_time);
        int time = sportEntity.getTime();
        // The time value is split into hours, minutes and seconds, so 3725 gives 01:02:05. Hours
        // are not wrapped at 24.
        data.value = String.format(Locale.getDefault(), "%02d:%02d:%02d", time / 60 / 60, (time % 3600) / 60, time % 60);
        list.add(data);

        if (type != 21 && type != 1) {
            data = new InnerData();
            if (LengthUnitMetric) {
                data.text = getString(R.string.run_unit_pace_min_per_km);
            } else {
                data.text = getString(R.string.run_unit_pace_min_per_mi);
            }
            // Pace is converted per mile before scaling so the figure matches the label chosen
            // just above.
            double pace = SportUtils.calculatePace(sportEntity.getDistance(), sportEntity.getTime());
            if (!LengthUnitMetric) {
                pace = SportUtils.paceKm2Mi(pace);
            }
            // Multiplying by 60 and truncating treats pace as minutes per unit and turns it into
            // whole seconds, so 5.5 becomes 330 and shows as 05' 30".
            pace *= 60;
            int time_t = (int) pace;
            data.value = String.format(Locale.getDefault(), "%02d' %02d\"", time_t / 60, time_t % 60);
            list.add(data);
        }

        if (type != 1) {
            data = new InnerData();
            data.text = getString(R.string.run_unit_consumes_k_calorie);
            double temp = NumberUtil.round_down_scale(sportEntity.getCalorie(), 1);
            data.value = String.valueOf(temp);
            list.add(data);
        }

        if (type != 21 && type != 1) {
            data = new InnerData();
            if (LengthUnitMetric) {
                data.text = getString(R.string.run_unit_speed_km_per_hour);
            } else {
                data.text = getString(R.string.run_unit_speed_mi_per_hour);
            }
            double pace = SportUtils.calculatePace(sportEntity.getDistance(), sportEntity.getTime());
            if (!LengthUnitMetric) {
                pace = SportUtils.paceKm2Mi(pace);
            }
            // Speed is derived from the unit-adjusted pace, so it is already per mile when
            // imperial units are chosen.
            double speed = SportUtils.pace2Speed(pace);
            data.value = String.valueOf(NumberUtil.round_down_scale(speed, 1));
            list.add(data);
        }

        if (type != 1) {
            data = new InnerData();
            data.text = getString(R.string.run_step_count);
            data.value = String.valueOf(sportEntity.getStepNum());
            // For mask 21, pace and speed are absent and calories sits at index 1, so inserting at
            // index 1 places steps between duration and calories.
            if (type == 21) {
                // Step count goes right after the duration
                list.add(1, data);
            } else {
                list.add(data);
            }

            data = new InnerData();
            data.text = getString(R.string.run_unit_step_rate_step_per_minute);
            // Cadence is steps divided by time, times 60; for example, 3000 steps over 1800 gives
            // 100. A zero or negative time shows 0.
            data.value = String.valueOf(sportEntity.getTime() <= 0 ? 0 : (int) ((float) sportEntity.getStepNum() / sportEntity.getTime() * 60));
            list.add(data);

            data = new InnerData();
            data.text = getString(R.string.run_unit_step_length_cm);
            if (sportEntity.getStepNum() == 0) {
                data.value = "0";
            } else {
                // Stride multiplies the raw distance by 1000 and then 100 before dividing by
                // steps, regardless of the unit setting. For example, 2.4 with 3000 steps gives 80
                // for the centimetre label.
                data.value = String.valueOf(NumberUtil.round_down_scale(sportEntity.getDistance() * 1000 * 100 / sportEntity.getStepNum(), 1));
            }
            list.add(data);
        }

        // Climb is omitted for masks 21, 9 and 1, and the int cast drops any fractional part.
        if (type != 21 && type != 9 && type != 1) {
            data = new InnerData();
            data.text = getString(R.string.run_unit_total_climb_m);
            data.value = String.valueOf((int) sportEntity.getClimb());
            list.add(data);
        }

        // The average heart rate counts only positive readings and shows 0 when none are positive.
        // The tile is left out entirely when the list is null or empty.
        if (sportEntity.getHeartRates() != null && sportEntity.getHeartRates().size() > 0) {
            int sum = 0;
            int count = 0;
            for (SportHeartRate heartRate : sportEntity.getHeartRates()) {
                if (heartRate.getValue() > 0) {
                    sum += heartRate.getValue();
                    count += 1;
                }
            }
            int value;
            if (count > 0) {
                value = sum / count;
            } else {
                value = 0;
            }
            data = new InnerData();
            data.text = getString(R.string.sport_unit_avg_heart_rate);
            data.value = String.valueOf(value);
            list.add(data);
        }

        // The same sport typeface used for the headline number is handed to the adapter for every
        // value field.
        mGridView.setAdapter(new InnerAdapter(getActivity(), list, fontsHelper.getSportTypeFace()));
    }

    @Override
    public int getSwitchType() {
        return 2;
    }

    /**
     * Backs the grid with one tile per InnerData, showing the value in the given typeface and the
     * label as the layout styles it.
     */
    private static class InnerAdapter extends BaseAdapter {
        private List<SportDetailFragment.InnerData> datas;
        private Context context;
        private Typeface typeface;

        public InnerAdapter(Context context, List<SportDetailFragment.InnerData> data, Typeface typeface) {
            this.context = context;
            this.datas = data;
            this.typeface = typeface;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; getView reads datas directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycled tiles are reused as they are, so the typeface and both texts are set on
            // every call to overwrite the previous entry.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_run_detail_grid_item, viewGroup, false);
            }
            TextView value = FastViewHolder.get(convertView, R.id.tv_value);
            TextView text = FastViewHolder.get(convertView, R.id.tv_text);
            value.setTypeface(typeface);
            value.setText(datas.get(position).value);
            text.setText(datas.get(position).text);
            return convertView;
        }
    }

    /**
     * One grid tile: value is the formatted number and text is its localized label.
     */
    private static class InnerData {
        public String value;
        public String text;
    }
}

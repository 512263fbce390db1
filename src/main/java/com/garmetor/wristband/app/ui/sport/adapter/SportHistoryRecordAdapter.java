/*
 * Feeds a sectioned ListView with sport history. Each SportEntitySectionData becomes one header
 * row followed by its SportEntity rows, and no section has a footer. getView asks the base class
 * for the row type and section, then builds either a header (date, count and summed distance) or
 * an item (type icon, date, time, distance or steps, duration, calories). Distances are shown in
 * km or converted to miles, depending on the flag given at construction. The list passed in is
 * kept rather than copied, so callers change that same list and then notify the adapter.
 */
package com.garmetor.wristband.app.ui.sport.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.SportEntitySectionData;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.compat.util.ViewHolderUtils;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.utils.NavHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 运动记录内容适配器
 */

public class SportHistoryRecordAdapter extends ListViewSectionedAdapter{

    private Context mContext;
    private List<SportEntitySectionData> mDatas;
    private java.text.SimpleDateFormat mDayFormat;
    private java.text.SimpleDateFormat mTimeFormat;
    private boolean isLengthUnitMetric;

    public SportHistoryRecordAdapter(Context context, List<SportEntitySectionData> sectionDatas, boolean isKm) {
        this.mContext = context;
        this.mDatas = sectionDatas;
        this.isLengthUnitMetric=isKm;
        // A null list is rejected up front because the adapter keeps this reference for its whole
        // life; an empty list is allowed and shows no rows.
        if (mDatas == null) {
            throw new NullPointerException("不允许数据项为NULL，否则你无法更新Adapter");
        }
        Locale systemLocal = SystemUtils.getSystemLocal(context);
        // getBestDateTimePattern rearranges the skeleton's fields and separators for the locale.
        // Both formats are built once here and reused for every row.
        String dayPattern = DateFormat.getBestDateTimePattern(systemLocal, "MMM dd");
        mDayFormat = new java.text.SimpleDateFormat(dayPattern, systemLocal);
        String timePattern = DateFormat.getBestDateTimePattern(systemLocal, "HH:mm");
        mTimeFormat = new java.text.SimpleDateFormat(timePattern, systemLocal);
    }

    @Override
    protected int getSectionCount() {
        return mDatas.size();
    }

    @Override
    protected int getItemCountInSection(int section) {
        List<SportEntity> sportEntities = mDatas.get(section).getItems();
        // A section whose item list is null counts as having no item rows, leaving only its
        // header.
        return sportEntities != null ? sportEntities.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, header (0) and item (1), let the ListView hand each row only a recycled view
        // of its own kind, so the layouts below can be reused without checking.
        return 2;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        int sectionIndex = positionToSection(position);
        // Any type other than 0 or 1 returns convertView untouched, which may be null.
        if (viewType == 0) {
            View headerView = getHeaderView(position, convertView, parent, sectionIndex);
            return headerView;
        } else if (viewType == 1) {
            // This index within the section selects the SportEntity from that section's item list.
            int itemIndex = positionToSectionIndex(position);
            View itemView = getItemView(position, convertView, parent, sectionIndex, itemIndex);
            return itemView;
        }
        return convertView;
    }

    //运动记录头部布局
    private View getHeaderView(int position, View convertView, ViewGroup parent, final int sectionIndex) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_sport_history_record_header, parent, false);
        }
        TextView tvDate = (TextView) ViewHolderUtils.get(convertView, R.id.tv_date);
        TextView tvCount = (TextView) ViewHolderUtils.get(convertView, R.id.tv_count);
        TextView tvDistance = (TextView) ViewHolderUtils.get(convertView, R.id.tv_distance);
        TextView tvDistanceUnit = (TextView) ViewHolderUtils.get(convertView, R.id.tv_distance_unit);
        SportEntitySectionData sectionData = mDatas.get(sectionIndex);
        tvDate.setText(sectionData.getDate());
        // The count is the size of this section's item list, formatted into the
        // sport_cumulative_count string.
        tvCount.setText(mContext.getString(R.string.sport_cumulative_count, sectionData.getItems().size()));

        if (isLengthUnitMetric) {
            tvDistance.setText(String.valueOf((float) NumberUtil.round_down_scale(sectionData.getDistance(), 1)));
            tvDistanceUnit.setText(R.string.global_unit_km);
        }else {
            // Miles come from multiplying the kilometre value by 0.6213712096214294 before the
            // one-decimal scaling; for example, 10 km becomes 6.213712… before NumberUtil trims
            // it.
            tvDistance.setText(String.valueOf((float) NumberUtil.round_down_scale(sectionData.getDistance() * 0.6213712096214294, 1)));
            tvDistanceUnit.setText(R.string.global_unit_mi);
        }

        return convertView;
    }

    //运动记录布局
    private View getItemView(final int position, View convertView, ViewGroup parent, final int sectionIndex, final int itemIndex) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_sport_history_record_item, parent, false);
        }
        ImageView imgRunType = (ImageView) ViewHolderUtils.get(convertView, R.id.img_run_type);
        TextView tvDate = (TextView) ViewHolderUtils.get(convertView, R.id.tv_date);
        TextView tvDateTime = (TextView) ViewHolderUtils.get(convertView, R.id.tv_date_time);
        ImageView imgFlag = (ImageView) ViewHolderUtils.get(convertView, R.id.img_flag_wristband);
        TextView tvDistance = (TextView) ViewHolderUtils.get(convertView, R.id.tv_distance);
        TextView tvDistanceUnit = (TextView) ViewHolderUtils.get(convertView, R.id.tv_distance_unit);
        TextView tvTime = (TextView) ViewHolderUtils.get(convertView, R.id.tv_time);
        TextView tvCalories = (TextView) ViewHolderUtils.get(convertView, R.id.tv_calories);
        View viewDivider = ViewHolderUtils.get(convertView, R.id.view_divider);

        final SportEntity runEntity = mDatas.get(sectionIndex).getItems().get(itemIndex);

        int sportType = runEntity.getSportType();
        boolean isStepMode = false;
        // The icon depends only on the mask derived from the sport type. Mask 21 also switches the
        // distance column to steps, and any unlisted mask gets the generic icon.
        int sportMask = SportEntity.getSportMask(sportType);
        switch (sportMask) {
            case 1:{
                imgRunType.setImageResource(R.drawable.ic_sport_type_ride_small);
                break;
            }
            case 9:{
                imgRunType.setImageResource(R.drawable.ic_sport_type_id_small);
                break;
            }
            case 13:{
                imgRunType.setImageResource(R.drawable.ic_sport_type_walk_small);
                break;
            }
            case 17:{
                imgRunType.setImageResource(R.drawable.ic_sport_type_climb_small);
                break;
            }
            case 21:{
                imgRunType.setImageResource(R.drawable.ic_sport_type_bb_small);
                isStepMode=true;
                break;
            }
            default:{
                imgRunType.setImageResource(R.drawable.ic_sport_type_od_small);
                break;
            }
        }

        boolean isReal;
        // Launch values 0 and 1 show the wristband flag; every other value hides it.
        int sportLaunch = SportEntity.getSportLaunch(sportType);
        switch (sportLaunch) {
            case 0:
            case 1: {
                isReal=true;
                break;
            }
            default:{
                isReal=false;
                break;
            }
        }
        imgFlag.setVisibility(isReal ? View.VISIBLE : View.GONE);

        // Date reads getDate as epoch milliseconds, and the same instant feeds both the day text
        // and the time-of-day text.
        tvDate.setText(mDayFormat.format(new Date(runEntity.getDate())));
        tvDateTime.setText(mTimeFormat.format(new Date(runEntity.getDate())));

        if (isStepMode) {//步数模式
            tvDistance.setText(String.valueOf(runEntity.getStepNum()));
            tvDistanceUnit.setText(R.string.global_unit_step);
        }else if (sportMask==1){//骑行
            tvDistance.setText("—— ——");
            tvDistanceUnit.setText(null);
        }else {//其余运动的距离单位
            if (isLengthUnitMetric) {
                tvDistance.setText(String.valueOf((float) NumberUtil.round_down_scale(runEntity.getDistance(), 1)));
                tvDistanceUnit.setText(R.string.global_unit_km);
            }else {
                tvDistance.setText(String.valueOf((float) NumberUtil.round_down_scale(runEntity.getDistance() * 0.6213712096214294, 1)));
                tvDistanceUnit.setText(R.string.global_unit_mi);
            }
        }

        // The duration is split as seconds into hours, minutes and seconds; for example, 3725
        // gives 01:02:05. Hours are not capped at 24 and can exceed two digits.
        int countdownTime = runEntity.getTime();
        tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                countdownTime / 3600, (countdownTime % 3600) / 60, (countdownTime % 3600) % 60));
        // The calorie text is the scaled value's default string form, followed by a space and the
        // unit string.
        tvCalories.setText(String.valueOf(NumberUtil.round_down_scale(runEntity.getCalorie(), 1)) + " " + mContext.getString(R.string.global_unit_k_calorie));
        int size = mDatas.get(sectionIndex).getItems().size();
        // The divider is hidden only under the last item of a section, so the next header follows
        // without a line.
        viewDivider.setVisibility(size - 1 == itemIndex ? View.GONE : View.VISIBLE);

        // A new listener is set on every bind so that a recycled row opens the entity it now
        // shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.toSportDetail(mContext,runEntity);
            }
        });

        return convertView;
    }

}

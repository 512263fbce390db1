/*
 * Shows the user's sport history: a header with the total distance and the number of records, and
 * a list of sections fed by an adapter. initView sets zeroed header text and the unit label.
 * updateWithSportEntities, the view-contract callback, totals the distances and record counts and
 * refreshes the list in place. A progress dialog created in initView is shown and hidden through
 * the contract's dialog methods.
 */
package com.garmetor.wristband.app.ui.sport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.SportEntitySectionData;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.ui.sport.adapter.SportHistoryRecordAdapter;
import com.garmetor.wristband.app.utils.FontsHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 运动历史记录
 */

public class SportHistoryActivity extends SportBaseActivity<SportHistoryContract.Presenter> implements SportHistoryContract.View {

    @BindView(R.id.tv_sport_total_distance)
    TextView mTvSportTotalDistance;
    @BindView(R.id.tv_sport_total_distance_unit)
    TextView mTvSportTotalDistanceUnit;
    @BindView(R.id.tv_sport_cumulative)
    TextView mTvSportCumulative;
    @BindView(R.id.list_view)
    ListView mListView;

    @Inject
    FontsHelper mFontsHelper;

    private PromptDialog mPromptDialog;
    private boolean isLengthUnitMetric;

    private List<SportEntitySectionData> mDatas;
    private SportHistoryRecordAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState, final int injectTestId) {
        super.onCreate(savedInstanceState, injectTestId);
        setContentView(R.layout.activity_sport_history);
        initView();
    }

    private void initView(){

        // Created eagerly, so showPromptDialog and dismissPromptDialog can assume it is non-null
        // once initView has run.
        mPromptDialog = new PromptDialog(this);

        mTvSportTotalDistance.setTypeface(mFontsHelper.getSportTypeFace());
        mTvSportTotalDistance.setText("0");
        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;
        if(isLengthUnitMetric){
            mTvSportTotalDistanceUnit.setText(R.string.global_unit_km);
        }else{
            mTvSportTotalDistanceUnit.setText(R.string.global_unit_mi);
        }
        // The header starts at zero records so that it reads sensibly before any data arrives.
        mTvSportCumulative.setText(getString(R.string.sport_cumulative, 0));

        mDatas = new ArrayList<>();
        mAdapter = new SportHistoryRecordAdapter(this, mDatas, isLengthUnitMetric);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void showPromptDialog() {
        mPromptDialog.showProgress(R.string.global_please_wait, true);
    }

    @Override
    public void dismissPromptDialog() {
        if(mPromptDialog.isShowing()){
            mPromptDialog.dismiss();
        }
    }

    @Override
    public void updateWithSportEntities(final List<SportEntitySectionData> datas) {
        // An empty list leaves the header totals untouched but still clears the list below.
        // Sections with null items add their distance but no records.
        if(datas.size() > 0){
            double totalDistance = 0;
            int totalCount = 0;
            for (SportEntitySectionData item : datas){
                totalDistance += item.getDistance();
                if(item.getItems() != null){
                    totalCount += item.getItems().size();
                }
            }
            if(isLengthUnitMetric){
                // Totals are truncated to one decimal, not rounded. Sections of 3.27 and 2.0 km
                // sum to 5.27 and show 5.2; in miles that sum becomes 3.2746 and shows 3.2. The
                // float conversion keeps a trailing .0 for whole values.
                float showDistance = (float) NumberUtil.round_down_scale(totalDistance, 1);
                mTvSportTotalDistance.setText(String.valueOf(showDistance));
            }else{
                float showDistance = (float) NumberUtil.round_down_scale(totalDistance * 0.6213712096214294, 1);
                mTvSportTotalDistance.setText(String.valueOf(showDistance));
            }
            mTvSportCumulative.setText(getString(R.string.sport_cumulative, totalCount));
        }

        // The adapter holds this same list, so the list is refilled in place rather than replaced
        // before the adapter is notified.
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.run_history_record;
    }
}

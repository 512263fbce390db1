/*
 * Shows step activity for the day, week or month chosen in a three-tab strip. updateUI reads step
 * data from DataManager, folds in today's totals from DataSp, fills the center summary and
 * progress ring, then hands the array to updateChart for a bar chart. On the week or month tab,
 * tapping a bar swaps the center summary for that bar's entry until the touch ends. A device
 * callback registered for the fragment's lifetime redraws after a successful sync or user bind;
 * while the fragment is hidden it sets mNeedUpdateUI instead, so onFragmentVisible redraws later.
 * initView must run before updateUI, because updateUI uses the menu item that initView creates.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.StepData;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.chart.BarChartMarkerView;
import cn.lorrovel.htwatch.ui.chart.ReverseIndexXAxisRenderer;
import cn.lorrovel.htwatch.ui.chart.StepAxisXFormatter;
import cn.lorrovel.htwatch.ui.chart.StepAxisYRenderer;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.NumberUtil;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.utils.NavHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExerciseFragment extends CompatBaseFragment {
    private UserDataCache mUserDataCache;
    /**
     * Target and length unit are cached so onFragmentVisible can tell when either one changed and
     * force a redraw.
     */
    private int mExerciseTarget;
    private int mLengthUnit;
    private SimpleDateFormat mSelectDateFormat;
    private StepAxisXFormatter mStepAxisXFormatter;

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.chart)
    BarChart mChart;
    @BindView(R.id.calories_tv)
    TextView mCaloriesTv;
    @BindView(R.id.step_tv)
    TextView mStepTv;
    @BindView(R.id.km_tv)
    TextView mKmTv;
    @BindView(R.id.km_unit)
    TextView mKmUnitTv;
    @BindView(R.id.target_tv)
    TextView mTargetTv;
    @BindView(R.id.circle_layout)
    LevelCircleLayout mCircleLayout;
    @BindView(R.id.center_title_tv)
    TextView mCenterTitleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserDataCache = MyApplication.getInstance().getUserComponent().provideUserDataCache();
        mExerciseTarget = mUserDataCache.getExerciseTarget();
        mLengthUnit = DataSp.getInstance().getLengthUnit();
        mSelectDateFormat = Utils.get_MM_dd_date_format(getActivity());
        // Registered here and removed in onDestroy, so sync events reach the fragment even while
        // it is hidden; in that case the callback defers work through mNeedUpdateUI.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    private void stopRefreshIfNecessary() {
        // The null check is needed because device callbacks live from onCreate to onDestroy and
        // can arrive while the bound views are cleared.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_exercise;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // initView uses the bound view fields right away, so it stays after the base call.
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    private void initView() {

        mToolbar.setNavigationIcon(null);
        mTitleTv.setText(R.string.tab_exercise);
        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        FragmentTitleStyle.setExerciseFragmentTitle(mTitleTv, getContext());
        mToolbar.inflateMenu(R.menu.menu_share);
        // Kept in a field because it is added without an id: the click listener matches it by
        // identity, and updateUI toggles its visibility.
        mSportItem = mToolbar.getMenu().add(R.string.module_sport).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {

                    // The cast assumes this fragment is hosted by MainActivity; the view it
                    // returns is what gets shared.
                    View showView = ((MainActivity) getActivity()).getShowView();
                    ShareHelper.showShare(ExerciseFragment.this, showView);
                    return true;
                } else if (item == mSportItem) {
                    NavHelper.toSportHomePage(getActivity());
                    return true;
                }
                return false;
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.tab_color_one);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden right after the sync is requested; completion arrives
                // through mSuperDeviceCallback, not through this listener.
                MyApplication.getDeviceManager().syncData();
                stopRefreshIfNecessary();
            }
        });

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.day));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.week));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.month));

        // Tabs are added before the listener is set, so adding them does not trigger updateUI;
        // each later selection rebuilds the totals and the chart for the new period.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateUI();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initCharts();
    }

    private void initCharts() {
        mChart.setNoDataText(null);
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setScaleEnabled(false);
        // Both axis renderers are replaced by project classes that reuse the chart's own view port
        // and transformers.
        mChart.setXAxisRenderer(new ReverseIndexXAxisRenderer(mChart.getViewPortHandler(), mChart.getXAxis(), mChart.getRendererXAxis().getTransformer()));
        mChart.setRendererLeftYAxis(new StepAxisYRenderer(mChart.getViewPortHandler(), mChart.getAxisLeft(), mChart.getRendererLeftYAxis().getTransformer()));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(0xff676767);
        xAxis.setTextColor(0xff676767);
        xAxis.setTextSize(12f);
        // Kept in a field because updateChart reconfigures it for each period before setting data.
        mStepAxisXFormatter = new StepAxisXFormatter(getContext(), true);
        xAxis.setValueFormatter(mStepAxisXFormatter);

        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisMinimum(0);
        axisLeft.setTextColor(0xff676767);
        axisLeft.setTextSize(12f);
        axisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values under 1000 print as integers; larger ones are truncated, divided by 1000
                // and suffixed with k, and the decimal is dropped only when it is zero: 850 gives
                // 850, 2000 gives 2k, 2500 gives 2.5k.
                if (value < 1000) {
                    return String.valueOf((int) value);
                }

                float f = (int) value / 1000f;
                if (f == (int) f) {
                    return "" + (int) f + "k";
                } else {
                    return "" + f + "k";
                }
            }
        });
        axisLeft.setLabelCount(5);
        axisLeft.setSpaceTop(10);
        BarChartMarkerView markerView = new BarChartMarkerView(getContext());
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // On the day tab, bar taps never replace the center summary.
                if (mTabLayout.getSelectedTabPosition() == 0) {
                    return;
                }

                // Bar x values are the array indices set in updateChart, so x indexes mDatas
                // directly; the check rejects a null array or an index past its end.
                int x = (int) e.getX();
                if (mDatas == null || x >= mDatas.length) {
                    return;
                }

                StepData stepData = mDatas[x];
                mSelectCenterInfo = new CenterInfo();
                // time is treated as seconds; converting it to long before multiplying by 1000
                // keeps the millisecond value in 64-bit range.
                mSelectCenterInfo.title = mSelectDateFormat.format(new Date(((long) stepData.time) * 1000));
                mSelectCenterInfo.calorie = stepData.calorie;
                mSelectCenterInfo.step = stepData.step;
                mSelectCenterInfo.km = stepData.km;
                // targetStep is the bar's own step count, so the ring shows that entry's share of
                // the exercise target.
                mSelectCenterInfo.targetStep = stepData.step;

                updateCenterInfo();
            }

            @Override
            public void onNothingSelected() {
                nothingSelected();
            }
        });
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting or cancelling the touch clears the selection so the center returns to
                // period totals; returning false leaves the event to the chart's own highlighting.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    nothingSelected();
                }
                return false;
            }
        });
    }

    /**
     * Clears a bar selection on the week or month tab, and redraws the center only when a
     * selection was set.
     */
    private void nothingSelected() {
        if (mTabLayout.getSelectedTabPosition() == 0) {
            return;
        }
        if (mSelectCenterInfo != null) {
            mSelectCenterInfo = null;
            updateCenterInfo();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Re-read on every show; a change in either marks the UI stale, since the target drives
        // the progress ring and the unit drives the distance text.
        int exerciseTarget = mUserDataCache.getExerciseTarget();
        int lengthUnit = DataSp.getInstance().getLengthUnit();

        if (mExerciseTarget != exerciseTarget || mLengthUnit != lengthUnit) {
            mExerciseTarget = exerciseTarget;
            mLengthUnit = lengthUnit;
            mNeedUpdateUI = true;
        }

        if (mNeedUpdateUI) {
            updateUI();
            mNeedUpdateUI = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * Starts true so the first onFragmentVisible builds the UI; set again when sync or bind events
     * arrive while the fragment is hidden.
     */
    private boolean mNeedUpdateUI = true;

    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {

        @Override
        public void onSyncDataStart(int type) {
            stopRefreshIfNecessary();

        }

        @Override
        public void onSyncDataEnd(boolean success, boolean syncedNewData) {
            stopRefreshIfNecessary();
            // A failed sync leaves the screen as it was; a successful one redraws now if the
            // fragment is visible, otherwise on the next onFragmentVisible.
            if (success) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }

        @Override
        public void onUserBind(boolean bind) {
            // Only a bind refreshes the data; an unbind changes nothing here.
            if (bind) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }
    };

    /**
     * mCenterInfo holds totals for the selected period; mSelectCenterInfo, when set, holds one
     * tapped bar and takes precedence in the center display. mDatas is the array last charted,
     * indexed by bar x.
     */
    private CenterInfo mCenterInfo = new CenterInfo();
    private CenterInfo mSelectCenterInfo;
    private StepData[] mDatas;

    /**
     * Progress is refreshed first, making the same choice of selection over totals. A length unit
     * of 1 shows kilometres; any other value converts the km figure to miles.
     */
    private void updateCenterInfo() {
        updateProgress();
        CenterInfo centerInfo = mSelectCenterInfo != null ? mSelectCenterInfo : mCenterInfo;

        mCenterTitleTv.setText(centerInfo.title);
        mCaloriesTv.setText(String.valueOf(NumberUtil.round_down_scale1(centerInfo.calorie)));
        mStepTv.setText(String.valueOf(centerInfo.step));
        if (mLengthUnit == 1) {
            float f = NumberUtil.round_down_scale1(centerInfo.km);
            mKmTv.setText(String.valueOf(f));
            mKmUnitTv.setText(R.string.global_unit_km);
        } else {
            // kilometres to miles
            float f = NumberUtil.round_down_scale1(centerInfo.km * 0.6213712f);
            mKmTv.setText(String.valueOf(f));
            mKmUnitTv.setText(R.string.global_unit_mi);
        }
    }

    private void updateProgress() {
        CenterInfo centerInfo = mSelectCenterInfo != null ? mSelectCenterInfo : mCenterInfo;
        // Example: a targetStep of 4500 against a target of 8000 gives 0.5625, then 56.25 percent,
        // rounded to 56; anything above 100 is capped, so text and ring stay at most 100.
        float percent = (float) centerInfo.targetStep / mExerciseTarget;

        percent = (float) NumberUtil.round_half_up(percent * 100, 0);
        if (percent > 100) {
            percent = 100;
        }

        if (mTargetTv != null) {
            mTargetTv.setText(getString(R.string.has_completed_percentage, String.valueOf((int) percent)));
        }
        mCircleLayout.setCurrentLevel((int) percent);
    }

    private MenuItem mSportItem;

    private void updateUI() {
        // The sport entry follows the run flag the bound watch reported with its version.
        User user = MyApplication.getInstance().getLoginUser();
        mSportItem.setVisible(user != null && user.isFlagRun());
        int tabPosition = mTabLayout.getSelectedTabPosition();
        int timeType = DataManager.positionToTime(tabPosition);

        DataManager dataManager = DataManager.getInstance();
        // The array for the tab's time type may be null; totals then stay zero and updateChart
        // leaves the chart empty.
        StepData[] stepDatas = (StepData[]) dataManager.getDatas(0, timeType);
        boolean needSumDatas = true;
        float total_calorie = 0;
        int total_step = 0;
        float total_km = 0;
        // Today's totals are used only when at least one of step, distance or calorie is positive.
        // On the day tab they replace the summed array outright; on week and month they overwrite
        // the array's last element, which the loop below then sums. Distance and calorie are
        // divided by 1000, so a distance of 5230 becomes 5.23.
        DataSp.TodayTotalData todayTotalData = DataSp.getInstance().getTodayTotalData();
        if (todayTotalData != null && (todayTotalData.step > 0
                || todayTotalData.distance > 0 || todayTotalData.calory > 0)) {
            if (timeType == 0) {
                total_step = todayTotalData.step;
                total_km = (float) todayTotalData.distance / 1000;
                total_calorie = (float) todayTotalData.calory / 1000;
                needSumDatas = false;
            } else if (stepDatas != null && stepDatas.length > 0) {
                // today's totals replace the last (current day) entry
                StepData stepData1 = stepDatas[stepDatas.length - 1];
                stepData1.step = todayTotalData.step;
                stepData1.km = (float) todayTotalData.distance / 1000;
                stepData1.calorie = (float) todayTotalData.calory / 1000;
            }
        }

        // Summing runs on week and month, and on day only when today's totals are absent or all
        // zero.
        if (needSumDatas && stepDatas != null) {
            for (StepData temp : stepDatas) {
                total_step += temp.step;
                total_km += temp.km;
                total_calorie += temp.calorie;
            }
        }
        mCenterInfo.step = total_step;
        mCenterInfo.calorie = total_calorie;
        mCenterInfo.km = total_km;
        // progress is measured against the daily average
        if (timeType == 0) {
            mCenterInfo.title = getString(R.string.current_consume_day);
            mCenterInfo.targetStep = total_step;
        } else if (timeType == 1) {
            mCenterInfo.title = getString(R.string.current_consume_week);
            // For example, 35000 steps in a week gives a targetStep of 5000; integer division
            // drops any remainder.
            mCenterInfo.targetStep = total_step / 7;
        } else if (timeType == 2) {
            mCenterInfo.title = getString(R.string.current_consume_month);
            // The month total is always divided by 30, whatever the period's actual length.
            mCenterInfo.targetStep = total_step / 30;
        }

        // A full redraw drops any bar selection, so the center shows the new totals.
        mSelectCenterInfo = null;
        updateCenterInfo();

        updateChart(timeType, stepDatas);
    }

    private void updateChart(int timeType, StepData[] stepDatas) {
        // mDatas is replaced before the null check, so a null array also makes onValueSelected
        // ignore later taps.
        mDatas = stepDatas;
        mChart.clear();
        if (stepDatas == null) {
            return;
        }

        // The axis shows 5 labels for day, 7 for week and 6 for month.
        if (timeType == 0) {
            mStepAxisXFormatter.setFormatToday(stepDatas);
            mChart.getXAxis().setLabelCount(5);
        } else if (timeType == 1) {
            mStepAxisXFormatter.setFormatWeekMonth(stepDatas);
            mChart.getXAxis().setLabelCount(7);
        } else {
            mStepAxisXFormatter.setFormatWeekMonth(stepDatas);
            mChart.getXAxis().setLabelCount(6);
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        // max starts at Float.MIN_VALUE, the smallest positive float, and is floored at 100, so
        // the axis top is at least 110; a peak of 9000 steps gives 9900, which leaves 10 percent
        // headroom.
        float max = Float.MIN_VALUE;
        for (int i = 0; i < stepDatas.length; i++) {
            float f = stepDatas[i].step;
            if (f > max) {
                max = f;
            }
            // The entry's x is the array index, which onValueSelected relies on to map a bar back
            // to its StepData.
            entries.add(new BarEntry(i, f));
        }

        BarDataSet dataSet = new BarDataSet(entries, "DataSet");
        dataSet.setDrawValues(false);
        dataSet.setColor(getResources().getColor(R.color.tab_color_one_end));
        if (max <= 100) {
            max = 100;
        }
        mChart.getAxisLeft().setAxisMaximum(max * 1.1f);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.65f);

        mChart.setData(data);
    }

    /**
     * Values shown in the center panel; targetStep is the figure compared against the exercise
     * target to drive the progress ring.
     */
    private static class CenterInfo {
        private String title;
        private float calorie;
        private int step;
        private float km;
        private int targetStep;
    }

    @Override
    public int getSwitchType() {
        return 1;
    }
}

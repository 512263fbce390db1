/*
 * Shows UV index readings from the watch for a day, week or month: a bar chart of the period, plus
 * a header with the latest, lowest and highest non-zero value, its named band and a circle fill. A
 * device callback is registered in onCreate and dropped in onDestroy. When a sync ends
 * successfully, the fragment redraws at once if it is visible; otherwise it sets mNeedUpdateUI so
 * that onFragmentVisible redraws later. updateUI reads the selected tab and fetches the matching
 * NormalData array from DataManager into mDatas and mIsDay, then refreshes the header and chart;
 * the x-axis formatter reads those two fields whenever labels are drawn.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.NormalData;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.chart.BarChartMarkerView;
import cn.lorrovel.htwatch.ui.chart.ReverseIndexXAxisRenderer;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// 紫外线
public class UltravioletFragment extends CompatBaseFragment {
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

    @BindView(R.id.level_value_tv)
    TextView mLevelValueTv;
    @BindView(R.id.level_result_tv)
    TextView mLevelResultTv;
    @BindView(R.id.min_tv)
    TextView mMinTv;
    @BindView(R.id.max_tv)
    TextView mMaxTv;
    @BindView(R.id.circle_layout)
    LevelCircleLayout mCircleLayout;

    /**
     * Starts true so the first time the fragment becomes visible it loads data; it is set again
     * when a sync finishes while the fragment is hidden.
     */
    private boolean mNeedUpdateUI = true;

    /**
     * 监听数据变化
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onSyncDataStart(int type) {
            // Both sync events stop the pull-to-refresh spinner, but only the end event can
            // trigger a redraw.
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean success, boolean timeOut) {
            stopRefreshIfNecessary();
            if (success){
                // A hidden fragment defers the redraw to onFragmentVisible instead of drawing now.
                if (isFragmentVisible()){
                    updateUI();
                }else {
                    mNeedUpdateUI = true;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist, so callbacks can arrive while mSwipeLayout is still
        // null; stopRefreshIfNecessary checks for that.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    /**
     * The null check covers sync events that arrive before the layout is bound.
     */
    private void stopRefreshIfNecessary() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    private void initView(){
        mToolbar.setNavigationIcon(null);
        mTitleTv.setText(R.string.tab_ultraviolet);

        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        FragmentTitleStyle.setUltravioletFragmentTitle(mTitleTv, getContext());

        mToolbar.inflateMenu(R.menu.menu_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // Casts the host to MainActivity; the view it returns is what gets shared.
                    View view = ((MainActivity) getActivity()).getShowView();
                    ShareHelper.showShare(UltravioletFragment.this, view);
                    return true;
                }
                return false;
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.tab_color_two);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts a device sync and hides the spinner right away, so the spinner does not
                // wait for the sync result.
                MyApplication.getDeviceManager().syncData();
                stopRefreshIfNecessary();
            }
        });

        // Tab positions 0, 1 and 2 (day, week, month) are what DataManager.positionToTime turns
        // into a time type in updateUI.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.day));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.week));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.month));
        // Only a new selection redraws; tapping the current tab again does nothing.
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
        // mDatas is still null here, so the header shows level 0, the low band, min 0, max 0 and
        // an empty circle until updateUI runs.
        updateHead();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Redraws once per pending change, then clears the flag so that returning to the tab does
        // not fetch again.
        if (mNeedUpdateUI){
            updateUI();
            mNeedUpdateUI = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike stopRefreshIfNecessary, this has no null check and relies on the views still
        // being bound at onStop.
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * mDatas and mIsDay are written by updateUI and read by the x-axis formatter on every draw.
     */
    private NormalData[] mDatas;
    private boolean mIsDay = true;

    private void initCharts(){
        mChart.setNoDataText(null);
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setXAxisRenderer(new ReverseIndexXAxisRenderer(mChart.getViewPortHandler(), mChart.getXAxis(), mChart.getRendererXAxis().getTransformer()));

        final SimpleDateFormat weekMonthFormat = Utils.get_M_d_date_format(getContext());
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(0xff676767);
        xAxis.setTextColor(0xff676767);
        xAxis.setTextSize(12f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Bar x values are array indices, so the label value truncates back to an index;
                // any value outside the array gets no label.
                int idx = (int) value;
                if (mDatas == null || idx < 0 || idx >= mDatas.length) {
                    return null;
                }
                // Day view labels each bar with its hour; times are in seconds, hence the factor
                // of 1000 for Date.
                if (mIsDay) {
                    return Utils.HourFormat.format(new Date(mDatas[idx].time * 1000L));
                } else if (idx == mDatas.length - 1) {
                    return getString(R.string.today);
                } else if (idx == mDatas.length - 2) {
                    return getString(R.string.yesterday);
                }
                return weekMonthFormat.format(new Date(mDatas[idx].time * 1000L));
            }
        });

        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisMinimum(0);
        axisLeft.setTextColor(0xff676767);
        axisLeft.setTextSize(12f);
        axisLeft.setLabelCount(5);
        axisLeft.setSpaceTop(10);

        BarChartMarkerView markerView = new BarChartMarkerView(getContext());
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);
    }

    /**
     * Level and result are the latest non-zero UV index of the shown period; min is the lowest
     * non-zero one, max the highest. 11 and above fill the circle.
     */
    private void updateHead(){
        // Zero and negative readings are skipped, so 0 doubles as "not yet set" for min and stays
        // 0 only when no reading was positive.
        int level = 0;
        int min = 0;
        int max = 0;
        if (mDatas != null) {
            for (NormalData data : mDatas) {
                if (data.value <= 0) {
                    continue;
                }
                // level keeps the last positive value in array order, not the largest; for
                // example, values 0, 3, 7, 0, 5 give level 5, min 3 and max 7.
                level = data.value;
                if (min == 0 || data.value < min) {
                    min = data.value;
                }
                if (data.value > max) {
                    max = data.value;
                }
            }
        }
        int result;
        // Bands are 0 to 2 low, 3 to 5 moderate, 6 to 7 high, 8 to 10 very high, and 11 and up
        // extreme; a period with no readings shows level 0 as low.
        if (level <= 2) {
            result = R.string.uv_level_low;
        } else if (level <= 5) {
            result = R.string.uv_level_moderate;
        } else if (level <= 7) {
            result = R.string.uv_level_high;
        } else if (level <= 10) {
            result = R.string.uv_level_very_high;
        } else {
            result = R.string.uv_level_extreme;
        }
        mLevelValueTv.setText(String.valueOf(level));
        mLevelResultTv.setText(result);
        mMinTv.setText(getString(R.string.uv_min, min));
        mMaxTv.setText(getString(R.string.uv_max, max));
        // Integer division scales the level against 11: level 5 gives 500 / 11 = 45, level 11
        // gives 100, and higher levels go above 100.
        mCircleLayout.setCurrentLevel(level * 100 / 11);
    }

    private void updateUI(){
        int timeType = DataManager.positionToTime(mTabLayout.getSelectedTabPosition());
        // mIsDay is set before the chart is redrawn so that the formatter picks the right label
        // style.
        mIsDay = timeType == DataManager.TIME_DAY;
        mDatas = (NormalData[]) DataManager.getInstance().getDatas(DataManager.TYPE_UV, timeType);
        // The header is updated before the null check, so a period with no data resets it to
        // zeros.
        updateHead();

        // Clearing first means null data leaves an empty chart, and initCharts set the no-data
        // text to null.
        mChart.clear();
        if (mDatas == null) {
            return;
        }
        // Week shows 7 x labels, day shows 5, and any other type shows 6.
        mChart.getXAxis().setLabelCount(timeType == DataManager.TIME_WEEK ? 7 : timeType == DataManager.TIME_DAY ? 5 : 6);
        ArrayList<BarEntry> entries = new ArrayList<>();
        // max tracks the tallest bar for the y-axis ceiling: a tallest value of 4 gives 11 * 1.1 =
        // 12.1, and one of 14 gives 15.4.
        float max = 0;
        for (int i = 0; i < mDatas.length; i++) {
            max = Math.max(max, mDatas[i].value);
            entries.add(new BarEntry(i, mDatas[i].value));
        }
        BarDataSet dataSet = new BarDataSet(entries, "DataSet");
        dataSet.setDrawValues(false);
        dataSet.setColor(getResources().getColor(R.color.tab_color_two));
        // The y axis reaches at least index 11 (extreme), with headroom above the tallest bar.
        mChart.getAxisLeft().setAxisMaximum(Math.max(max, 11) * 1.1f);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData data = new BarData(dataSets);
        // Each bar takes 0.65 of its one-unit x slot, leaving gaps between neighbouring bars.
        data.setBarWidth(0.65f);
        mChart.setData(data);
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_ultraviolet;
    }

    @Override
    public int getSwitchType() {
        return 1;
    }
}

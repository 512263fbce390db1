/*
 * Shows the user's sleep as a day, week or month view behind three tabs. It reads records from
 * DataManager and merges in today's live deep and light totals from DataSp when they are non-zero.
 * Device callbacks and the visibility hook all lead to updateUI, which either redraws at once or
 * sets mNeedUpdateUI so onFragmentVisible redraws later. The day tab fills the header totals and
 * SleepDayView, or swaps in a sleep-monitor tip with a clickable exit link. Week and month tabs
 * compute an average over days that have data and draw a stacked bar chart, where tapping a bar
 * shows that day in the header.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.DisplayData;
import cn.lorrovel.htwatch.data.SleepDataManagerHelper;
import cn.lorrovel.htwatch.data.SleepDayData;
import cn.lorrovel.htwatch.data.SleepWeekMonthData;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.chart.BarChartMarkerView;
import cn.lorrovel.htwatch.ui.chart.ReverseIndexXAxisRenderer;
import cn.lorrovel.htwatch.ui.chart.SleepAxisXFormatter;
import cn.lorrovel.htwatch.ui.chart.StepAxisYRenderer;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the week or month array shown in the chart, the average, and the day the user tapped, so
 * the header can switch between them without reloading data.
 */
public class SleepFragment extends CompatBaseFragment {

    /**
     * The last week or month array drawn in the chart; a tapped bar's entry x value indexes
     * straight into it.
     */
    private SleepWeekMonthData[] mDatas;
    /**
     * A reused holder for the average over days with sleep; its fields are reset to 0 on every
     * week or month update, so it reads zero when no day has data.
     */
    private SleepWeekMonthData mSleepData = new SleepWeekMonthData();
    /**
     * The day picked by tapping a bar, or null to show the average; it is cleared on every week or
     * month refresh and by nothingSelected.
     */
    private SleepWeekMonthData mSelectSleepData;

    private SimpleDateFormat mSelectDateFormat;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.chart)
    BarChart mChart;

    @BindView(R.id.time_tips_tv)
    TextView mTimeTipsTv;

    @BindView(R.id.time_total_layout)
    LinearLayout mTimeTotalLayout;
    @BindView(R.id.sleep_text_layout)
    LinearLayout mSleepTextLayout;
    @BindView(R.id.deep_hour_tv)
    TextView mDeepHourTv;
    @BindView(R.id.deep_minute_tv)
    TextView mDeepMinuteTv;
    @BindView(R.id.light_hour_tv)
    TextView mLightHourTv;
    @BindView(R.id.light_minute_tv)
    TextView mLightMinuteTv;
    @BindView(R.id.hour_tv)
    TextView mHourTv;
    @BindView(R.id.minute_tv)
    TextView mMinuteTv;
    @BindView(R.id.sleep_icon_img)
    ImageView mSleepIconImg;

    @BindView(R.id.day_layout)
    View mDayLayout;
    @BindView(R.id.sleep_day_view)
    SleepDayView mSleepDayView;
    @BindView(R.id.sleep_monitor_tv)
    TextView mSleepMonitorTv;

    /**
     * Starts true so the first onFragmentVisible draws the screen, and is set again by callbacks
     * that arrive while the fragment is hidden.
     */
    private boolean mNeedUpdateUI = true;

    private SleepAxisXFormatter mSleepAxisXFormatter;

    /**
     * Registered in onCreate and removed in onDestroy, so its methods can run while the view is
     * hidden or not yet bound; updateUI returns early while mTabLayout is still null.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {

        @Override
        public void onSyncDataStart(int what) {
            // The pull-to-refresh spinner is hidden as soon as a sync starts, as well as when it
            // ends.
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean success, boolean lastRet) {
            stopRefreshIfNecessary();
            // Only a successful sync changes the display; a failed one leaves both the view and
            // the pending flag as they were.
            if (success) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }

        @Override
        public void onCommandSend(boolean ret, int cmdCode) {
            // 23: exit sleep monitor command
            if (cmdCode == SuperDeviceCallback.TYPE_EXIT_SLEEP_MONITOR) {
                // On success the exit is recorded in DataSp before updateUI runs, and then a fresh
                // sync is started.
                if (ret) {
                    DataSp.getInstance().exitSleepMonitorToday();
                    updateUI();
                    MyApplication.getDeviceManager().syncData();
                } else {
                    // A failure only shows a toast; the tip and its exit link stay on screen so
                    // the user can try again.
                    ToastSingle.show(getActivity(), R.string.exit_sleep_monitor_failed);
                }
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig deviceConfig) {
            if (isFragmentVisible()) {
                updateUI();
            } else {
                mNeedUpdateUI = true;
            }
        }

        @Override
        public void onUserBind(boolean ret) {
            if (ret) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }
    };

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_sleep;
    }

    @Override
    public int getSwitchType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date format for a tapped day's label is built once here and reused by
        // updateWithSleepData.
        mSelectDateFormat = Utils.get_MM_dd_date_format(getActivity());
        //设置回调
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除注册回调
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    /**
     * The null check matters because device callbacks can arrive before the view is bound.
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

    private void initView() {
        mToolbar.setNavigationIcon(null);
        mTitleTv.setText(R.string.tab_sleep);
        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        FragmentTitleStyle.setSleepFragmentTitle(mTitleTv, getContext());
        mToolbar.inflateMenu(R.menu.menu_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // Casts the host to MainActivity, so this fragment must be hosted there; the
                    // view that activity returns is what gets shared.
                    View shareView = ((MainActivity) getActivity()).getShowView();
                    ShareHelper.showShare(SleepFragment.this, shareView);
                    return true;
                }
                return false;
            }
        });
        mSwipeLayout.setColorSchemeResources(R.color.tab_color_three);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right after the sync is requested, so it does not wait
                // for onSyncDataEnd.
                MyApplication.getDeviceManager().syncData();
                stopRefreshIfNecessary();
            }
        });
        // Tab order matters: position 0 is the day view, which the chart selection handlers skip,
        // and each position is mapped to a time span through DataManager.positionToTime.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.day));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.week));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.month));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateUI();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //do nothing
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //do nothing
            }
        });
        initCharts();

        // Measuring with 0 (unspecified) specs gives the text block's natural height; the icon is
        // sized to match, so swapping the icon and the text keeps the header the same height.
        mSleepTextLayout.measure(0, 0);
        mSleepIconImg.getLayoutParams().height = mSleepTextLayout.getMeasuredHeight();
    }

    private void initCharts() {
        //关闭数据不可用时的文字显示
        mChart.setNoDataText(null);
        //// chart customization ////
        mChart.getDescription().setEnabled(false);
        //右侧坐标轴
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setScaleEnabled(false);

        mChart.setXAxisRenderer(new ReverseIndexXAxisRenderer(mChart.getViewPortHandler(), mChart.getXAxis(),
                mChart.getRendererXAxis().getTransformer()));


        mChart.setRendererLeftYAxis(new StepAxisYRenderer(mChart.getViewPortHandler(), mChart.getAxisLeft(),
                mChart.getRendererLeftYAxis().getTransformer()));


        //设置X坐标轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(0xFF676767);
        xAxis.setTextColor(0xFF676767);
        xAxis.setTextSize(12);
        mSleepAxisXFormatter = new SleepAxisXFormatter(getContext(), true);
        xAxis.setValueFormatter(mSleepAxisXFormatter);

        //设置左侧Y轴
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // The Y range is fixed at 0 to 18, in hours, because updateChart divides the stored values
        // by 3600 before plotting.
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(18);
        leftAxis.setTextColor(0xFF676767);
        leftAxis.setTextSize(12);
        leftAxis.setLabelCount(5);
        //当标签设置这个属性，可让最顶端的标签在chart上面完全显示
        leftAxis.setSpaceTop(10);

        BarChartMarkerView markerView = new BarChartMarkerView(getContext());
        markerView.setChartView(mChart);
        markerView.setRootBackground(R.drawable.ico_shuimian_data);
        mChart.setMarker(markerView);

        //点击选择图表上某个数据
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The day tab puts no data in the chart, so selections are ignored there. On other
                // tabs the entry's x is the array index, so tapping the third bar gives x 2 and
                // mDatas[2].
                if (mTabLayout.getSelectedTabPosition() == 0) {
                    return;
                }
                int x = (int) e.getX();
                // Guards against a selection that arrives after mDatas was replaced by a shorter
                // or null array.
                if (mDatas == null || x >= mDatas.length) {
                    return;
                }
                mSelectSleepData = mDatas[x];
                updateWithSleepData();
            }

            @Override
            public void onNothingSelected() {
                nothingSelected();
            }
        });
        // A View touch listener runs before the chart's own touch handling, and returning false
        // lets the chart still process the event. On release or cancel, any earlier selection is
        // cleared first.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    nothingSelected();
                }
                return false;
            }
        });
    }

    /**
     * The header is redrawn only when a day was actually selected, so repeated touch events do not
     * redraw it needlessly.
     */
    private void nothingSelected() {
        if (mTabLayout.getSelectedTabPosition() == 0) {
            return;
        }
        if (mSelectSleepData != null) {
            mSelectSleepData = null;
            updateWithSleepData();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // The flag is cleared only after the redraw; updateUI never resets it itself.
        if (mNeedUpdateUI) {
            updateUI();
            mNeedUpdateUI = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here prevents the spinner from still running when the fragment comes back.
        mSwipeLayout.setRefreshing(false);
    }

    private void showSleepTips1() {
        // Turns the part of the tip that matches the separate click string into a link; that
        // string must occur inside the tip text for the span range to be valid.
        String tips = getActivity().getString(R.string.sleep_time_tips1);
        SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(tips);

        String exitString = getActivity().getString(R.string.sleep_time_tips1_click);
        int start = tips.indexOf(exitString);
        int end = start + exitString.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The connection is checked when the link is tapped and again on confirm, because
                // the device may disconnect while the dialog is open.
                if (MyApplication.getDeviceManager().isConnect()) {
                    showExitSleepMonitorDialog();
                } else {
                    MyApplication.getDeviceManager().showInfoDialog(R.string.device_not_connected);
                }
            }
        };
        ssb.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSleepMonitorTv.setText(ssb);
        mSleepMonitorTv.setLinksClickable(true);
        mSleepMonitorTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showExitSleepMonitorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.sleep_time_exit_tips)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (MyApplication.getDeviceManager().isConnect()) {
                            MyApplication.getDeviceManager().exitSleepMonitor();
                        } else {
                            MyApplication.getDeviceManager().showInfoDialog(R.string.device_not_connected);
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    private void showSleepTips2() {
        mSleepMonitorTv.setText(R.string.sleep_time_tips2);
    }

    private void updateUI() {
        // mTabLayout is null until the view is bound, so calls from device callbacks before that
        // point do nothing.
        if (mTabLayout == null) {
            return;
        }
        int time = DataManager.positionToTime(mTabLayout.getSelectedTabPosition());
        User user = MyApplication.getInstance().getLoginUser();
        // keep is true only when a logged-in user has the sleep-monitor flag set; with no
        // logged-in user neither tip is shown.
        boolean keep = user != null && user.isFlagSleepMonitor();
        // In the day view with monitoring on, tip 2 replaces the totals, the timeline and the
        // chart, and the method returns before any data is read.
        if (keep && time == 0) {
            if (SleepDataManagerHelper.shouldShowSleepTips2()) {
                mTimeTipsTv.setText(R.string.sleep_time);
                mSleepIconImg.setVisibility(View.VISIBLE);
                mSleepTextLayout.setVisibility(View.GONE);
                mDayLayout.setVisibility(View.VISIBLE);
                mSleepDayView.setVisibility(View.GONE);
                mSleepMonitorTv.setVisibility(View.VISIBLE);
                mChart.setVisibility(View.GONE);
                showSleepTips2();
                return;
            }
        }
        // 2: sleep data type
        DisplayData[] displayDatas = DataManager.getInstance().getDatas(2, time);
        if (time == 0) {
            // The cast relies on DataManager returning day records for time 0 and week or month
            // records otherwise.
            SleepDayData[] datas = (SleepDayData[]) displayDatas;
            //判断是否显示实时深、浅睡
            boolean hasSleepToCount = false;
            boolean showTips = false;
            int totalTime = 0;
            int deepTotal = 0;
            int lightTotal = 0;
            DataSp.TodayTotalData todayTotalData = DataSp.getInstance().getTodayTotalData();
            // Live totals from DataSp take priority over the stored records whenever either one is
            // non-zero. They are multiplied by 60 to match the record units: for example, 90 deep
            // and 30 light give 5400 and 1800, for a total of 7200.
            if (todayTotalData != null && (todayTotalData.deep_sleep > 0 || todayTotalData.light_sleep > 0)) {
                deepTotal = todayTotalData.deep_sleep * 60;
                lightTotal = todayTotalData.light_sleep * 60;
                totalTime = deepTotal + lightTotal;
                hasSleepToCount = true;
            } else {
                //减少分支，不影响结果
                hasSleepToCount = datas != null && datas.length > 0;
                if (hasSleepToCount) {
                    // Each record adds its own span to deep (value 1) or light (value 2), and
                    // other values count toward neither; for example, a deep record from 1000 to
                    // 2800 adds 1800.
                    for (int i = 0; i < datas.length; i++) {
                        int time_ = (datas[i].endTime - datas[i].startTime);
                        // 1: deep sleep, 2: light sleep
                        if (datas[i].value == 1) {
                            deepTotal += time_;
                        } else if (datas[i].value == 2) {
                            lightTotal += time_;
                        }
                    }
                    totalTime = deepTotal + lightTotal;
                }
            }
            // With no sleep counted, tip 1 shows only when monitoring is on, the helper allows it
            // and no raw sleep data is stored; otherwise the header reads zero.
            if (!hasSleepToCount || totalTime <= 0) {
                //显示睡眠须知的时机是本地没有原始睡眠数据和实时深、浅睡数据
                showTips = keep && SleepDataManagerHelper.shouldShowSleepTips1() && SleepDataManagerHelper.noOriginalSleepData();
                if (!showTips) {
                    showCenterViewsZero();
                }
            } else {
                mHourTv.setText(String.valueOf(Utils.getHour(totalTime)));
                mMinuteTv.setText(String.valueOf(Utils.getMinute(totalTime)));
                mDeepHourTv.setText(getString(R.string.sleep_value_prefix, Utils.getHour(deepTotal)));
                mDeepMinuteTv.setText(getString(R.string.sleep_value_prefix, Utils.getMinute(deepTotal)));
                mLightHourTv.setText(getString(R.string.sleep_value_prefix, Utils.getHour(lightTotal)));
                mLightMinuteTv.setText(getString(R.string.sleep_value_prefix, Utils.getMinute(lightTotal)));
            }
            // Both branches keep the chart hidden. The first passes the records to SleepDayView
            // even when the header totals came from DataSp.
            if (!showTips) {
                mTimeTipsTv.setText(R.string.last_night_sleep_time);
                mSleepIconImg.setVisibility(View.GONE);
                mSleepTextLayout.setVisibility(View.VISIBLE);
                mDayLayout.setVisibility(View.VISIBLE);
                mSleepDayView.setVisibility(View.VISIBLE);
                mSleepMonitorTv.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
                mSleepDayView.setSleepDayDatas(datas);
            } else {
                mTimeTipsTv.setText(R.string.sleep_time);
                mSleepIconImg.setVisibility(View.VISIBLE);
                mSleepTextLayout.setVisibility(View.GONE);
                mDayLayout.setVisibility(View.VISIBLE);
                mSleepDayView.setVisibility(View.GONE);
                mSleepMonitorTv.setVisibility(View.VISIBLE);
                mChart.setVisibility(View.GONE);
                showSleepTips1();
            }
        } else {
            // Week and month share this path; updateChart gives time 1 seven x labels and every
            // other span six.
            SleepWeekMonthData[] datas = (SleepWeekMonthData[]) displayDatas;
            mDatas = datas;
            // A refresh drops any tapped day, so the header starts from the average.
            mSelectSleepData = null;
            mSleepData.value = 0;
            mSleepData.deepValue = 0;
            mSleepData.lightValue = 0;
            if (datas != null && datas.length > 0) {
                DataSp.TodayTotalData todayTotalData = DataSp.getInstance().getTodayTotalData();
                // The last element is treated as today and overwritten in place with the live
                // totals, so both the average and the last bar include them.
                if (todayTotalData != null && (todayTotalData.deep_sleep > 0 || todayTotalData.light_sleep > 0)) {
                    datas[datas.length - 1].deepValue = todayTotalData.deep_sleep * 60;
                    datas[datas.length - 1].lightValue = todayTotalData.light_sleep * 60;
                    datas[datas.length - 1].value = datas[datas.length - 1].deepValue + datas[datas.length - 1].lightValue;
                }
                //平均值只需要除以有数据那一天的数量
                int count = 0;
                int sum = 0;
                int sum_deep = 0;
                int sum_light = 0;
                // Days with a zero total are left out of both the count and the sums. For example,
                // values 0, 28800, 0 and 25200 give a count of 2 and an average of 27000; integer
                // division truncates.
                for (int i = 0; i < datas.length; i++) {
                    if (datas[i].value > 0) {
                        count++;
                        sum += datas[i].value;
                        sum_deep += datas[i].deepValue;
                        sum_light += datas[i].lightValue;
                    }
                }
                // When no day is above zero, the average stays at the zeros set above, which also
                // avoids dividing by zero.
                if (count > 0) {
                    mSleepData.value = sum / count;
                    mSleepData.deepValue = sum_deep / count;
                    mSleepData.lightValue = sum_light / count;
                }
            }
            updateWithSleepData();
            mSleepIconImg.setVisibility(View.GONE);
            mSleepTextLayout.setVisibility(View.VISIBLE);
            mDayLayout.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            updateChart(time, datas);
        }
    }

    private void updateWithSleepData() {
        SleepWeekMonthData data;
        if (mSelectSleepData != null) {
            data = mSelectSleepData;
            // time is multiplied by 1000L to get milliseconds for Date; the long literal keeps the
            // product from overflowing an int.
            mTimeTipsTv.setText(mSelectDateFormat.format(new Date(data.time * 1000L)));
        } else {
            data = mSleepData;
            mTimeTipsTv.setText(R.string.avg_night_sleep_time);
        }
        mHourTv.setText(String.valueOf(Utils.getHour(data.value)));
        mMinuteTv.setText(String.valueOf(Utils.getMinute(data.value)));
        mDeepHourTv.setText(getString(R.string.sleep_value_prefix, Utils.getHour(data.deepValue)));
        mDeepMinuteTv.setText(getString(R.string.sleep_value_prefix, Utils.getMinute(data.deepValue)));
        mLightHourTv.setText(getString(R.string.sleep_value_prefix, Utils.getHour(data.lightValue)));
        mLightMinuteTv.setText(getString(R.string.sleep_value_prefix, Utils.getMinute(data.lightValue)));
    }

    /**
     * Used for the day view when there is nothing to total and tip 1 is not shown.
     */
    private void showCenterViewsZero() {
        mHourTv.setText("0");
        mMinuteTv.setText("0");
        mDeepHourTv.setText(getString(R.string.sleep_value_prefix, 0));
        mDeepMinuteTv.setText(getString(R.string.sleep_value_prefix, 0));
        mLightHourTv.setText(getString(R.string.sleep_value_prefix, 0));
        mLightMinuteTv.setText(getString(R.string.sleep_value_prefix, 0));
    }


    private void updateChart(int time, SleepWeekMonthData[] datas) {
        // Clearing first means a null array leaves an empty chart rather than stale bars.
        mChart.clear();
        if (datas == null) {
            return;
        }
        mSleepAxisXFormatter.setFormatData(datas);
        //防止下面一排数字，显示不完全
        if (time == 1) {
            mChart.getXAxis().setLabelCount(7);
        } else {
            mChart.getXAxis().setLabelCount(6);
        }
        //深睡时间和其余睡眠时间，单位换算为小时
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            SleepWeekMonthData data = datas[i];
            // Each bar stacks deep sleep below the rest of the night, both in hours; for example,
            // value 28800 with deepValue 7200 gives segments of 2.0 and 6.0.
            values.add(new BarEntry(i, new float[]{data.deepValue / 3600f, (data.value - data.deepValue) / 3600f}));
        }
        BarDataSet set1;
        set1 = new BarDataSet(values, "DataSet");
        set1.setDrawValues(false);
        // The two colours follow the stack order: the first is for deep sleep and the second for
        // the rest.
        set1.setColors(new int[]{R.color.sleep_level_1_color, R.color.sleep_level_2_color}, getContext());

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        // Each bar takes 0.65 of its x slot, which leaves a gap between neighbouring bars.
        data.setBarWidth(0.65f);
        mChart.setData(data);
    }
}

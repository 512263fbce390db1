/*
 * Shows one heart-rate reading, passed in as intent extras, together with a line chart of minute
 * heart-rate records for the same mTime. onCreate reads the extras and closes the screen when the
 * time is missing, then initView fills the text views, sets up the chart through initHealthyChart
 * and calls loadData. loadData takes records from local storage for a fake user and otherwise from
 * a tagged network request, falling back to local data on an error or an empty reply, and either
 * path ends in updateCharts. onDestroy dismisses the dialog and cancels the request by the same
 * tag.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericArrayRequest;
import cn.lorrovel.fastvolley.custom.GenericArrayResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.DataManagerHelper;
import cn.lorrovel.htwatch.data.net.HeartRateNetData;
import cn.lorrovel.htwatch.data.net.NetDisplayData;
import cn.lorrovel.htwatch.ui.chart.BarChartMarkerView;
import cn.lorrovel.htwatch.ui.chart.ExtraHeightXAxisRenderer;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.ui.base.AppNewBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HeartRecordActivity extends AppNewBaseActivity<EmptyPresenter> {

    /**
     * Intent extra keys read in onCreate; both hold int values.
     */
    public static String EXTRA_VALUE = "value";
    public static String EXTRA_TIME = "time";

    private TextView mNumTv, mResultTv;

    private LineChart mChart;

    @Inject
    UserManager mUserManager;

    private PromptDialog mPromptDialog;

    /**
     * An mTime of 0 counts as missing and closes the screen at once.
     */
    private int mTime;
    private int mValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int invokeType) {
        super.onCreate(savedInstanceState, invokeType);

        if (getIntent() != null) {
            mTime = getIntent().getIntExtra(EXTRA_TIME, 0);
            mValue = getIntent().getIntExtra(EXTRA_VALUE, 0);
        }
        // This covers both a null intent and an absent or zero time extra, and finish runs before
        // setContentView, so no views are ever created.
        if (mTime == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_heart_record);

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_share) {
            ShareHelper.showShare(this, getWindow().getDecorView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initView() {
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mResultTv = (TextView) findViewById(R.id.result_tv);

        mNumTv.setText(String.valueOf(mValue));
        // The text under the number is chosen from mValue by DataManagerHelper.getHRDes.
        mResultTv.setText(DataManagerHelper.getHRDes(this, mValue));

        initCharts();
        loadData();
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.tab_heartrate;
    }


    private void loadData() {
        // A fake user never reaches the network; local minute data goes straight to the chart.
        if (mUserManager.isFakeUser()) {
            updateCharts(DataManager.getInstance().loadLocalHRMinuteData(mTime));
        } else {
            // The dialog is created once and then reused for later loads.
            if (mPromptDialog == null) {
                mPromptDialog = new PromptDialog(this);
            }
            mPromptDialog.showProgress(R.string.global_please_wait, false);
            Map<String, String> requestParamMap = new HashMap<>();
            // The request sends the logged-in user's guest id and mTime as the date, both as
            // strings.
            requestParamMap.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
            requestParamMap.put("date", String.valueOf(mTime));
            FvGenericArrayRequest<HeartRateNetData> request = new FvGenericArrayRequest<HeartRateNetData>(
                    Request.Method.GET,
                    "http://api.example:8380/open/findHeartRate.action",
                    new FvErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            // On a network error the dialog closes and the chart falls back to
                            // locally stored records.
                            mPromptDialog.dismiss();
                            updateCharts(DataManager.getInstance().loadLocalHRMinuteData(mTime));
                        }
                    },
                    new FvGenericArrayRequest.FvListener<HeartRateNetData>() {
                        @Override
                        public void onResponse(GenericArrayResult<HeartRateNetData> response) {
                            // Only a true result from parserResult leads to dismissing the dialog
                            // and drawing; on false, this listener changes neither.
                            if (VolleyUtil.parserResult(response, mPromptDialog)) {
                                mPromptDialog.dismiss();
                                // A reply with a null or empty list also falls back to local data,
                                // so the chart is never left empty just because the server had
                                // nothing.
                                if (response.getData() != null && response.getData().size() > 0) {
                                    updateCharts(response.getData());
                                } else {
                                    updateCharts(DataManager.getInstance().loadLocalHRMinuteData(mTime));
                                }
                            }
                        }
                    },
                    HeartRateNetData.class, requestParamMap);
            // This tag is what onDestroy passes to cancelAll to drop a request still in flight.
            request.setTag("GetHRMinuteData");
            // Caching is off, so each opening of the screen fetches fresh data.
            request.setShouldCache(false);
            FastVolley.getInstance().shortRequest(request);
        }
    }

    @Override
    protected void onDestroy() {
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        // Cancelling by tag after super.onDestroy keeps the listeners from updating a destroyed
        // screen.
        FastVolley.getInstance().cancelAll("GetHRMinuteData");
    }

    /**
     * Static so that other screens can share this styling; HRMin and HRMax give the starting range
     * of the left axis, and updateCharts may raise the maximum later.
     */
    public static void initHealthyChart(LineChart mChart, Context context, int HRMin, int HRMax) {
        //额外的xAxis高度
        ExtraHeightXAxisRenderer xAxisRenderer = new ExtraHeightXAxisRenderer(mChart.getViewPortHandler(),
                mChart.getXAxis(), mChart.getRendererXAxis().getTransformer());
        // Swaps in a renderer that gives the x axis extra height below the chart.
        mChart.setXAxisRenderer(xAxisRenderer);

        // A null no-data text leaves the chart blank until data arrives.
        mChart.setNoDataText(null);
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        //不显示Legend
        mChart.getLegend().setEnabled(false);
        //设置不能缩放
        mChart.setScaleEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(0xFF676767);
        xAxis.setTextColor(0xFF676767);
        xAxis.setTextSize(12f);

        YAxis yAxisLeft = mChart.getAxisLeft();
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setAxisMinimum(HRMin);
        yAxisLeft.setAxisMaximum(HRMax);
        yAxisLeft.setTextColor(0xFF676767);
        yAxisLeft.setTextSize(12f);
        // Five left-axis labels spread across the HRMin to HRMax range.
        yAxisLeft.setLabelCount(5);
        yAxisLeft.setSpaceTop(10);

        // The marker shows the value of a touched point on a heart-rate background drawable.
        BarChartMarkerView markerView = new BarChartMarkerView(context);
        markerView.setChartView(mChart);
        markerView.setRootBackground(R.drawable.ico_xinlv_data);
        mChart.setMarker(markerView);
    }

    private void initCharts() {
        mChart = (LineChart) findViewById(R.id.chart);
        // The starting range is 0 to 150 bpm; updateCharts widens it to 250 when needed.
        int HRMax = 150;
        int HRMin = 0;
        initHealthyChart(mChart, this, HRMin, HRMax);
    }

    private void updateCharts(List<? extends NetDisplayData> data) {
        // Null or empty data leaves the chart unchanged, with no data set.
        if (data != null && data.size() > 0) {
            final List<String> xVals = new ArrayList<>();
            List<Entry> entries = new ArrayList<>();
            // xVals and entries start empty and are handed to RecordDataChartHelper.parserData;
            // the formatter and data set below read whatever it leaves in them.
            RecordDataChartHelper.parserData(mTime, data, xVals, entries, null);

            mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The axis value is truncated to a list index, so 3.7 reads xVals[3], and an
                    // index past the end gets a null label.
                    int index = (int) value;
                    if (index >= xVals.size()) {
                        return null;
                    }
                    return xVals.get(index);
                }
            });
            // Any single point above 150 raises the axis maximum to 250, so a peak of 162 gives a
            // 0 to 250 axis and no point is cut off.
            boolean exceedLimit = false;
            for (Entry entry : entries) {
                if (entry.getY() > 150) {
                    exceedLimit = true;
                    break;
                }
            }
            float HRMax = exceedLimit ? 250f : 150f;
            mChart.getAxisLeft().setAxisMaximum(HRMax);
            //Set Line datas
            LineDataSet set1 = new LineDataSet(entries, "DataSet");
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            // The line width comes from a dimension resource in whole pixels.
            set1.setLineWidth(getResources().getDimensionPixelSize(R.dimen.chart_line_width));
            set1.setHighLightColor(Color.WHITE);
            set1.setColor(getResources().getColor(R.color.healthy_color_accent));
            set1.setDrawHorizontalHighlightIndicator(false);

            LineData lineData = new LineData(set1);
            lineData.setDrawValues(false);
            mChart.setData(lineData);

            // The x direction appears at once while the y values rise in over 2000 ms.
            mChart.animateXY(0, 2000);
            mChart.invalidate();
        }
    }
}

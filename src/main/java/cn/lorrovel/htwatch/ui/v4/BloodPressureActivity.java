/*
 * Shows one blood pressure record. The time and the two values arrive as intent extras and are
 * printed with a text description, and then the readings for that time are drawn as two line
 * series. loadData chooses the source: a local store for a fake user, otherwise a GET request to
 * the server, which falls back to the same local data on an error or an empty reply. Every path
 * ends in updateCharts, which needs initCharts to have set mChart first, so initView keeps that
 * order.
 */
package cn.lorrovel.htwatch.ui.v4;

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
import cn.lorrovel.htwatch.data.net.BloodPressureNetData;
import cn.lorrovel.htwatch.data.net.NetDisplayData;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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

public class BloodPressureActivity extends AppNewBaseActivity<EmptyPresenter> {

    /**
     * Read by loadData, so injection must have set it before onCreate reaches initView.
     */
    @Inject UserManager mUserManager;

    /**
     * Extra keys read in onCreate; a missing extra reads as 0.
     */
    public static String EXTRA_TIME = "time";
    public static String EXTRA_VALUE = "value";
    public static String EXTRA_VALUE2 = "value2";

    /**
     * Sent as the request's date parameter and handed to the local loader and the chart parser; 0
     * means there is no usable record.
     */
    private int mTime;
    private int mValue;
    private int mValue2;
    private TextView mResultTv;
    private TextView mNumTv;
    private LineChart mChart;
    private PromptDialog mPromptDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int res) {
        super.onCreate(savedInstanceState, res);

        if (getIntent() != null) {
            mTime = getIntent().getIntExtra(EXTRA_TIME, 0);
            mValue = getIntent().getIntExtra(EXTRA_VALUE, 0);
            mValue2 = getIntent().getIntExtra(EXTRA_VALUE2, 0);
        }

        // Returning right after finish keeps setContentView and initView from running, so an
        // activity that is closing builds no layout and sends no request.
        if(mTime == 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_blood_pressure);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            ShareHelper.showShare(BloodPressureActivity.this, getWindow().getDecorView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.tab_blood_pressure;
    }


    public void initView() {
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mResultTv = (TextView) findViewById(R.id.result_tv);

        // The first value is printed over the second; for example, 120 and 80 give "120/80".
        mNumTv.setText(String.valueOf(mValue) + "/" + String.valueOf(mValue2));
        mResultTv.setText(DataManagerHelper.getBloodPressureDes(this, mValue, mValue2));

        initCharts();
        loadData();
    }

    private void loadData() {
        // A fake user never contacts the server and never sees the progress dialog.
        if(mUserManager.isFakeUser()) {
            updateCharts(DataManager.getInstance().loadLocalBloodPressureData(mTime));
        } else {
            // Created once and reused; onDestroy dismisses it if it is still showing.
            if (mPromptDialog == null) {
                mPromptDialog = new PromptDialog(this);
            }
            mPromptDialog.showProgress(R.string.global_please_wait, false);

            Map<String, String> params = new HashMap<>();
            params.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
            params.put("date", String.valueOf(mTime));

            FvGenericArrayRequest request = new FvGenericArrayRequest<>(Request.Method.GET, "http://server.example:8380/open/findBloodPressure.action", new FvErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mPromptDialog.dismiss();
                    updateCharts(DataManager.getInstance().loadLocalBloodPressureData(mTime));
                }
            }, new FvGenericArrayRequest.FvListener<BloodPressureNetData>() {
                @Override
                public void onResponse(GenericArrayResult<BloodPressureNetData> result) {
                    // When VolleyUtil.parserResult rejects the result, this callback neither
                    // dismisses the dialog nor updates the chart.
                    if (VolleyUtil.parserResult(result, mPromptDialog)) {
                        mPromptDialog.dismiss();
                        // A null or empty server list falls back to the locally stored readings
                        // for the same time.
                        if (result.getData() != null && result.getData().size() > 0) {
                            updateCharts(result.getData());
                        } else {
                            updateCharts(DataManager.getInstance().loadLocalBloodPressureData(mTime));
                        }
                    }
                }
            }, BloodPressureNetData.class, params);
            // onDestroy cancels requests by this same tag. Caching is off, so every opening asks
            // the server again.
            request.setTag("GetHRMinuteData");
            request.setShouldCache(false);
            FastVolley.getInstance().shortRequest(request);
        }


    }

    @Override
    protected void onDestroy() {
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        // Cancelling by tag keeps Volley from delivering a late response into a destroyed
        // activity.
        FastVolley.getInstance().cancelAll("GetHRMinuteData");
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    private void initCharts() {
        mChart = (LineChart) findViewById(R.id.chart);
        HeartRecordActivity.initHealthyChart(mChart, BloodPressureActivity.this, 30, 210);
    }

    private void updateCharts(List<? extends NetDisplayData> data) {
        // Null or empty data returns early and leaves whatever the chart already shows.
        if (data == null || data.size() <= 0) {
            return;
        }

        final List<String> xVals;
        ArrayList<Entry> yVals1;
        ArrayList<Entry> yVals2;
        xVals = new ArrayList<String>();
        yVals1 = new ArrayList<Entry>();
        yVals2 = new ArrayList<Entry>();
        // The parser fills all three lists from the records: xVals holds the axis labels, and
        // yVals1 and yVals2 hold one entry list per value. The formatter below treats each x axis
        // value as an index into xVals.
        RecordDataChartHelper.parserData(mTime, data, xVals, yVals1, yVals2);
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are truncated to an index, so 3.7 shows label 3; an index past the
                // end of the list yields null.
                int index = (int) value;
                if (index >= xVals.size()) {
                    return null;
                }
                return xVals.get(index);
            }
        });

        // Both series are styled the same way, one line per value list, with no circles.
        LineDataSet set1 = new LineDataSet(yVals1, "DataSet");
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setLineWidth(getResources().getDimensionPixelSize(R.dimen.chart_line_width));
        set1.setHighLightColor(Color.WHITE);
        set1.setColor(getResources().getColor(R.color.healthy_color_accent));
        set1.setDrawHorizontalHighlightIndicator(false);

        LineDataSet set3 = new LineDataSet(yVals2, "DataSet");
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(false);
        set3.setLineWidth(getResources().getDimensionPixelSize(R.dimen.chart_line_width));
        set3.setHighLightColor(Color.WHITE);
        set3.setColor(getResources().getColor(R.color.healthy_color_accent));
        set3.setDrawHorizontalHighlightIndicator(false);

        LineData data1 = new LineData(set1, set3);
        data1.setDrawValues(false);

        mChart.setData(data1);
        // The x axis has no animation, the y axis animates over 2000 ms, and invalidate triggers
        // the redraw.
        mChart.animateXY(0, 2000);
        mChart.invalidate();
    }
}

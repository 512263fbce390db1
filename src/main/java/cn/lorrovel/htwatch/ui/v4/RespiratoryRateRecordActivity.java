/*
 * Shows one respiratory-rate reading with a description built from it and a heart-rate value,
 * above a per-minute line chart for the time passed in by the caller. onCreate reads time, value
 * and heart rate from the Intent and closes the screen when no time was given. initView then fills
 * the texts, sets up the chart and loads data. Fake users get local minute data at once; others
 * trigger a GET request that falls back to local data on error or an empty list. updateCharts
 * turns whichever list arrives into chart points through RecordDataChartHelper.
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
import cn.lorrovel.htwatch.data.net.NetDisplayData;
import cn.lorrovel.htwatch.data.net.OxygenNetData;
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

public class RespiratoryRateRecordActivity extends AppNewBaseActivity<EmptyPresenter> {

    /**
     * Intent extra keys, all read as int with a default of 0.
     */
    public static String EXTRA_VALUE = "value";
    public static String EXTRA_HR_VALUE = "hr_value";
    public static String EXTRA_TIME = "time";

    private TextView mNumTv;
    private TextView mResultTv;
    private LineChart mChart;
    private int mTime;
    private int mValue;
    /**
     * Heart-rate value from the caller, used only to build the description text.
     */
    private int mHrValue;
    private PromptDialog mPromptDialog;

    @Inject
    UserManager mUserManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int contentLayoutId) {
        super.onCreate(savedInstanceState, contentLayoutId);
        if (getIntent() != null) {
            mTime = getIntent().getIntExtra(EXTRA_TIME, 0);
            mValue = getIntent().getIntExtra(EXTRA_VALUE, 0);
            mHrValue = getIntent().getIntExtra(EXTRA_HR_VALUE, 0);
        }
        // Without a time extra the screen finishes before its layout is set, and the return keeps
        // initView off views that do not exist.
        if (mTime == 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_respiratory_rate);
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
            // Shares the whole window's root view, including the chart and texts.
            ShareHelper.showShare(this, getWindow().getDecorView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.tab_respiratory_rate;
    }

    public void initView() {
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mResultTv = (TextView) findViewById(R.id.result_tv);

        mNumTv.setText(String.valueOf(mValue));
        // The description depends on both the respiratory value and the heart-rate value.
        mResultTv.setText(DataManagerHelper.getRespiratoryRateDes(this, mValue, mHrValue));

        // Runs before loadData, because the fake-user path draws synchronously into mChart.
        initCharts();

        loadData();
    }

    private void loadData() {
        // Fake users skip the network and the progress dialog.
        if (mUserManager.isFakeUser()) {
            updateCharts(DataManager.getInstance().loadLocalRespiratoryRateMinuteData(mTime));
        } else {
            // Built lazily and reused across loads.
            if (mPromptDialog == null) {
                mPromptDialog = new PromptDialog(this);
            }
            mPromptDialog.showProgress(R.string.global_please_wait, false);
            Map<String, String> params = new HashMap<>();
            params.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
            params.put("date", String.valueOf(mTime));
            // The server response is parsed into OxygenNetData items, which updateCharts accepts
            // as NetDisplayData.
            FvGenericArrayRequest<OxygenNetData> request = new FvGenericArrayRequest<>(Request.Method.GET,
                    "http://wristband-api.example:8380/open/findBreathRate.action", new FvErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request closes the dialog and draws locally stored respiratory
                    // minute data instead.
                    mPromptDialog.dismiss();
                    //加载读取本地数据
                    updateCharts(DataManager.getInstance().loadLocalRespiratoryRateMinuteData(mTime));
                }
            }, new FvGenericArrayRequest.FvListener<OxygenNetData>() {
                @Override
                public void onResponse(GenericArrayResult<OxygenNetData> response) {
                    // Only a true result closes the dialog and draws; on false this callback
                    // leaves both alone.
                    if (VolleyUtil.parserResult(response, mPromptDialog)) {
                        mPromptDialog.dismiss();
                        // A null or empty server list falls back to local data.
                        if (response.getData() != null && response.getData().size() > 0) {
                            updateCharts(response.getData());
                        } else {
                            //加载读取本地数据
                            updateCharts(DataManager.getInstance().loadLocalRespiratoryRateMinuteData(mTime));
                        }
                    }
                }
            }, OxygenNetData.class, params);
            // Must match the tag that onDestroy cancels.
            request.setTag("GetHRMinuteData");
            // Each open fetches again instead of using a cached response.
            request.setShouldCache(false);
            FastVolley.getInstance().shortRequest(request);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog, then cancels tagged requests so late callbacks cannot touch a
        // destroyed screen.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        FastVolley.getInstance().cancelAll("GetHRMinuteData");
        if (mPromptDialog != null) {
            if (mPromptDialog.isShowing()) {
                mPromptDialog.dismiss();
            }
        }
    }

    private void initCharts() {
        mChart = (LineChart) findViewById(R.id.chart);
        // Uses the chart setup shared with HeartRecordActivity, with this screen's own pair of int
        // arguments.
        HeartRecordActivity.initHealthyChart(mChart, this, 0, 60);
    }

    private void updateCharts(List<? extends NetDisplayData> data) {
        // Nothing to draw leaves the chart as initCharts set it.
        if (data == null || data.size() <= 0) {
            return;
        }
        final List<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        // Fills one label per minute and points at minutes since the first sample; the extra
        // series is not collected.
        RecordDataChartHelper.parserData(mTime, data, xVals, yVals, null);
        // Turns an x value into its minute label, e.g. 4.0 gives xVals.get(4); values past the
        // last label give null.
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncating cast, so 1.9 maps to label 1.
                int position = (int) value;
                if (position >= xVals.size()) {
                    return null;
                }
                return xVals.get(position);
            }
        });

        LineDataSet set1 = new LineDataSet(yVals, "DataSet");

        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setLineWidth(getResources().getDimensionPixelSize(R.dimen.chart_line_width));
        set1.setHighLightColor(Color.WHITE);
        set1.setColor(getResources().getColor(R.color.healthy_color_accent));

        set1.setDrawHorizontalHighlightIndicator(false);

        // create a data object with the new dataset
        LineData data1 = new LineData(set1);
        data1.setDrawValues(false);
        mChart.setData(data1);
        // No X animation; values rise over 2000 ms on Y.
        mChart.animateXY(0, 2000);
        mChart.invalidate();
    }
}

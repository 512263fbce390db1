/*
 * MPAndroidChart marker popup that shows the highlighted value with at most one decimal and sits
 * centred above the touched point. refreshContent picks the value through getShowValue and formats
 * it before the base class lays out the view. setRootBackground lets callers change the popup's
 * background.
 */
package cn.lorrovel.htwatch.ui.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.garmetor.wristband.app.compat.util.NumberUtil;

public class BarChartMarkerView extends MarkerView {

    private View mRootView;
    private TextView mTvValue;

    public BarChartMarkerView(Context context) {
        super(context, R.layout.layout_bar_chart_marker);
        mRootView = findViewById(R.id.root_view);
        mTvValue = (TextView) findViewById(R.id.tv_value);
    }

    public void setRootBackground(int resId){
        mRootView.setBackgroundResource(resId);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mTvValue.setText(formatNumber(getShowValue(e, highlight)));
        // The text is set before super is called, so the base class measures and lays out the view
        // with the new value.
        super.refreshContent(e, highlight);
    }

    /**
     * When the value at one decimal place is whole, the ".0" is dropped: 12.0 prints as "12",
     * while 12.3 prints as "12.3".
     */
    private String formatNumber(double value) {
        float scale1 = NumberUtil.round_down_scale1(value);
        int v = (int) scale1;
        if (scale1 == v) {
            return String.valueOf(v);
        } else {
            return String.valueOf(scale1);
        }
    }

    /**
     * Candle entries show their high. For stacked bars, the segment at the highlight's stack index
     * is shown when that index is not -1 and is inside the array. Every other case, including
     * plain bars, uses the entry's y.
     */
    public static double getShowValue(Entry entry, Highlight highlight) {
        double value;
        if (entry instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) entry;
            value = ce.getHigh();
        } else if (entry instanceof BarEntry) {
            BarEntry be = (BarEntry) entry;
            if (be.getYVals() != null && be.getYVals().length > 0
                    && highlight.getStackIndex() != -1 &&
                    highlight.getStackIndex() < be.getYVals().length) {
                value = be.getYVals()[highlight.getStackIndex()];
            } else {
                value = entry.getY();
            }
        } else {
            value = entry.getY();
        }
        return value;
    }

    @Override
    public MPPointF getOffset() {
        // Shifting by half the width to the left and the full height upward puts the marker's
        // bottom centre on the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}

/*
 * Labels the x-axis of sleep charts by array index into the data set through setFormatData. The
 * last index reads "today", and the one before reads "yesterday" when that option is on. Any other
 * index shows the entry's time as month and day. With no data, or an index past the end, the label
 * is null.
 */
package cn.lorrovel.htwatch.ui.chart;

import android.content.Context;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.SleepWeekMonthData;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SleepAxisXFormatter implements IAxisValueFormatter {
    private SimpleDateFormat format;
    private Context context;
    private boolean showYesterday;
    /**
     * Null until setFormatData is called; labels are null while it is unset.
     */
    private SleepWeekMonthData[] datas;

    public SleepAxisXFormatter(Context context, boolean showYesterday) {
        this.context = context;
        this.showYesterday = showYesterday;
        format = Utils.get_M_d_date_format(context);
    }

    public void setFormatData(SleepWeekMonthData[] datas) {
        this.datas = datas;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The axis value is truncated to an index; with seven entries, 6.0 maps to the last entry
        // and reads "today".
        int idx = (int) value;
        if (datas != null && idx < datas.length) {
            if (idx == datas.length - 1) {
                return context.getString(R.string.today);
            } else if(showYesterday && idx == datas.length - 2) {
                return context.getString(R.string.yesterday);
            } else {
                // The entry time is in seconds. Multiplying by 1000L does the math in long, which
                // avoids int overflow when converting to milliseconds.
                return format.format(new Date(datas[idx].time * 1000L));
            }
        } else {
            return null;
        }
    }
}

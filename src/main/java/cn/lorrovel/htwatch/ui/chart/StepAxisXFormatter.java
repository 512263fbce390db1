/*
 * Labels the x-axis of step charts by array index, in a mode chosen by the setter called last. In
 * today mode each index shows its entry's time as hour and minute. In week/month mode the last
 * index reads "today", the one before reads "yesterday" when enabled, and the rest show month and
 * day. With no data, or an index past the end, the label is null.
 */
package cn.lorrovel.htwatch.ui.chart;

import android.content.Context;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.StepData;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.garmetor.wristband.app.compat.util.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StepAxisXFormatter implements IAxisValueFormatter {
    private SimpleDateFormat todayFormat;
    private SimpleDateFormat weekMonthFormat;
    private Context context;
    private boolean showYesterday;
    /**
     * The setters always update this array together with isTodayData, so the mode always matches
     * the data it labels.
     */
    private StepData[] datas;
    private boolean isTodayData;

    public StepAxisXFormatter(Context context, boolean showYesterday) {
        this.context = context;
        this.showYesterday = showYesterday;
        Locale locale = SystemUtils.getSystemLocal(context);
        // 24-hour clock with no leading zero on the hour, such as 7:05.
        todayFormat = new SimpleDateFormat("H:mm", locale);
        weekMonthFormat = Utils.get_M_d_date_format(context);
    }

    public void setFormatToday(StepData[] datas){
        this.datas=datas;
        isTodayData=true;
    }

    public void setFormatWeekMonth(StepData[] datas){
        this.datas=datas;
        isTodayData=false;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int idx = (int) value;
        if (datas != null && idx<datas.length) {
            if (isTodayData) {
                // Today mode ignores showYesterday and gives every index a clock time, the last
                // one included.
                return todayFormat.format(new Date((datas[idx].time)*1000L));
            } else {
                if (idx == datas.length - 1) {
                    return context.getString(R.string.today);
                } else if (showYesterday && idx == datas.length - 2) {
                    return context.getString(R.string.yesterday);
                } else {
                    // Entry times are seconds, and 1000L keeps the conversion to milliseconds in
                    // long arithmetic.
                    return weekMonthFormat.format(new Date((datas[idx].time)*1000L));
                }
            }
        } else {
            return null;
        }
    }
}

package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.NormalData;
import cn.lorrovel.htwatch.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * History list of daily values (newest first, as given), one row per day with its date and value
 * ("--" for a day without data), under a sticky header per month. Shows the bare number, so it
 * serves any per-minute rate (heart rate, respiration).
 */
public class HeartRateAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context mContext;
    private NormalData[] mDatas;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    public HeartRateAdapter(Context context) {
        mContext = context;
        mDateFormat = Utils.get_MM_dd_date_format(context);
    }

    public void setData(NormalData[] datas) {
        mDatas = datas;
    }

    /**
     * Text of a day's value; only called for non-zero values.
     */
    protected String formatValue(NormalData data) {
        return String.valueOf(data.value);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null || position < 0 || position >= mDatas.length ? null : mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_healthy_record, parent, false);
        }
        NormalData data = mDatas[position];
        ((TextView) convertView.findViewById(R.id.date_tv)).setText(formatDate(mContext, mDateFormat, data.time));
        ((TextView) convertView.findViewById(R.id.value_tv)).setText(data.value == 0 ? "--" : formatValue(data));
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_healthy_record_header, parent, false);
        }
        ((TextView) convertView).setText(mMonthFormat.format(new Date(mDatas[position].time * 1000L)));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return monthId(mDatas[position].time);
    }

    /**
     * "Today" for today's record, else the date.
     */
    static String formatDate(Context context, SimpleDateFormat format, int time) {
        if (Utils.getDateStr(time).equals(Utils.getTodayDateStr())) {
            return context.getString(R.string.today);
        }
        return format.format(new Date(time * 1000L));
    }

    /**
     * Year * 12 + month of a time in seconds: the same for every day of one month.
     */
    static long monthId(int time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        return calendar.get(Calendar.YEAR) * 12L + calendar.get(Calendar.MONTH);
    }
}

/*
 * A list adapter for daily blood pressure. setData only swaps the array, so the caller has to tell
 * the list to redraw. Rows and headers both read mDatas by position. The sticky list places a new
 * header wherever getHeaderId changes between neighbouring rows, so rows must stay in time order
 * or a month's header shows up more than once.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.BloodPressureData;
import cn.lorrovel.htwatch.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * History list of daily blood pressure (newest first, as given): date and "systolic/diastolic
 * mmHg" ("--" for a day without data), under a sticky header per month.
 */
public class BloodPressureAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context mContext;
    private BloodPressureData[] mDatas;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    public BloodPressureAdapter(Context context) {
        mContext = context;
        mDateFormat = Utils.get_MM_dd_date_format(context);
    }

    /**
     * Keeps the caller's array as is, without copying and without notifying. Passing null empties
     * the list through getCount.
     */
    public void setData(BloodPressureData[] datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        // Gives null for a position outside the array, or when there is no data, rather than
        // throwing.
        return mDatas == null || position < 0 || position >= mDatas.length ? null : mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are recycled, so both text fields are set on every call to keep a reused row
            // from showing old values.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_healthy_record, parent, false);
        }
        BloodPressureData data = mDatas[position];
        // Only a day with both values 0 shows "--". For example, 120 and 80 render as "120/80"
        // followed by the unit string.
        String value = data.high == 0 && data.low == 0 ? "--"
                : data.high + "/" + data.low + " " + mContext.getString(R.string.global_unit_mmhg);
        ((TextView) convertView.findViewById(R.id.date_tv)).setText(HeartRateAdapter.formatDate(mContext, mDateFormat, data.time));
        ((TextView) convertView.findViewById(R.id.value_tv)).setText(value);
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
        // Rows that share an id share one header. Which times count as the same month is decided
        // by HeartRateAdapter.monthId.
        return HeartRateAdapter.monthId(mDatas[position].time);
    }
}

/*
 * Builds the pace breakdown screen for one finished sport record taken from the hosting
 * SportDetailActivity. calculatePaceItem walks the record's GPS points and sums the segment
 * distances. It cuts them into one-kilometre or one-mile PaceItems, each with its own seconds.
 * initView then scans those items for the slowest and fastest seconds per unit and shows them
 * beside the average pace. It hands the items and both extremes to InnerAdapter, which colours
 * each row. secondsPerUnit is the shared measure, so the header values and the row colours compare
 * the same numbers.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.basic.utils.FastViewHolder;
import cn.lorrovel.htwatch.R;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.sport.SportUtils;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.view.PaceItemView;
import com.garmetor.wristband.app.utils.FontsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SportPaceFragment extends CompatBaseFragment {

    @BindView(R.id.tv_avg_pace)
    TextView mTvAvgPace;
    @BindView(R.id.tv_max_pace)
    TextView mTvMaxPace;
    @BindView(R.id.tv_min_pace)
    TextView mTvMinPace;
    @BindView(R.id.list_view)
    ListView mListView;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_run_pace;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    private void initView() {
        // The cast assumes the host is a SportDetailActivity; if the activity or its record is
        // missing, the method returns before any view is filled.
        SportDetailActivity activity = (SportDetailActivity) getActivity();
        if(activity == null) {
            return;
        }
        boolean isMetric = activity.isLengthUnitMetric();
        FontsHelper fontsHelper = activity.getFontsHelper();
        SportEntity sportEntity = activity.getSportEntity();
        if(sportEntity == null) {
            return;
        }
        mTvAvgPace.setTypeface(fontsHelper.getSportTypeFace());
        mTvMaxPace.setTypeface(fontsHelper.getSportTypeFace());
        mTvMinPace.setTypeface(fontsHelper.getSportTypeFace());

        // Average pace comes from the record's total distance and time, not from the items;
        // multiplying by 60 and truncating gives whole seconds, e.g. a pace of 5.75 gives 345.
        double pace = SportUtils.calculatePace(sportEntity.getDistance(), sportEntity.getTime());
        if (!isMetric) {
            pace = SportUtils.paceKm2Mi(pace);
        }
        int averagePace = (int) (pace * 60);
        List<PaceItem> datas = calculatePaceItem(sportEntity, isMetric);
        int maxPace = averagePace;
        int minPace = averagePace;
        // With no items, or with only an index-0 item, the slowest and fastest values fall back to
        // the average pace.
        if (datas != null && datas.size() > 0) {
            int start = 0;
            // calculatePaceItem numbers its items from 1, so with its output start stays 0.
            if (datas.get(0).index == 0) {//索引为0的第一项不参与计算。
                start = 1;
            }
            if (datas.size() > start) {
                // Both are reset before the loop, and the first item examined seeds them.
                maxPace = 0;
                minPace = 0;
                for (int i = start; i < datas.size(); i++) {//计算最大和最小配速。
                    PaceItem paceItem = datas.get(i);
                    // Each whole item spans roughly one unit of distance, so its seconds double as
                    // its pace in seconds per unit; a final partial item is scaled to a full unit.
                    int thisPace = secondsPerUnit(paceItem);
                    if (i == start) {//第一个数据。
                        maxPace = thisPace;
                        minPace = thisPace;
                    } else {
                        if (maxPace < thisPace) {
                            maxPace = thisPace;
                        }
                        if (minPace > thisPace) {
                            minPace = thisPace;
                        }
                    }

                }
            }
        }

        // Seconds are shown as minutes and seconds, e.g. 345 becomes 05' 45".
        String text = String.format(Locale.getDefault(), "%02d' %02d\"", averagePace / 60, averagePace % 60);
        mTvAvgPace.setText(text);
        // The smallest seconds-per-unit value, the quickest stretch, goes to the max-pace view,
        // and the largest goes to the min-pace view.
        text = String.format(Locale.getDefault(), "%02d' %02d\"", minPace / 60, minPace % 60);
        mTvMaxPace.setText(text);
        text = String.format(Locale.getDefault(), "%02d' %02d\"", maxPace / 60, maxPace % 60);
        mTvMinPace.setText(text);

        // datas may be null here; InnerAdapter.getCount treats that as an empty list.
        mListView.setAdapter(new InnerAdapter(getActivity(), datas, maxPace, minPace));
    }

    /**
     * 计算配速。
     *
     * @param sportEntity 运动实体。
     * @param isMetric    是否是公制。
     * @return 配速项。
     */
    private List<PaceItem> calculatePaceItem(@NonNull SportEntity sportEntity, boolean isMetric) {
        List<SportLatLng> latLngs = sportEntity.getLatLngs();
        // This returns null rather than an empty list when there are no points, and initView
        // checks for both.
        if (latLngs == null || latLngs.size() <= 0) {
            return null;
        }
        List<PaceItem> paceItems = new ArrayList<>(10);
        PaceItem item;
        SportLatLng runLatLng1;
        SportLatLng runLatLng2;
        LatLng latLng1;
        LatLng latLng2;
        double distance;
        // total holds distance in the display unit since the last emitted item; lastResumeTime is
        // the timestamp at which that item ended.
        double total = 0;
        long lastResumeTime = 0;
        int index = 1;

        SportLatLng lastLatLng = latLngs.get(0);//第一个点是恢复点。
        // This sets the flag on the record's own first point object, and lastResumeTime stays 0 if
        // that point's date is not positive.
        lastLatLng.setIsRestart(1);
        if (lastLatLng.getDate() > 0) {
            lastResumeTime = lastLatLng.getDate();//上次恢复时间。
        }

        for (int i = 1; i < latLngs.size(); i++) {
            runLatLng1 = latLngs.get(i);
            // Points flagged as restart add no distance from the point before them and do not move
            // lastResumeTime.
            if (runLatLng1.getIsRestart() != 1) {
                runLatLng2 = latLngs.get(i - 1);
                latLng1 = new LatLng(runLatLng1.getLat(), runLatLng1.getLng());
                latLng2 = new LatLng(runLatLng2.getLat(), runLatLng2.getLng());
                distance = AMapUtils.calculateLineDistance(latLng1, latLng2) / 1000;//返回千米。
                if (!isMetric) {
                    // 0.6213712096214294 converts kilometres to miles, so every later distance is
                    // in the display unit.
                    distance = distance * 0.6213712096214294;
                }
                total += distance;

                // Distance keeps accumulating until at least one whole unit has been covered since
                // the last emitted item.
                if (total < 1) {
                    continue;
                }
                // The whole units covered become equal items that share the elapsed time and the
                // full distance, so any fraction above the whole count is folded in rather than
                // carried over; e.g. total 2.3 over 690 s gives two items of 1.15 units and 345 s
                // each.
                int distanceInt = (int) total;
                float averageTimeOfStep = (runLatLng1.getDate() - lastResumeTime) / distanceInt;
                double averageDistanceOfStep = total / distanceInt;

                for (int k = 1; k <= distanceInt; k++) {
                    item = new PaceItem();
                    item.index = index;
                    // useTime is the cumulative time at the end of the k-th item, spaced evenly
                    // from lastResumeTime.
                    item.useTime = (long) (lastResumeTime + k * averageTimeOfStep);
                    item.thisDistance = averageDistanceOfStep;
                    item.thisUseTime = (long) averageTimeOfStep;
                    paceItems.add(item);
                    index++;
                }
                // Accumulation restarts from this point's time with zero distance.
                lastResumeTime = runLatLng1.getDate();
                total = 0;
            }
        }
        if (total > 0) {//计算最后一个。
            // Whatever remains here is below one unit, so this final item is the only one
            // secondsPerUnit scales up.
            runLatLng2 = latLngs.get(latLngs.size() - 1);
            item = new PaceItem();
            item.index = index;
            item.useTime = runLatLng2.getDate();
            item.thisDistance = total;
            item.thisUseTime = runLatLng2.getDate() - lastResumeTime;
            paceItems.add(item);
        }
        if (paceItems.size() > 0) {
            // firstItem holds the list's last item, so only the final row receives the extra
            // seconds; e.g. an item ending at 1790 with a record time of 1800 gains 10 seconds.
            PaceItem firstItem = paceItems.get(paceItems.size() - 1);
            if (firstItem.useTime < sportEntity.getTime()) {//当前保存的整个运动的最大时间大于最后一个点的时间，以最大时间为准。
                long timeThisAppend = sportEntity.getTime() - firstItem.useTime;
                firstItem.useTime = sportEntity.getTime();
                firstItem.thisUseTime = firstItem.thisUseTime + timeThisAppend;
            }
        }
        return paceItems;
    }


    /**
     * One row of the breakdown; thisDistance is at least 1 for whole items and below 1 only for a
     * trailing partial item.
     */
    public static class PaceItem {
        public int index;//索引。
        public long useTime;//用时，秒为单位。记录到此时总用时。
        public double thisDistance;//公里或者英里。
        public long thisUseTime;//用时，秒为单位。
    }

    /**
     * Seconds per whole unit: a whole item's seconds, or a final partial item's seconds scaled
     * to a full unit.
     */
    private static int secondsPerUnit(PaceItem paceItem) {
        // A partial item of 0.5 units in 200 s gives 400; the partial item always has positive
        // distance, so the division has a non-zero divisor.
        return paceItem.thisDistance < 1
                ? (int) (paceItem.thisUseTime / paceItem.thisDistance)
                : (int) paceItem.thisUseTime;
    }

    /**
     * Colours rows by comparing each item's seconds per unit with the slowest and fastest values
     * passed in.
     */
    private static class InnerAdapter extends BaseAdapter {

        private Context context;
        private List<PaceItem> datas;
        /**
         * maxPaceValue is the slowest and minPaceValue the fastest seconds-per-unit value computed
         * in initView.
         */
        private int maxPaceValue;
        private int minPaceValue;

        public InnerAdapter(Context context, List<PaceItem> items, int maxPaceValue, int minPaceValue) {
            super();
            this.context = context;
            this.datas = items;
            this.maxPaceValue = maxPaceValue;
            this.minPaceValue = minPaceValue;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position, not the PaceItem; getView reads datas directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so a view is inflated only when none is offered, and every
                // row property is set again below.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_run_detail_pace_item, parent, false);
            }
            PaceItem paceItem = datas.get(position);
            PaceItemView paceItemView = FastViewHolder.get(convertView, R.id.pace_item_view);

            paceItemView.setPaceItem(paceItem, maxPaceValue);

            // Index-0 rows keep the default colour; the slowest match is tested first, so a row
            // equal to both extremes gets the slowest colour.
            if (paceItem.index == 0) {
                paceItemView.setPaceColor(0x9900CC99);//配速颜色默认。
            } else if (secondsPerUnit(paceItem) == maxPaceValue) {
                paceItemView.setPaceColor(0x99FF6600);//配速颜色大。
            } else if (secondsPerUnit(paceItem) == minPaceValue) {
                paceItemView.setPaceColor(0x9900FF00);//配速颜色小。
            } else {
                paceItemView.setPaceColor(0x9900CC99);//配速颜色默认。
            }

            // Only the final row is flagged, e.g. position 4 of 5.
            paceItemView.setIsLastItem(position == getCount() - 1);
            return convertView;
        }
    }

    @Override
    public int getSwitchType() {
        return 2;
    }
}

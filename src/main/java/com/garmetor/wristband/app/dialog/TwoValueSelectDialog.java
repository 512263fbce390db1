/*
 * Dialog with two side-by-side integer wheels whose ranges can depend on each other. Each wheel
 * starts with a default adapter for the builder's range; pattern1 maps a value of the first wheel
 * to the allowed range of the second, and pattern2 maps a value of the second to the range of the
 * first. When a wheel stops scrolling, the other wheel's adapter is swapped for one matching the
 * pattern of the new value, or back to its default, and its position is clamped. On the positive
 * button the two values, re-clamped against the patterns, go to the listener.
 */
package com.garmetor.wristband.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrovel.wheelview.OnWheelScrollListener;
import cn.lorrovel.wheelview.WheelView;

import com.garmetor.wristband.R;

import java.util.HashMap;
import java.util.Map;

public class TwoValueSelectDialog extends CustomDialog {

    WheelView mWheelView1;
    WheelView mWheelView2;

    private String mTitle;
    private String mDes;
    private String mDesTwo;

    private String mNegativeBtnText;
    private String mPositiveBtnText;


    /**
     * Adapter for the builder's full first range; used whenever the second wheel's value has no
     * pattern.
     */
    private ValueSelectDialog.ValueSelectAdapter mDefaultAdapter1;
    /**
     * Adapter currently shown on the first wheel; values are read as item index plus this
     * adapter's min, so it must be kept in step with the wheel.
     */
    ValueSelectDialog.ValueSelectAdapter mAdapter1;

    private ValueSelectDialog.ValueSelectAdapter mDefaultAdapter2;
    ValueSelectDialog.ValueSelectAdapter mAdapter2;

    /**
     * Keyed by a first-wheel value; gives the range the second wheel allows at that value. Null
     * when no pattern was added.
     */
    private SparseArray<LinkagePattern> mPattern1;
    private SparseArray<LinkagePattern> mPattern2;

    /**
     * Lazily created caches so that each distinct range gets one adapter, reused whenever the same
     * range comes back.
     */
    private Map<LinkagePattern, ValueSelectDialog.ValueSelectAdapter> mCacheAdapter1;
    private Map<LinkagePattern, ValueSelectDialog.ValueSelectAdapter> mCacheAdapter2;

    private OnTwoObjectSelectListener<Integer> mListener;

    /**
     * Inclusive value range for the linked wheel, used as a map key; equals and hashCode compare
     * both bounds, so patterns with equal bounds share one cached adapter. Example: (5, 9) hashes
     * to 31 * 5 + 9 = 164.
     */
    private static class LinkagePattern {
        private int linkageMin;
        private int linkageMax;

        private LinkagePattern(int linkageMin, int linkageMax) {
            if (linkageMin > linkageMax) {
                throw new IllegalArgumentException("min should small than max");
            }
            this.linkageMin = linkageMin;
            this.linkageMax = linkageMax;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof LinkagePattern)) {
                return false;
            }
            LinkagePattern pattern = (LinkagePattern) o;
            return pattern.linkageMin == linkageMin && pattern.linkageMax == linkageMax;
        }

        @Override
        public int hashCode() {
            return 31 * linkageMin + linkageMax;
        }
    }

    /**
     * Adapters are built here, before the views exist, so the wheels start on the full ranges
     * until a scroll or setCurrentValue applies a pattern.
     */
    public TwoValueSelectDialog(Builder builder) {
        super(builder.context);

        mTitle = builder.title;
        mNegativeBtnText = builder.negativeBtnText;
        mPositiveBtnText = builder.positiveBtnText;
        mDes = builder.des;
        mDesTwo = builder.desTwo;

        mListener = builder.listener;

        mDefaultAdapter1 = new ValueSelectDialog.ValueSelectAdapter(getLayoutInflater(), builder.min, builder.max, builder.formatter);
        mAdapter1 = mDefaultAdapter1;

        mDefaultAdapter2 = new ValueSelectDialog.ValueSelectAdapter(getLayoutInflater(), builder.minTwo, builder.maxTwo, builder.formatterTwo);
        mAdapter2 = mDefaultAdapter2;

        mPattern1 = builder.pattern1;
        mPattern2 = builder.pattern2;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getNegativeBtnText() {
        return mNegativeBtnText;
    }

    @Override
    public String getPositiveBtnText() {
        return mPositiveBtnText;
    }

    @Override
    public View initContentView(ViewGroup parent) {
        final View root = getLayoutInflater().inflate(R.layout.dialog_double_wheel_view, parent, false);

        // Both halves of the layout reuse the same child ids, so each view is looked up inside its
        // own container rather than from the root.
        final ViewGroup layoutWheelView1 = root.findViewById(R.id.layout_wheel_view1);
        mWheelView1 = layoutWheelView1.findViewById(R.id.wheel_view);
        mWheelView1.setVisibleItems(5);
        mWheelView1.setWheelBackground(android.R.color.white);
        mWheelView1.setViewAdapter(mAdapter1);
        TextView tvPlaceHolder = layoutWheelView1.findViewById(R.id.tv_place_holder);
        TextView tvDes = layoutWheelView1.findViewById(R.id.tv_des);
        // With a description, the placeholder is given the text of the range's max value but made
        // INVISIBLE, so it still takes up that text's space while the description is shown.
        if (!TextUtils.isEmpty(mDes)) {
            tvPlaceHolder.setVisibility(View.INVISIBLE);
            tvDes.setVisibility(View.VISIBLE);
            tvPlaceHolder.setText(mAdapter1.getValueText(mAdapter1.getMax()));
            tvDes.setText(mDes);
        }

        final ViewGroup layoutWheelView2 = root.findViewById(R.id.layout_wheel_view2);
        mWheelView2 = layoutWheelView2.findViewById(R.id.wheel_view);
        mWheelView2.setVisibleItems(5);
        mWheelView2.setWheelBackground(android.R.color.white);
        mWheelView2.setViewAdapter(mAdapter2);
        tvPlaceHolder = layoutWheelView2.findViewById(R.id.tv_place_holder);
        tvDes = layoutWheelView2.findViewById(R.id.tv_des);
        if (!TextUtils.isEmpty(mDesTwo)) {
            tvPlaceHolder.setVisibility(View.INVISIBLE);
            tvDes.setVisibility(View.VISIBLE);
            tvPlaceHolder.setText(mAdapter2.getValueText(mAdapter2.getMax()));
            tvDes.setText(mDesTwo);
        }

        // Only the end of a scroll is handled, so the linked wheel updates once this wheel settles
        // rather than during the drag.
        mWheelView1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                adjustWheelView2();
            }
        });

        mWheelView2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if(mPattern2 == null) {
                    return;
                }
                // Mirrors adjustWheelView2 in the other direction: the second wheel's value picks
                // the first wheel's range, falling back to the default adapter when that value has
                // no pattern.
                LinkagePattern pattern = mPattern2.get(mWheelView2.getCurrentItem() + mAdapter2.getMin());
                ValueSelectDialog.ValueSelectAdapter adapter = null;
                if (pattern == null) {
                    adapter = mDefaultAdapter1;
                } else {
                    adapter = getCacheAdapter1(pattern);
                }
                if (adapter == null) {
                    adapter = mDefaultAdapter1;
                }
                // The adapter is only replaced when it differs from the one the wheel already
                // shows.
                if (adapter != mWheelView1.getViewAdapter()) {
                    mWheelView1.setViewAdapter(adapter);
                    mAdapter1 = adapter;
                }

                adjustWheelViewToCorrectPosition(mWheelView1);
            }
        });

        return root;
    }

    /**
     * Picks the second wheel's adapter from the first wheel's value: the value is the item index
     * plus the current adapter min, e.g. index 1 on 35..38 is 36, and pattern1 at 36 selects the
     * cached adapter for that range.
     */
    private void adjustWheelView2() {
        if (mPattern1 == null) {
            return;
        }
        LinkagePattern pattern = mPattern1.get(mWheelView1.getCurrentItem() + mAdapter1.getMin());
        ValueSelectDialog.ValueSelectAdapter adapter = null;
        if (pattern == null) {
            adapter = mDefaultAdapter2;
        } else {
            adapter = getCacheAdapter2(pattern);
        }
        // getCacheAdapter2 returns null only when mPattern1 is null; the default adapter covers
        // that case.
        if (adapter == null) {
            adapter = mDefaultAdapter2;
        }
        if (adapter != mWheelView2.getViewAdapter()) {
            mWheelView2.setViewAdapter(adapter);
            mAdapter2 = adapter;
        }

        // Only an index outside the new adapter is corrected; e.g. index 7 against the 5 items of
        // 5..9 is set to 4, which is value 9.
        adjustWheelViewToCorrectPosition(mWheelView2);
    }

    /**
     * Sizes the cache by the number of patterns, then returns the stored adapter for this range or
     * builds one with the first wheel's default formatter and stores it.
     */
    private ValueSelectDialog.ValueSelectAdapter getCacheAdapter1(LinkagePattern pattern) {
        if (mPattern2 == null) {
            return null;
        }
        if (mCacheAdapter1 == null) {
            mCacheAdapter1 = new HashMap<>(mPattern2.size());
        }
        ValueSelectDialog.ValueSelectAdapter adapter = mCacheAdapter1.get(pattern);
        if (adapter == null) {
            adapter = new ValueSelectDialog.ValueSelectAdapter(getLayoutInflater(), pattern.linkageMin, pattern.linkageMax, mDefaultAdapter1.getFormatter());
        }
        mCacheAdapter1.put(pattern, adapter);
        return adapter;
    }

    private ValueSelectDialog.ValueSelectAdapter getCacheAdapter2(LinkagePattern pattern) {
        if (mPattern1 == null) {
            return null;
        }
        if (mCacheAdapter2 == null) {
            mCacheAdapter2 = new HashMap<>(mPattern1.size());
        }
        ValueSelectDialog.ValueSelectAdapter adapter = mCacheAdapter2.get(pattern);
        if (adapter == null) {
            adapter = new ValueSelectDialog.ValueSelectAdapter(getLayoutInflater(), pattern.linkageMin, pattern.linkageMax, mDefaultAdapter2.getFormatter());
        }
        mCacheAdapter2.put(pattern, adapter);
        return adapter;
    }

    /**
     * Keeps the item inside 0..count-1 after the adapter changes.
     */
    private void adjustWheelViewToCorrectPosition(WheelView wheelView) {
        int currentItem = wheelView.getCurrentItem();
        if (currentItem < 0) {
            wheelView.setCurrentItem(0);
        } else if (currentItem >= wheelView.getViewAdapter().getItemsCount()) {
            wheelView.setCurrentItem(wheelView.getViewAdapter().getItemsCount() - 1);
        }
    }

    /**
     * Calls show() first because the wheels only exist after the dialog has been created;
     * setCurrentValue does nothing while they are null.
     */
    @Deprecated
    public void show(int value1, int value2) {
        show();
        setCurrentValue(value1, value2);
    }

    public void setCurrentValue(int value1, int value2) {
        if (mWheelView1 == null || mWheelView2 == null) {
            return;
        }

        // value1 is clamped to the first wheel's current range, e.g. 40 against 35..38 gives 38,
        // which is index 38 - 35 = 3.
        if (value1 < mAdapter1.getMin()) {
            value1 = mAdapter1.getMin();
        } else if (value1 > mAdapter1.getMax()) {
            value1 = mAdapter1.getMax();
        }
        mWheelView1.setCurrentItem(value1 - mAdapter1.getMin());

        // The second wheel's adapter is updated for the new first value before value2 is clamped,
        // so value2 is checked against the range that value allows.
        adjustWheelView2();

        if (value2 < mAdapter2.getMin()) {
            value2 = mAdapter2.getMin();
        } else if (value2 > mAdapter2.getMax()) {
            value2 = mAdapter2.getMax();
        }
        mWheelView2.setCurrentItem(value2 - mAdapter2.getMin());

    }

    @Override
    public boolean onSureClick() {
        if (mListener != null) {
            // Each value is read through its getter, which clamps it against the pattern chosen by
            // the other wheel's value.
            int value1 = getAdapter1CurrentValue();
            int value2 = getAdapter2CurrentValue();
            mListener.onSelect(value1, value2);
        }
        return true;
    }

    /**
     * Reads the first wheel's value and, when pattern2 exists, clamps it to the range the second
     * wheel's current value allows, or to the default range if that value has no pattern. Example:
     * pattern2 maps 3 to 10..20, so with the second wheel on 3 a first value of 25 is returned as
     * 20.
     */
    int getAdapter1CurrentValue() {
        int value1 = mWheelView1.getCurrentItem() + mAdapter1.getMin();
        if (mPattern2 == null) {
            return value1;
        }
        int value2 = mWheelView2.getCurrentItem() + mAdapter2.getMin();
        LinkagePattern pattern = mPattern2.get(value2);
        int min, max;
        if (pattern == null) {
            min = mDefaultAdapter1.getMin();
            max = mDefaultAdapter1.getMax();
        } else {
            min = pattern.linkageMin;
            max = pattern.linkageMax;
        }
        if (value1 < min) {
            value1 = min;
        } else if (value1 > max) {
            value1 = max;
        }
        return value1;
    }

    int getAdapter2CurrentValue() {
        int value2 = mWheelView2.getCurrentItem() + mAdapter2.getMin();
        if (mPattern1 == null) {
            return value2;
        }
        int value1 = mWheelView1.getCurrentItem() + mAdapter1.getMin();
        LinkagePattern pattern = mPattern1.get(value1);
        int min, max;
        if (pattern == null) {
            min = mDefaultAdapter2.getMin();
            max = mDefaultAdapter2.getMax();
        } else {
            min = pattern.linkageMin;
            max = pattern.linkageMax;
        }
        if (value2 < min) {
            value2 = min;
        } else if (value2 > max) {
            value2 = max;
        }
        return value2;
    }

    /**
     * Collects ranges, texts, formatters, patterns and the listener; limits that are never set
     * stay at 0..0.
     */
    public static class Builder {

        private Context context;

        private int min;
        private int max;
        private int minTwo;
        private int maxTwo;

        private String title;
        private String des;
        private String desTwo;
        private String formatter;
        private String formatterTwo;

        private SparseArray<LinkagePattern> pattern1;
        private SparseArray<LinkagePattern> pattern2;

        private String negativeBtnText;
        private String positiveBtnText;

        private OnTwoObjectSelectListener<Integer> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLimit(int min, int max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder setDes(String des) {
            this.des = des;
            return this;
        }

        public Builder setFormatter(String formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder setLimitTwo(int min, int max) {
            this.minTwo = min;
            this.maxTwo = max;
            return this;
        }

        public Builder setDesTwo(String des) {
            this.desTwo = des;
            return this;
        }

        public Builder setFormatterTwo(String formatter) {
            this.formatterTwo = formatter;
            return this;
        }

        public Builder setOnSelectListener(OnTwoObjectSelectListener<Integer> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Adds a rule that, when the first wheel shows value, the second wheel offers only
         * linkageMin..linkageMax; the SparseArray is created on first use, a repeated value
         * replaces the earlier rule, and a reversed range throws IllegalArgumentException.
         */
        public Builder addPattern1(int value, int linkageMin, int linkageMax) {
            if(pattern1 == null) {
                pattern1 = new SparseArray<>(2);
            }
            pattern1.put(value, new LinkagePattern(linkageMin, linkageMax));
            return this;
        }

        /**
         * Same as addPattern1 with the wheels swapped: value is a second-wheel value and the range
         * applies to the first wheel.
         */
        public Builder addPattern2(int value, int linkageMin, int linkageMax) {
            if(pattern2 == null) {
                pattern2 = new SparseArray<>(2);
            }
            pattern2.put(value, new LinkagePattern(linkageMin, linkageMax));
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            this.negativeBtnText = text;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            this.positiveBtnText = text;
            return this;
        }

        public TwoValueSelectDialog create() {
            // Only the two default ranges are checked here; pattern ranges were already checked
            // when they were added.
            if (min > max || minTwo > maxTwo) {
                throw new IllegalArgumentException("min should small than max");
            }

            return new TwoValueSelectDialog(this);
        }
    }
}

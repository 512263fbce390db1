/*
 * A dialog that lets the user pick one integer from a closed range on a scrolling wheel and hands
 * the choice to a listener. The Builder collects texts, limits, formatting and the listener.
 * create() checks the limits, and the private constructor copies the settings and builds a
 * ValueSelectAdapter. initContentView binds that adapter to the wheel, where wheel index i stands
 * for value min + i: setCurrentValue turns a value into an index, and onSureClick turns the
 * current index back into a value. Display text comes from a ValueFormatter, a format string, or
 * plain String.valueOf.
 */
package com.garmetor.wristband.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetor.wristband.R;

import cn.lorrovel.wheelview.WheelView;
import cn.lorrovel.wheelview.adapters.AbstractWheelAdapter;

import java.util.Locale;

public class ValueSelectDialog extends CustomDialog {

    private String mTitle;
    private String mNegativeBtnText;
    private String mPositiveBtnText;
    private String mDes;
    private OnObjectSelectListener<Integer> mListener;
    private ValueSelectAdapter mAdapter;
    private WheelView mWheelView;

    /**
     * A ValueFormatter object wins over a format string when both are set. If neither is set, the
     * adapter falls back to plain decimal text.
     */
    private ValueSelectDialog(Builder builder) {
        super(builder.context);
        mTitle = builder.title;
        mNegativeBtnText = builder.negativeBtnText;
        mPositiveBtnText = builder.positiveBtnText;
        mDes = builder.des;
        mListener = builder.listener;
        if (builder.valueFormatter != null) {
            mAdapter = new ValueSelectAdapter(getLayoutInflater(), builder.min
                    , builder.max, builder.valueFormatter);
        } else {
            mAdapter = new ValueSelectAdapter(getLayoutInflater(), builder.min
                    , builder.max, builder.formatter);
        }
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
        View view = getLayoutInflater().inflate(R.layout.dialog_single_wheel_view, parent, false);
        mWheelView = view.findViewById(R.id.wheel_view);
        // The adapter can only be attached here, because the wheel exists only once the layout has
        // been inflated.
        mWheelView.setVisibleItems(5);
        mWheelView.setWheelBackground(android.R.color.white);
        mWheelView.setViewAdapter(mAdapter);

        TextView tvPlaceHolder = view.findViewById(R.id.tv_place_holder);
        TextView tvDes = view.findViewById(R.id.tv_des);
        // The description row is shown only when a non-empty description was set. The placeholder
        // becomes INVISIBLE, not GONE, so it still takes up layout space, sized by the formatted
        // text of max, without being drawn.
        if (!TextUtils.isEmpty(mDes)) {
            tvPlaceHolder.setVisibility(View.INVISIBLE);
            tvDes.setVisibility(View.VISIBLE);
            tvPlaceHolder.setText(mAdapter.getValueText(mAdapter.getMax()));
            tvDes.setText(mDes);
        }
        return view;
    }

    /**
     * The value is applied after show(). setCurrentValue does nothing while mWheelView is null,
     * that is, before initContentView has run.
     */
    public void show(int value) {
        show();
        setCurrentValue(value);
    }

    /**
     * Out-of-range values are clamped before they become a wheel index. For min 40 and max 200,
     * value 250 becomes 200 and selects item 160, while value 10 becomes 40 and selects item 0.
     */
    public void setCurrentValue(int value) {
        if (mWheelView != null) {
            if (value < mAdapter.getMin()) {
                value = mAdapter.getMin();
            } else if (value > mAdapter.getMax()) {
                value = mAdapter.getMax();
            }
            mWheelView.setCurrentItem(value - mAdapter.getMin());
        }
    }

    @Override
    public boolean onSureClick() {
        if (mListener != null) {
            mListener.onSelect(getAdapterCurrentValue());
        }
        return true;
    }

    private int getAdapterCurrentValue() {
        return mWheelView.getCurrentItem() + mAdapter.getMin();
    }

    /**
     * Fields left unset keep Java defaults. min and max are 0, which gives a one-item wheel
     * showing 0. Texts, listener and both formatters are null.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String negativeBtnText;
        private String positiveBtnText;
        private String des;
        private OnObjectSelectListener<Integer> listener;

        private int min;
        private int max;
        private String formatter;
        private ValueFormatter valueFormatter;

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

        public Builder setValueFormatter(ValueFormatter valueFormatter) {
            this.valueFormatter = valueFormatter;
            return this;
        }

        public Builder setOnSelectListener(OnObjectSelectListener<Integer> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public ValueSelectDialog create() {
            // Equal limits are allowed and give a single item. Only min greater than max is
            // rejected.
            if (min > max) {
                throw new IllegalArgumentException("min should small than max");
            }
            return new ValueSelectDialog(this);
        }
    }


    /**
     * Caches child views per item view in a SparseArray stored in that view's tag, so a recycled
     * item does findViewById only once per id. It takes over the tag of every view passed to it.
     */
    private static class ViewHolder {
        public static <T extends View> T get(View view, int id) {
            @SuppressWarnings("unchecked")
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Wheel adapter over the consecutive integers from min to max inclusive, where index i shows
     * the text for min + i.
     */
    public static class ValueSelectAdapter extends AbstractWheelAdapter {

        private LayoutInflater inflater;
        private int min;
        private int max;
        private ValueFormatter valueFormatter;

        /**
         * Wraps a format string in a ValueFormatter that uses the default locale, so "%d min"
         * turns 72 into "72 min". A null string leaves the formatter null.
         */
        public ValueSelectAdapter(LayoutInflater inflater, int min, int max, String formatter) {
            this(inflater, min, max, formatter == null ? null : new ValueFormatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.getDefault(), formatter, value);
                }
            });
        }

        public ValueSelectAdapter(LayoutInflater inflater, int min, int max, ValueFormatter valueFormatter) {
            this.inflater = inflater;
            this.min = min;
            this.max = max;
            this.valueFormatter = valueFormatter;
        }

        /**
         * Used both for the wheel rows and for the dialog's placeholder text.
         */
        public String getValueText(int value) {
            if (valueFormatter != null) {
                return valueFormatter.format(value);
            } else {
                return String.valueOf(value);
            }
        }

        @Override
        public int getItemsCount() {
            // Both ends are included, so min 40 and max 200 give 161 items.
            return max - min + 1;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Indexes outside 0 to count-1 yield null. A convertView, if given, is reused and only
            // its text is replaced.
            if (index >= 0 && index < getItemsCount()) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_wheel_view_text, parent, false);
                }
                TextView textView = ViewHolder.get(convertView, R.id.tv_item_value);
                textView.setText(getValueText(min + index));
                return convertView;
            }
            return null;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        public ValueFormatter getFormatter() {
            return valueFormatter;
        }
    }

    /**
     * Turns a wheel value into its display text. It takes precedence over the Builder's format
     * string.
     */
    public interface ValueFormatter {
        String format(int value);
    }
}

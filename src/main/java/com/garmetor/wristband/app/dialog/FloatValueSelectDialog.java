/*
 * One-decimal number picker built on the two-wheel dialog: the first wheel holds the integer part
 * and the second the tenths digit 0..9. Its Builder rounds the limits to one decimal and turns
 * them into linkage patterns that narrow the tenths wheel at the lowest integer and, when needed,
 * the highest; show(float) and setCurrentValue split a value into the two parts, and onSureClick
 * joins them back into a Float for the listener.
 */
package com.garmetor.wristband.app.dialog;

import android.content.Context;

import java.math.BigDecimal;

public class FloatValueSelectDialog extends TwoValueSelectDialog {

    private OnObjectSelectListener<Float> mListener;

    public FloatValueSelectDialog(TwoValueSelectDialog.Builder b, Builder builder) {
        super(b);
        mListener = builder.listener;
    }

    @Override
    public boolean onSureClick() {
        if (mListener != null) {
            int value1 = getAdapter1CurrentValue();
            int value2 = getAdapter2CurrentValue();
            // The two wheels are recombined, e.g. 36 and 5 give 36 + 0.5 = 36.5.
            mListener.onSelect(value1 + value2 / 10f);
        }
        return true;
    }

    @Override
    public void show(int value1, int value2) {
        // The integer form is blocked, so callers must use show(float).
        throw new UnsupportedOperationException();
    }

    public void show(float value) {
        // show() comes first because the wheels are created while the dialog is first being
        // created, and setCurrentValue does nothing before that.
        show();
        setCurrentValue(value);
    }

    public void setCurrentValue(float value) {
        //精确到小数点后1位
        float currentValue = (float) new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        // After rounding, 36.47 becomes 36.5, giving 36 for the first wheel and (int)(365.0) % 10
        // = 5 for the second.
        int value1 = (int)(currentValue);
        int value2 = ((int)(currentValue * 10)) % 10;
        setCurrentValue(value1, value2);
    }

    public static class Builder {

        private Context context;

        private String title;
        private String des;
        private float min;
        private float max;

        private String negativeBtnText;
        private String positiveBtnText;

        private OnObjectSelectListener<Float> listener;

        private boolean strictMode;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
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

        public Builder setLimit(float min, float max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder setDes(String des) {
            this.des = des;
            return this;
        }

        public Builder setOnSelectListener(OnObjectSelectListener<Float> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }

        public FloatValueSelectDialog create() {
            // Checked on the unrounded limits, before the rounding below.
            if (min > max) {
                throw new IllegalArgumentException("min should small than max");
            }

            TwoValueSelectDialog.Builder b = new TwoValueSelectDialog.Builder(context);
            b.setTitle(title);
            b.setNegativeBtnText(negativeBtnText);
            b.setPositiveBtnText(positiveBtnText);
            //精确到小数点后1位
            min = (float) new BigDecimal(min).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            max = (float) new BigDecimal(max).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            int intMin = (int)min , intMax = (int)max;
            b.setLimit(intMin, intMax);
            b.setLimitTwo(0, 9);
            b.setDesTwo(des);
            b.setFormatterTwo(".%d");
            // For min 35.5 and max 38.0 the first wheel spans 35..38, and at 35 the tenths wheel
            // is limited to 5..9.
            b.addPattern1(intMin, ((int)(min * 10)) % 10, 9);
            int increment = ((int)(max * 10)) % 10;
            // For that max, increment is 0, so 38 keeps the full 0..9 unless strict mode adds the
            // pattern 0..0; for a max of 38.5 the pattern 0..5 is always added.
            if (strictMode || increment != 0) {
                b.addPattern1(intMax, 0, increment);
            }
            return new FloatValueSelectDialog(b, this);
        }
    }
}

package cn.lorrovel.htwatch.ui.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y-axis renderer whose label positions come from a rounded step interval; min and max are the
 * visible value range.
 */
public class StepAxisYRenderer extends YAxisRenderer {

    public StepAxisYRenderer(ViewPortHandler viewPortHandler,
                             YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    /**
     * Sets up the axis values. Computes the desired number of labels between the two given extremes.
     */
    @Override
    protected void computeAxisValues(float min, float max) {

        float yMin = min;
        float yMax = max;

        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(yMax - yMin);

        // No labels at all when none are requested or the range is empty or infinite, so later
        // steps never divide by zero.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mCenteredEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        // Example: range 47 over 6 labels gives 7.83, which rounds to 8.
        double interval = roundToNextSignificant(rawInterval);

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        // This is used to avoid repeated values when rounding values for display.
        if (mAxis.isGranularityEnabled())
            interval = interval < mAxis.getGranularity() ? mAxis.getGranularity() : interval;

        // Normalize interval
        double intervalMagnitude = roundToNextSignificant(Math
                .pow(10, (int) Math.log10(interval)));
        // Leading digit of the interval; above 5 the step jumps to the next power of ten, so 0.7
        // becomes 1 and 70 becomes 100.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        int n = mAxis.isCenterAxisLabelsEnabled() ? 1 : 0;

        if (mAxis.isForceLabelsEnabled()) {
            // Forced mode spreads exactly labelCount entries from min to max, so labelCount must
            // be at least 2 here or this divides by zero.
            interval = (float) range / (float) (labelCount - 1);

            // force labelCount entries
            mAxis.mEntryCount = labelCount;

            // Arrays are only grown, never shrunk; readers must use mEntryCount, not the array
            // length.
            if (mAxis.mEntries.length < labelCount) {
                // Ensure stops contains at least n elements.
                mAxis.mEntries = new float[labelCount];
            }

            float v = yMin;

            for (int i = 0; i < labelCount; i++) {
                mAxis.mEntries[i] = v;
                v += interval;
            }

            n = labelCount;

            // no forced count
        } else {

            // First label is the smallest interval multiple at or above min; with min 3 and
            // interval 5 that is 5.
            double first = interval == 0.0 ? 0.0 : Math.ceil(yMin / interval) * interval;

            if (mAxis.isCenterAxisLabelsEnabled()) {
                first -= interval;
            }

            // nextUp keeps a label that sits exactly on max from being lost to rounding.
            double last = interval == 0.0 ? 0.0 : Utils.nextUp(Math.floor(yMax / interval) * interval);

            double f;
            int i;

            if (interval != 0.0) {
                for (f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            mAxis.mEntryCount = n;

            if (mAxis.mEntries.length < n) {
                // Ensure stops contains at least n elements.
                mAxis.mEntries = new float[n];
            }

            for (f = first, i = 0; i < n; f += interval, ++i) {

                if (f == 0.0) // Fix for IEEE negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    f = 0.0;

                mAxis.mEntries[i] = (float) f;
            }
        }

        // set decimals
        if (interval < 1) {
            // Decimals follow the step size: interval 0.05 gives 2 digits.
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (mAxis.isCenterAxisLabelsEnabled()) {

            if (mAxis.mCenteredEntries.length < n) {
                mAxis.mCenteredEntries = new float[n];
            }

            float offset = (float) interval / 2f;

            for (int i = 0; i < n; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }
    }

    /**
     * Rounds to one significant digit, e.g. 0.0347 becomes 0.03 and 850 becomes 900; zero, NaN and
     * infinity give 0.
     */
    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0)
            return 0;

        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = (int) d - 1;
        final float magnitude = (float) Math.pow(10.0, pw);
        final int shifted = (int) Math.round(number / magnitude);
        return shifted * magnitude;
    }
}

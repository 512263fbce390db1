/*
 * X-axis renderer for integer index axes that places ticks backwards from the axis maximum at a
 * whole-number step, so the last index always gets a label. It reuses the extra label height from
 * its parent and measures labels again after placing them.
 */
package cn.lorrovel.htwatch.ui.chart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ReverseIndexXAxisRenderer extends ExtraHeightXAxisRenderer {

    public ReverseIndexXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void computeAxisValues(float min, float max)
    {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);

        // No label count, a zero or negative range, or an infinite range clears all entries, so no
        // labels are drawn.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mCenteredEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }

        // Example: min 0, max 29 and 6 labels give 29 / 6 ≈ 4.83, which rounds to an interval of
        // 5. n = 29 / 5 + 1 = 6, so the entries are 4, 9, 14, 19, 24 and 29. A step below 1 is
        // raised to 1 so ticks stay on whole indexes.
        int interval = (int) Utils.roundToNextSignificant(range / labelCount);
        if (interval < 1) {
            interval = 1;
        }

        // Entries are laid out backwards from max, so the last entry is always max itself
        int maxValue = (int) max;
        int n = maxValue / interval + 1;
        mAxis.mEntryCount = n;
        // The existing array is reused when it already has n slots.
        if (mAxis.mEntries.length != n) {
            mAxis.mEntries = new float[n];
        }
        for (int i = 0; i < n; i++) {
            mAxis.mEntries[i] = maxValue - (n - 1 - i) * interval;
        }

        // Labels are whole numbers, and computeSize measures them again after the entries change.
        mAxis.mDecimals = 0;
        computeSize();
    }
}

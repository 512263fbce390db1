/*
 * X-axis renderer that reserves more vertical room for labels than the library's default. It
 * measures the longest label and the height of "Q" with the axis font, enlarges that height, and
 * stores plain and rotated sizes on the axis. The chart's offset calculation reads these sizes.
 */
package cn.lorrovel.htwatch.ui.chart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ExtraHeightXAxisRenderer extends XAxisRenderer {

    public ExtraHeightXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void computeSize() {
        String longest = mXAxis.getLongestLabel();
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());

        final FSize labelSize = Utils.calcTextSize(mAxisLabelPaint, longest);

        float labelWidth = labelSize.width;
        float labelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
        // Grows the measured height by five thirds; a 12 px height becomes 20 px, which leaves
        // extra space under the axis.
        labelHeight = labelHeight / 3f * 5f;

        final FSize labelRotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(
                labelWidth,
                labelHeight,
                mXAxis.getLabelRotationAngle());

        mXAxis.mLabelWidth = Math.round(labelWidth);
        mXAxis.mLabelHeight = Math.round(labelHeight);
        mXAxis.mLabelRotatedWidth = Math.round(labelRotatedSize.width);
        mXAxis.mLabelRotatedHeight = Math.round(labelRotatedSize.height);

        // The FSize objects come from a pool and go back once their values have been copied into
        // the axis.
        FSize.recycleInstance(labelRotatedSize);
        FSize.recycleInstance(labelSize);
    }
}

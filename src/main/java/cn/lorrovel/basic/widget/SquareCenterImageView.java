/*
 * Forces an image view to be square: it takes its width from the parent's constraint and then
 * measures the image with that width for both sides.
 */
package cn.lorrovel.basic.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

@TargetApi(9)
public class SquareCenterImageView extends AppCompatImageView {

    public SquareCenterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCenterImageView(Context context) {
        super(context);
    }

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With a default of 0, an UNSPECIFIED spec yields 0, while AT_MOST and EXACTLY yield the
    // spec's size.
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
    int childWidthSize = getMeasuredWidth();
    //高度和宽度一样
    heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
            MeasureSpec.EXACTLY);
    // Both specs are now EXACTLY the measured width, so 300 px wide gives 300 × 300.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}
}

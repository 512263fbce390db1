/*
 * Draws the support library's spinning progress circle and gives it a square intrinsic size, so an
 * ImageView can lay it out without an explicit size. The constructor applies DEFAULT through
 * updateSizes. The intrinsic size then follows the stored size constant times the screen density.
 */
package cn.lorrovel.dialog.iostyle;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * Material风格的旋转进度圈(由支持库的 CircularProgressDrawable 绘制)，带固有尺寸，可直接放入ImageView
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

    public static final int LARGE = CircularProgressDrawable.LARGE;
    public static final int DEFAULT = CircularProgressDrawable.DEFAULT;

    private static final int CIRCLE_DIAMETER = 40;
    private static final int CIRCLE_DIAMETER_LARGE = 56;

    private final float mDensity;
    private int mSize;

    /**
     * @param parent 显示它的View，刷新通过Drawable的Callback进行
     */
    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        updateSizes(DEFAULT);
    }

    /**
     * @param size {@link #LARGE} 或 {@link #DEFAULT}
     */
    public void updateSizes(int size) {
        // Any value other than LARGE maps to DEFAULT, so mSize only ever holds one of the two
        // constants.
        mSize = size == LARGE ? LARGE : DEFAULT;
        setStyle(mSize);
        invalidateSelf();
    }

    public void showArrow(boolean show) {
        setArrowEnabled(show);
    }

    @Override
    public int getIntrinsicWidth() {
        // Diameter in dp times density, truncated to int: DEFAULT at density 2.0 gives 40 * 2.0 =
        // 80 px, and LARGE at 1.5 gives 84 px.
        return (int) ((mSize == LARGE ? CIRCLE_DIAMETER_LARGE : CIRCLE_DIAMETER) * mDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }
}

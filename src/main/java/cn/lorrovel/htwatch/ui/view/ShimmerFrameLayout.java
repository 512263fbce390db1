/*
 * Exposes the shimmer library's frame layout under this package unchanged; each of the three
 * constructors only forwards its arguments, so drawing and XML attributes are the library's own.
 */
package cn.lorrovel.htwatch.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 闪光效果的FrameLayout(锁屏界面的"滑动解锁"提示)，由 com.facebook.shimmer 绘制
 */
public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

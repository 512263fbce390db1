/*
 * Adds extra padding or margins on top of a view's current values, in the pixels given, then posts
 * an invalidate.
 */
package cn.lorrovel.htwatch.utils;

import android.view.View;
import android.view.ViewGroup;

public class LayoutUtil {
    public static void addPadding(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A fixed size (>= 0, unlike MATCH_PARENT and WRAP_CONTENT) grows by the added padding so
        // the content area keeps its size: width 100 plus 10 left and 10 right gives 120.
        if ((paddingLeft != 0 || paddingRight != 0) && layoutParams.width >= 0) {
            layoutParams.width += (paddingLeft + paddingRight);
        }
        if ((paddingTop != 0 || paddingBottom != 0) && layoutParams.height >= 0) {
            layoutParams.height += (paddingTop + paddingBottom);
        }
        view.setPadding(view.getPaddingLeft() + paddingLeft,
                view.getPaddingTop() + paddingTop,
                view.getPaddingRight() + paddingRight,
                view.getPaddingBottom() + paddingBottom);
        view.postInvalidate();
    }

    public static void addMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The cast throws ClassCastException when the view's layout params carry no margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.leftMargin += leftMargin;
        layoutParams.topMargin += topMargin;
        layoutParams.rightMargin += rightMargin;
        layoutParams.bottomMargin += bottomMargin;
        view.postInvalidate();
    }
}

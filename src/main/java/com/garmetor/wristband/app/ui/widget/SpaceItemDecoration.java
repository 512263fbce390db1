/*
 * Adds a fixed gap after every RecyclerView item along the list direction, and before the item at
 * adapter position 0, so the gap also appears at the start of the list.
 */
package com.garmetor.wristband.app.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int orientation;

    public SpaceItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Any orientation other than LinearLayout.VERTICAL is treated as horizontal.
        if (orientation == LinearLayout.VERTICAL) {
            outRect.bottom = space;
            //防止第一个到顶部有空隙
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
            }
        } else {
            outRect.right = space;
            //防止第一个到左边有空隙
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space;
            }
        }
    }
}

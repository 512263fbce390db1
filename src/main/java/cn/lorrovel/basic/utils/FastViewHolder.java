/*
 * Caches findViewById results per parent in a SparseArray stored as the parent's tag, so repeat
 * lookups of an id skip the view search.
 */
package cn.lorrovel.basic.utils;

import android.util.SparseArray;
import android.view.View;

public class FastViewHolder {
    private FastViewHolder() {

    }

    public static <T extends View> T get(View parent, int viewId) {
        // The tag must be unset or already this cache; any other tag makes this cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) parent.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            parent.setTag(viewHolder);
        }

        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = parent.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }
}

/*
 * Caches child views by id in a SparseArray kept as the parent view's tag, so repeated lookups
 * skip findViewById.
 */
package com.garmetor.wristband.app.compat.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtils {

    private ViewHolderUtils() {
    }

    public static <T extends View> T get(View convertView, int id) {
        // The tag must be unset or this SparseArray, or the cast fails.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();

        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }

        View view = holder.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        return (T) view;
    }
}

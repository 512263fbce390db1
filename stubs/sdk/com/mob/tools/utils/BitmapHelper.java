/*
 * Stand-in for Mob's bitmap helper (the Mob SDK is not served): draws a view into a bitmap.
 */
package com.mob.tools.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * A width by height ARGB bitmap of the view as it is drawn now, or null when either size is
     * not positive (a view that was never laid out).
     */
    public static Bitmap captureView(View view, int width, int height) {
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }
}

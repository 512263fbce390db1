/*
 * Reads the full physical screen size from the window service's default display; getRealSize fills
 * the Point including the system bars, unlike a window's usable size.
 */
package cn.lorrovel.basic.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * The whole screen in pixels, system bars included.
     */
    public static Point getRawScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}

/*
 * Keeps at most one toast on screen by reusing a single static Toast and swapping its text. Each
 * call cancels any pending hide, shows the text, and schedules a cancel on the main looper. A new
 * message therefore replaces the old one at once and restarts the timer.
 */
package cn.lorrovel.basic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 管理类，一个页面中只有一个Toast信息，当有新的Toast信息时，上一条信息立刻消失
 */
public class ToastSingle {

    private static Toast toast;

    private static Handler handler = new Handler(Looper.getMainLooper());

    private static Runnable run = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    private static void toast(Context context, CharSequence text, int duration) {
        handler.removeCallbacks(run);
        // LENGTH_SHORT (0) maps to 2000 ms and LENGTH_LONG (1) to 3000 ms. Any other value counts
        // as milliseconds, so 500 hides after half a second. A negative value clamped to 0 in show
        // becomes 2000 ms.
        switch (duration) {
            case LENGTH_SHORT:
                duration = 2000;
                break;
            case LENGTH_LONG:
                duration = 3000;
                break;
        }
        if (toast != null) {
            toast.setText(text);
        } else {
            // Uses the application context, so the static field does not hold an activity.
            // LENGTH_LONG keeps the toast up long enough for the 2000 and 3000 ms cancels to end
            // it.
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        }
        handler.postDelayed(run, duration);
        toast.show();
    }

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    /**
     * @param context  上下文
     * @param msg      Toast文本资源
     * @param duration Toast停留时间
     */
    public static void show(Context context, CharSequence msg, int duration) {
        if (context == null) {
            return;
        }
        if (duration < 0)
            duration = 0;
        toast(context, msg, duration);
    }

    /**
     * @param context  上下文
     * @param strId    Toast文本资源 ID
     * @param duration Toast停留时间
     */
    public static void show(Context context, int strId, int duration) {
        if (context == null) {
            return;
        }
        if (duration < 0)
            duration = 0;
        toast(context, context.getResources().getString(strId), duration);
    }

    /**
     * @param context 上下文
     * @param strId   Toast文本资源 ID
     */
    public static void show(Context context, int strId) {
        if (context == null) {
            return;
        }
        toast(context, context.getResources().getString(strId), LENGTH_SHORT);
    }

    /**
     * @param context 上下文
     * @param msg     Toast文本消息
     */
    public static void show(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        toast(context, msg, LENGTH_SHORT);
    }
}

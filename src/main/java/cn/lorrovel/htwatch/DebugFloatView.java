/*
 * Shows a small always-on-top text overlay with the current Bluetooth connection status. Callers
 * pass a status code to broadcastBleStatus, which sends it as a broadcast through MyApplication.
 * The receiver registered in the constructor maps the code to a Chinese label and puts it on the
 * overlay's TextView. One instance at a time is kept in INSTANCE: init adds the window and
 * registers the receiver, and release removes both. Until init has run, broadcastBleStatus does
 * nothing.
 */
package cn.lorrovel.htwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.MainThread;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public class DebugFloatView {

    /**
     * The same action string is used by the receiver's filter and by the outgoing intent, so
     * changing it here changes both ends.
     */
    public static final String ACTION_BLE_STATUS_CHANGED = "com.linkself.heart.action.ble.status";
    public static final String EXTRA_BLE_STATUS = "ble_status";

    public static DebugFloatView INSTANCE;

    /**
     * Status codes carried in EXTRA_BLE_STATUS; onReceive has a label only for the values 0 to 8.
     */
    public static final int DISCONNECT = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECT = 2;
    public static final int SERVICE_DISCOVER = 3;
    public static final int CONNECT_FAILED = 4;
    public static final int SERVICE_ERROR = 5;
    public static final int NOTIFY_ERROR = 6;
    public static final int LOGIN_USER_ERROR = 7;
    public static final int LOGIN_USER_SUCCESS = 8;

    private Context mContext;
    private TextView mTextView;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_BLE_STATUS_CHANGED.equals(intent.getAction())) {
                // An intent without the extra falls back to DISCONNECT, so it shows the
                // disconnected label.
                int status = intent.getIntExtra(EXTRA_BLE_STATUS, DISCONNECT);
                String statusStr = null;
                switch (status) {
                    case DISCONNECT:
                        statusStr = "连接断开";
                        break;
                    case CONNECTING:
                        statusStr = "连接中";
                        break;
                    case CONNECT:
                        statusStr = "已连接";
                        break;
                    case SERVICE_DISCOVER:
                        statusStr = "已发现服务";
                        break;
                    case CONNECT_FAILED:
                        statusStr = "连接失败";
                        break;
                    case SERVICE_ERROR:
                        statusStr = "服务检测错误";
                        break;
                    case NOTIFY_ERROR:
                        statusStr = "Notify失败";
                        break;
                    case LOGIN_USER_ERROR:
                        statusStr = "绑定用户失败";
                        break;
                    case LOGIN_USER_SUCCESS:
                        statusStr = "绑定用户成功";
                        break;
                }
                // A code outside 0 to 8 leaves statusStr null, which clears the text.
                mTextView.setText(statusStr);
            }
        }
    };

    private DebugFloatView(Context context) {
        // The application context keeps the window and the receiver independent of any Activity
        // that was passed in.
        mContext = context.getApplicationContext();
        // The view is created before the receiver is registered, so onReceive never runs while
        // mTextView is still unset.
        createFloatView();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BLE_STATUS_CHANGED);
        mContext.registerReceiver(mReceiver, filter);
    }

    private void createFloatView() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The size is fixed at 300 by 100 pixels in the top-left corner; the flags let touches and
        // focus pass through to the app underneath.
        // From O on, an app's own overlay window is refused except as TYPE_APPLICATION_OVERLAY.
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = 300;
        wmParams.height = 100;

        mTextView = new TextView(mContext);
        // The alpha byte 0x99 is 153 of 255, about 60 percent opaque black, so the app stays
        // partly visible under the text.
        mTextView.setBackgroundColor(0x99000000);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mWindowManager.addView(mTextView, wmParams);
    }

    /**
     * Only release calls this, and release clears INSTANCE right afterwards. This keeps
     * unregisterReceiver to one call per registration, since a second call would throw.
     */
    private void destroy() {
        if (mTextView != null) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mTextView);
            mTextView = null;
        }
        mContext.unregisterReceiver(mReceiver);
    }

    @MainThread
    public static void init(Context context) {
        // Repeated init calls are ignored, so there is never more than one overlay window or
        // receiver registration.
        if (INSTANCE != null) {
            return;
        }
        INSTANCE = new DebugFloatView(context.getApplicationContext());
    }

    @MainThread
    public static void release() {
        if (INSTANCE == null) {
            return;
        }
        // Clearing INSTANCE after destroy lets a later init build a fresh view and register again.
        INSTANCE.destroy();
        INSTANCE = null;
    }

    /**
     * Going through a broadcast lets any thread report status. A receiver registered without a
     * handler runs onReceive on the main thread, where the TextView may be changed.
     */
    public static void broadcastBleStatus(int status) {
        if (INSTANCE == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BLE_STATUS_CHANGED);
        intent.putExtra(EXTRA_BLE_STATUS, status);
        // Relies on MyApplication.getInstance having been set, which happens at the start of
        // onCreate.
        MyApplication.getInstance().sendBroadcast(intent);
    }
}

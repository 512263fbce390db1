/*
 * Keeps the notification listener alive by polling. Each check() looks at permission and service
 * state, may restart the service, and schedules its own next run through the handler.
 * isNLSRunning() reports health but tolerates a few recent failures.
 */
package cn.lorrovel.htwatch.ancs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

//检查通知权限是否正常运行
public class NLSChecker {
    private static final int ONE_MIN = 60 * 1000;
    private static final String TAG = "NLSChecker";

    /**
     * Counts consecutive checks that found permission granted but the service not running; any
     * other outcome resets it to zero.
     */
    private int mFailedCount = 0;//失败次数
    private Context mContext;
    private NLSHandler mNLSHandler;

    /**
     * The handler is created here, so the constructor must run on a thread with a Looper, and
     * every later check runs on that thread.
     */
    public NLSChecker(Context context) {
        mContext = context;
        mNLSHandler = new NLSHandler(this);
    }

    public void check() {
        // Clearing queued messages first leaves at most one scheduled check, so a direct call
        // restarts the timer instead of starting a second chain.
        mNLSHandler.removeCallbacksAndMessages(null);//移除消息，重新计时
        if (!NLSUtil.isNLSEnabled(mContext)) {//是否有设置通知服务权限
            mFailedCount = 0;
            mNLSHandler.delayCheck(ONE_MIN * 3);
        } else if (NLSUtil.isNLSRunning(mContext)) {//通知服务正常运行
            mFailedCount = 0;
            mNLSHandler.delayCheck(ONE_MIN * 5);
        } else {
            mFailedCount++;
            NLSUtil.toggleNLS(mContext);
            //每一分钟都尝试一下注册
            mNLSHandler.delayCheck(ONE_MIN);
        }
    }

    /**
     * While the service is not seen running, failure counts 0, 1 and 2 still report true and a
     * count of 3 reports false.
     */
    public boolean isNLSRunning() {//TODO 没有权限的情况
        if (NLSUtil.isNLSRunning(mContext)) {
            return true;
        } else if (mFailedCount < 3) {
            return true;
        } else {
            return false;
        }
    }

    private static class NLSHandler extends Handler {

        /**
         * A weak reference lets the checker be collected while a message is still queued; once it
         * is cleared, the polling chain stops.
         */
        private WeakReference<NLSChecker> reference;

        private NLSHandler(NLSChecker checker) {
            reference = new WeakReference<>(checker);
        }

        @Override
        public void handleMessage(Message msg) {
            NLSChecker checker = reference.get();
            if (checker != null) {
                checker.check();
            }
        }

        private void delayCheck(long time) {//延时发送一个空消息
            sendEmptyMessageDelayed(1, time);
        }
    }
}

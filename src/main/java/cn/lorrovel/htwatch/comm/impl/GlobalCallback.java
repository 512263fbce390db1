/*
 * Keeps the phone side in step with a paired band by reacting to its connection,
 * command-acknowledgement and reply events. After a bind or login succeeds, a background thread
 * sends a fixed series of setup commands while holding mSettingLock, waiting after each until
 * onCommandSend or onRepAllConfig reports the matching step through notifySettingState, or until
 * 2.5 s pass. A main-looper Handler carries delayed timeout messages that close live measurements
 * or report unanswered unbind and restart requests; the matching onClose/onRep callbacks remove
 * those messages. Disconnects from a logged-in state can schedule a warning dialog and an alarm
 * sound.
 */
package cn.lorrovel.htwatch.comm.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.DebugFloatView;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.notice.ShutdownReceiver;
import cn.lorrovel.htwatch.ui.activity.PairActivity;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalCallback extends SuperDeviceCallback {
    /**
     * Message ids for the handler below; while one is queued, the matching operation counts as
     * still running, which is what isBusy, isPrepareingEcg and the timeout checks in onUserUnBind
     * and onRepRestartWristband test.
     */
    private static final int MSG_HR_LIVE_DATA_TIME_OUT = 1;
    private static final int MSG_UNBIND_TIME_OUT = 2;
    private static final int MSG_OXYGEN_LIVE_DATA_TIME_OUT = 3;
    private static final int MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT = 4;
    private static final int MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT = 5;
    private static final int MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT = 6;
    private static final int MSG_ECG_LIVE_DATA_TIME_OUT = 7;
    private static final int MSG_RESTART_WRISTBAND_TIME_OUT = 8;

    /**
     * Both are one-shot switches set from outside: SHOW_SYNC_CONFIG makes the next successful
     * login show a progress dialog, SYNC_DATA_AFTER_CONNECT makes it start a data sync instead of
     * a weather request; each is cleared once consumed.
     */
    public static boolean SHOW_SYNC_CONFIG = false;
    public static boolean SYNC_DATA_AFTER_CONNECT = false;
    private WirstManager mManager;
    /**
     * Cached from the last device version report and read by the disconnect warning, which skips
     * its sound when set.
     */
    private boolean mFlagNeckHeadset;

    /**
     * The values rise in the order the setup thread passes through them, so prepared() and
     * logined() can compare with >=; reordering these numbers would change what those checks
     * return.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOGINED = 1;
    private static final int STATE_SET_USER_INFO = 2;
    private static final int STATE_SET_WEAR_WAY = 3;
    private static final int STATE_REQ_ALL_CONFIG = 4;
    private static final int STATE_REP_ALL_CONFIG = 5;
    private static final int STATE_SET_NOTICE_CONFIG = 6;
    private static final int STATE_SET_DEFAULT_BLOOD_PRESSURE = 7;
    private static final int STATE_SET_FUNCTION_CONFIG = 8;
    private static final int STATE_SET_LANGUAGE = 9;
    private static final int STATE_SYNC_TIME = 10;
    private static final int STATE_PREPARED = 11;
    /**
     * Guarded by mSettingLock; reset to STATE_NONE on every connect and disconnect, which also
     * tells a running setup thread to stop waiting on later steps.
     */
    private int mSettingState = STATE_NONE;
    /**
     * Result of the step being waited on; set false before each wait, so a wait that ends by
     * timeout leaves it false.
     */
    private boolean mSettingStepSuccess = false;
    private final Object mSettingLock = new Object();


    /**
     * Filled by onRepAllConfig during the setup thread's wait for the full config reply, then read
     * by that same thread to decide whether to send the language and function settings.
     */
    private boolean mSetLanguage;
    private boolean mSetLanguageSupportJa;
    private FunctionConfig mCacheFunctionConfig;

    /**
     * Runs on the main thread, so every timeout below calls the manager from the UI thread
     * regardless of which thread scheduled it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HR_LIVE_DATA_TIME_OUT://防止蓝牙连接异常，关闭实时测量
                    mManager.closeHRLiveData();
                    break;
                case MSG_UNBIND_TIME_OUT://手环解绑没有响应
                    onUserUnBind(false);
                    break;
                case MSG_RESTART_WRISTBAND_TIME_OUT:
                    onRepRestartWristband();
                    break;
                case MSG_OXYGEN_LIVE_DATA_TIME_OUT://防止蓝牙连接异常，关闭实时测量
                    mManager.closeOxygenLiveData();
                    break;
                case MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT://防止蓝牙连接异常，关闭实时测量
                    mManager.closeBloodPressureLiveData();
                    break;
                case MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT://防止蓝牙连接异常，关闭实时测量
                    mManager.closeRespiratoryRateLiveData();
                    break;
                // ECG uses one close call with two codes: ECG_PREPARE_TIME_OUT when the band never
                // started streaming within the prepare window, ECG_CLOSE_PASSIVE when a started
                // stream ran past its 40 s limit.
                case MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT://防止蓝牙连接异常，关闭实时测量
                    mManager.closeEcgLiveData(ECG_PREPARE_TIME_OUT);
                    break;
                case MSG_ECG_LIVE_DATA_TIME_OUT://防止蓝牙连接异常，关闭实时测量
                    mManager.closeEcgLiveData(ECG_CLOSE_PASSIVE);
                    break;
            }
        }
    };

    /**
     * Package-private; the manager creates this callback and is used for every command and dialog
     * it issues.
     */
    GlobalCallback(WirstManager manager) {
        mManager = manager;
    }

    /**
     * 同步激活命令
     */
    boolean prepared() {
        // True only after the whole setup sequence has run through without a disconnect resetting
        // the state.
        synchronized (mSettingLock) {
            return mSettingState >= STATE_PREPARED;
        }
    }

    /**
     * 配对激活成功
     */
    boolean logined() {
        // True from the moment the setup thread starts, before any setup command has been
        // acknowledged.
        synchronized (mSettingLock) {
            return mSettingState >= STATE_LOGINED;
        }
    }

    /**
     * Scheduled by startDisconnectWarm and removed by stopDisconnectWarm on the next connect, so a
     * quick reconnect within the delay shows nothing.
     */
    private Runnable mDisconnectWarmRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppLifeCycle.isForeground()) {
                mManager.showFailedDialog(R.string.device_disconnected);
            }

            // No alarm when Utils.is_ko reports true; the dialog above has already been shown by
            // then.
            if (Utils.is_ko(mManager.getContext())) {
                return;
            }


            // A device reported with the neck-headset flag gets only the dialog, never the sound.
            if (mFlagNeckHeadset) {
                return;
            }

            //判断断连闹钟是否开启
            boolean open = NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone_waring");
            if (open) {
                Calendar calendar = new GregorianCalendar();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                // Converts the clock to minutes since midnight, reusing hour; for example 9:15
                // gives 9 * 60 + 15 = 555.
                hour = hour * 60 + min;
                // Sound plays only strictly between 480 and 1290 minutes: 8:00 (480) stays silent,
                // 8:01 (481) plays, 21:29 (1289) plays, 21:30 (1290) stays silent.
                if (hour > 480 && hour < 1290) {
                    MyApplication.getInstance().getSoundPoolManager().playWarm();
                }
            }
        }
    };

    private void startDisconnectWarm() {
        // The stored delay in seconds is accepted only from 0 to 100; anything outside, such as
        // 150 or -1, becomes 0 and the warning is posted immediately.
        int warn_delay_second = DataSp.getInstance().getDisconnectWarnDelay();
        if (warn_delay_second < 0 || warn_delay_second > 100) {
            warn_delay_second = 0;
        }
        mHandler.postDelayed(mDisconnectWarmRunnable, warn_delay_second * 1000);
    }

    /**
     * Also stops a sound already playing, so reconnecting silences an alarm in progress.
     */
    private void stopDisconnectWarm() {
        mHandler.removeCallbacks(mDisconnectWarmRunnable);
        MyApplication.getInstance().getSoundPoolManager().stopWarm();
    }

    /**
     * Must be called with mSettingLock held, since wait() requires it; wait() releases the lock so
     * notifySettingState and onDisconnect can run meanwhile.
     */
    private void waitSettingState(int state) {
        // Once a disconnect has reset the state, every remaining step returns at once without
        // waiting, letting the thread fall through quickly.
        if (mSettingState == STATE_NONE) {
            return;
        }
        // Recording the expected state first lets notifySettingState ignore acknowledgements for
        // any other step.
        mSettingState = state;
        mSettingStepSuccess = false;
        try {
            // Waits at most 2.5 s; on timeout the thread moves to the next step with
            // mSettingStepSuccess still false.
            mSettingLock.wait(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared outcome handler for bind and login: isBind picks bind wording and the history
     * transform, exitWhenFailed is true only for device replies (onUserBind/onUserLogin) and
     * selects the rebind message on failure.
     */
    private void userBindOrLoginResult(final boolean isBind, boolean success, boolean exitWhenFailed) {
        if (success) {
            if (isBind) {
                // Only a fresh bind converts today's stored totals into history; a plain login
                // leaves them.
                DataSp.getInstance().transformTodayTotalDataHistory();
            }

            final boolean sendCheckBloodPressure = SHOW_SYNC_CONFIG;
            // Read and cleared here on the caller's thread before the setup thread starts, so one
            // request produces at most one progress dialog.
            if (SHOW_SYNC_CONFIG) {
                SHOW_SYNC_CONFIG = false;
                mManager.showProgressDialog(R.string.sync_config);
            }
            // Runs the setup off the calling thread because each step may block up to 2.5 s, and a
            // full pass with all optional steps can take roughly 20 s.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The lock is held for the whole sequence; other threads get in only while it
                    // is inside wait().
                    synchronized (mSettingLock) {
                        mSettingState = STATE_LOGINED;
                        User user = MyApplication.getInstance().getLoginUser();

                        //设置用户信息
                        mSettingStepSuccess = mManager.setUserInfo(user);
                        if (mSettingStepSuccess) {
                            waitSettingState(STATE_SET_USER_INFO);
                        }

                        //设置佩戴手
                        boolean wearRightHand = user == null || user.getWearLeftHand() == 0;
                        mSettingStepSuccess = mManager.setWearWay(wearRightHand);
                        if (mSettingStepSuccess) {
                            waitSettingState(STATE_SET_WEAR_WAY);
                        }

                        //请求全部配置
                        mSetLanguage = false;
                        mSetLanguageSupportJa = false;
                        mCacheFunctionConfig = null;
                        mSettingStepSuccess = mManager.requestAllConfig();
                        if (mSettingStepSuccess) {
                            // Two waits: first for the send acknowledgement (onCommandSend), then
                            // for the reply itself (onRepAllConfig), which fills the language and
                            // function fields read below.
                            waitSettingState(STATE_REQ_ALL_CONFIG);
                            if (mSettingStepSuccess) {
                                waitSettingState(STATE_REP_ALL_CONFIG);
                            }
                        }

                        //设置消息推送
                        List<NoticeStatus> noticeStatuses = NoticeStatusDao.getInstance().getAll();
                        // Skipped when no notice settings are stored, so an empty or null list
                        // sends nothing.
                        if (noticeStatuses != null && noticeStatuses.size() > 0) {
                            mSettingStepSuccess = mManager.mApplicationLayer.setNoticeConfig(noticeStatuses);
                            if (mSettingStepSuccess) {
                                waitSettingState(STATE_SET_NOTICE_CONFIG);
                            }
                        }

                        // Present only if onRepAllConfig parsed the device's function config; it
                        // is adjusted with fixFlowUserSetting before being written back to the
                        // band.
                        if (mCacheFunctionConfig != null) {
                            mCacheFunctionConfig.fixFlowUserSetting();
                            mSettingStepSuccess = mManager.mApplicationLayer.setFunctionConfig(mCacheFunctionConfig);
                            if (mSettingStepSuccess) {
                                waitSettingState(STATE_SET_FUNCTION_CONFIG);
                            }
                        }

                        // Sent only when the device version reported the language flag; the
                        // Japanese flag is passed through as the argument.
                        if (mSetLanguage) {
                            mSettingStepSuccess = mManager.setLanguage(mSetLanguageSupportJa);
                            if (mSettingStepSuccess) {
                                waitSettingState(STATE_SET_LANGUAGE);
                            }
                        }

                        mSettingStepSuccess = mManager.syncTime();
                        if (mSettingStepSuccess) {
                            waitSettingState(STATE_SYNC_TIME);
                        }
                        // A disconnect during setup leaves the state at STATE_NONE, so prepared()
                        // stays false even though the thread finished.
                        if (mSettingState != STATE_NONE) {
                            mSettingState = STATE_PREPARED;
                        }
                        DebugFloatView.broadcastBleStatus(DebugFloatView.LOGIN_USER_SUCCESS);
                        // Posted to the main thread because it touches dialogs and the
                        // sync/weather managers.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (SYNC_DATA_AFTER_CONNECT) {
                                    SYNC_DATA_AFTER_CONNECT = false;
                                    mManager.syncData(false);
                                } else {
                                    MyApplication.getInstance().getWeatherManager().requestWeather();
                                    mManager.dismissDialog();
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            // Set only when no dialog applies; in that case the manager is closed and then
            // restarted through onLifeCycleAppStarted(null).
            boolean closeWithSData = false;
            DebugFloatView.broadcastBleStatus(DebugFloatView.LOGIN_USER_ERROR);
            if (isBind) {
                mManager.showFailedDialog(R.string.bind_device_failed);
            } else if (exitWhenFailed) {
                mManager.showFailedDialog(R.string.login_device_failed_need_rebind);
            } else if (PairActivity.sInScanPage) {
                mManager.showFailedDialog(R.string.login_device_failed);
            } else {
                closeWithSData = true;
            }
            mManager.close();
            if (closeWithSData) {
                // Runs after close() so the restart begins from a closed connection.
                mManager.onLifeCycleAppStarted(null);
            }
        }
    }

    /**
     * Ten seconds for the band to answer an unbind; if it does not, the handler calls
     * onUserUnBind(false) itself.
     */
    private void startUnBindTimeOut() {
        Message message = mHandler.obtainMessage(MSG_UNBIND_TIME_OUT);
        mHandler.sendMessageDelayed(message, 10000);
    }

    private void stopUnBindTimeOut() {
        mHandler.removeMessages(MSG_UNBIND_TIME_OUT);
    }

    /**
     * Four seconds for the band to answer a restart request before the handler reports it as
     * unsupported.
     */
    private void startRestartWristbandTimeOut() {
        Message message = mHandler.obtainMessage(MSG_RESTART_WRISTBAND_TIME_OUT);
        mHandler.sendMessageDelayed(message, 4000);
    }

    private void stopRestartWristbandTimeOut() {
        mHandler.removeMessages(MSG_RESTART_WRISTBAND_TIME_OUT);
    }

    /**
     * Public so the manager can start a custom window; onCommandSend uses two minutes after an
     * open command succeeds.
     */
    public void startHRLiveDataTimeOut(int duration) {
        Message message = mHandler.obtainMessage(MSG_HR_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(message, duration);
    }

    private void stopHRLiveDataTimeOut() {
        mHandler.removeMessages(MSG_HR_LIVE_DATA_TIME_OUT);
    }

    public void startOxygenLiveDataTimeOut(int duration) {
        Message message = mHandler.obtainMessage(MSG_OXYGEN_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(message, duration);
    }

    private void stopOxygenLiveDataTimeOut() {
        mHandler.removeMessages(MSG_OXYGEN_LIVE_DATA_TIME_OUT);
    }

    public void startBloodPressureLiveDataTimeOut(int duration) {
        Message message = mHandler.obtainMessage(MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(message, duration);
    }

    private void stopBloodPressureLiveDataTimeOut() {
        mHandler.removeMessages(MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT);
    }



    public void startRespiratoryRateLiveDataTimeOut(int duration) {
        Message message = mHandler.obtainMessage(MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(message, duration);
    }

    private void stopRespiratoryRateLiveDataTimeOut() {
        mHandler.removeMessages(MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT);
    }

    public void startPrepareEcgLiveDataTimeOut(int duration) {
        Message message = mHandler.obtainMessage(MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(message, duration);
    }

    private void stopPrepareEcgLiveDataTimeOut() {
        mHandler.removeMessages(MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT);
    }

    private void startEcgLiveDataTimeOut(int duration) {
        Message message = mHandler.obtainMessage(MSG_ECG_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(message, duration);
    }

    private void stopEcgLiveDataTimeOut() {
        mHandler.removeMessages(MSG_ECG_LIVE_DATA_TIME_OUT);
    }

    @Override
    public void onConnect() {
        // Every new connection starts the state machine from scratch before the bind or login is
        // attempted.
        synchronized (mSettingLock) {
            mSettingState = STATE_NONE;
        }
        stopDisconnectWarm();
        User user = MyApplication.getInstance().getLoginUser();
        // Without a logged-in user there is nothing to bind, so this is treated as a bind failure.
        if (user == null) {
            userBindOrLoginResult(true, false, false);
        } else if (TextUtils.isEmpty(user.getDeviceAddress())) {
            //已经获得GusetId，但是还没有向服务器发送绑定请求
            boolean needContinue = mManager.userBind(user.getGuestId());
            if (!needContinue) {
                userBindOrLoginResult(true, false, false);
            }
        } else {
            // A stored device address means the band was bound before, so a login is sent instead
            // of a bind; a false return from either call is reported as failure immediately.
            boolean needContinue = mManager.userLogin(user.getGuestId());
            if (!needContinue) {
                userBindOrLoginResult(false, false, false);
            }
        }
    }

    @Override
    public void onDisconnect(boolean manual) {
        boolean wasLogined = false;
        // Read and reset under the lock so a setup thread inside wait() sees STATE_NONE when it
        // wakes.
        synchronized (mSettingLock) {
            if (mSettingState >= STATE_LOGINED) {
                wasLogined = true;
            }
            mSettingState = STATE_NONE;
        }

        // Warns only for unexpected drops after login, and not when airplane mode is on or the
        // phone is shutting down.
        if (!manual && wasLogined) {
            boolean airplane_mode = Utils.getAirplaneMode(MyApplication.getInstance());
            Log.e("Pollux", "mShutDown:" + ShutdownReceiver.SHUTDOWN);
            if (!airplane_mode && !ShutdownReceiver.SHUTDOWN) {
                startDisconnectWarm();
            }
        }
    }

    /**
     * Ignored unless the setup thread is waiting on exactly this state; late or out-of-order
     * acknowledgements therefore have no effect.
     */
    private void notifySettingState(int state, boolean success) {
        synchronized (mSettingLock) {
            if (mSettingState == state) {
                mSettingStepSuccess = success;
                mSettingLock.notify();
            }
        }
    }

    @Override
    public void onCommandSend(boolean success, int commandId) {
        // Setup commands wake the waiting setup thread; other commands start or report timeouts
        // and failures.
        switch (commandId) {
            case TYPE_SET_USER_INFO://设置用户信息
                notifySettingState(STATE_SET_USER_INFO, success);
                break;
            case TYPE_SET_LANGUAGE://设置语言
                notifySettingState(STATE_SET_LANGUAGE, success);
                break;
            case TYPE_SET_WEAR_WAY://设置佩戴手
                notifySettingState(STATE_SET_WEAR_WAY, success);
                break;
            case TYPE_REQ_ALL_CONFIG://请求全部配置
                notifySettingState(STATE_REQ_ALL_CONFIG, success);
                break;
            case TYPE_SET_NOTICE_CONFIG://设置消息推送
                notifySettingState(STATE_SET_NOTICE_CONFIG, success);
                break;
            case TYPE_SET_FUNCTION_CONFIG://设置功能配置
                notifySettingState(STATE_SET_FUNCTION_CONFIG, success);
                break;
            case TYPE_SET_DEFAULT_BLOOD_PRESSURE://设置默认血压
                notifySettingState(STATE_SET_DEFAULT_BLOOD_PRESSURE, success);
                break;
            case TYPE_SYNC_TIME://同步时间
                notifySettingState(STATE_SYNC_TIME, success);
                break;
            case TYPE_USER_BIND://绑定
            case TYPE_USER_LOGIN://登录
                // A failed bind/login send is reported only when isConnectSingle is true and the
                // app is in the foreground; otherwise it is dropped silently.
                if (!success && mManager.isConnectSingle() && AppLifeCycle.isForeground()) {
                    userBindOrLoginResult(commandId == TYPE_USER_BIND, false, false);
                }
                break;
            default:
                // A successfully sent open command arms its safety timeout: two minutes (120000
                // ms) for heart rate, oxygen, blood pressure and respiratory rate, 10 s for the
                // ECG prepare phase.
                if (success) {
                    if (commandId == TYPE_OPEN_HR_LIVE_DATA) {
                        startHRLiveDataTimeOut(2 * 60 * 1000);
                    } else if (commandId == TYPE_OPEN_OXYGEN_LIVE_DATA) {
                        startOxygenLiveDataTimeOut(2 * 60 * 1000);
                    } else if (commandId == TYPE_OPEN_BLOOD_PRESSURE_LIVE_DATA) {
                        startBloodPressureLiveDataTimeOut(2 * 60 * 1000);
                    } else if (commandId == TYPE_OPEN_RESPIRATORY_RATE_LIVE_DATA) {
                        startRespiratoryRateLiveDataTimeOut(2 * 60 * 1000);
                    } else if (commandId == TYPE_OPEN_ECG_LIVE_DATA) {
                        startPrepareEcgLiveDataTimeOut(10 * 1000);
                    } else if (commandId == TYPE_USER_UNBIND) {
                        startUnBindTimeOut();
                    } else if (commandId == TYPE_REQ_RESTART_WRISTBAND) {
                        startRestartWristbandTimeOut();
                    }
                } else {
                    // Failure dialogs appear only while connected and in the foreground, with
                    // dedicated text for unbind and alarm-list requests.
                    if (mManager.isConnect() && AppLifeCycle.isForeground()) {
                        if (commandId == TYPE_USER_UNBIND) {
                            mManager.showFailedDialog(R.string.unbind_failed);
                        } else if (commandId == TYPE_REQ_ALARM_LIST) {
                            mManager.showFailedDialog(R.string.refresh_clock_failed);
                        } else {
                            mManager.showFailedDialog(R.string.command_send_failed);
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onNameReceive(String name) {
    }

    @Override
    public void onRepAlarmList(List<Alarm> list) {
    }

    @Override
    public void onRepNoticeConfig(List<NoticeStatus> list) {
        // Notice settings reported by the band replace or add to the stored ones.
        NoticeStatusDao.getInstance().createOrUpdate(list);
    }

    @Override
    public void onRepAllConfig(DeviceAllConfig deviceAllConfig) {
        // Any exception while reading the version flags or building the function config is only
        // printed; fields not yet assigned keep the values cleared before the request.
        try {
            if (deviceAllConfig != null) {
                if (deviceAllConfig.getDeviceVersion() != null) {
                    mSetLanguage = deviceAllConfig.getDeviceVersion().isFlagLanguage();
                    mSetLanguageSupportJa = deviceAllConfig.getDeviceVersion().isFlagLanguageJa();
                }
                mCacheFunctionConfig = new FunctionConfig(deviceAllConfig.getFunctionConfig().getValues());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null config skips all storage but still reaches the notify below.
        if (deviceAllConfig != null) {
            List<NoticeStatus> noticeStatuses = deviceAllConfig.getNoticeStatuses();
            List<NoticeStatus> configs = noticeStatuses;
            NoticeStatusDao.getInstance().createOrUpdate(configs);
            uploadHardDeviceVersion(deviceAllConfig.getDeviceVersion());

            //调试选项开启时记录UI版本
            if (DebugSp.getInstance().getOption(4)) {
                DebugSp.getInstance().setUIVersionInfo(deviceAllConfig.getUiVersion());
            }

            User user = MyApplication.getInstance().getLoginUser();
            if (user != null) {
                int userId = user.getGuestId();
                DeviceConfigDao.getInstance().saveShowConfig(userId, deviceAllConfig.getShowConfig());
                DeviceConfigDao.getInstance().saveFunctionConfig(userId, deviceAllConfig.getFunctionConfig());
                DeviceConfigDao.getInstance().saveBloodPressureConfig(userId, deviceAllConfig.getBloodPressureConfig());
                DeviceConfigDao.getInstance().saveDrinkWaterConfig(userId, deviceAllConfig.getDrinkWaterConfig());
                DeviceConfigDao.getInstance().saveHealthyConfig(userId, deviceAllConfig.getHealthyConfig());
                DeviceConfigDao.getInstance().saveSedentaryConfig(userId, deviceAllConfig.getSedentaryConfig());
                if (deviceAllConfig.getDrinkWaterNewConfig() != null) {
                    DeviceConfigDao.getInstance().saveDrinkWaterNewConfig(userId, deviceAllConfig.getDrinkWaterNewConfig());
                }
                if (deviceAllConfig.getTurnWristLightingConfig() != null) {
                    DeviceConfigDao.getInstance().saveTurnWristLightingConfig(userId, deviceAllConfig.getTurnWristLightingConfig());
                }
            }
        }
        // Always signalled as success, even for a null config, so the setup thread never spends
        // its full 2.5 s here once a reply arrives.
        notifySettingState(STATE_REP_ALL_CONFIG, true);
    }

    /**
     * Called both from the full config reply and from a standalone version reply.
     */
    private void uploadHardDeviceVersion(DeviceVersion deviceVersion) {
        if (deviceVersion == null) return;

        if (DebugSp.getInstance().getOption(4)) {
            DebugSp.getInstance().setLocalVersionInfo(deviceVersion.toString());
        }

        User user = MyApplication.getInstance().getLoginUser();
        // The debug record above is kept even when no valid user exists; everything below needs
        // one.
        if (user == null || !user.isValid()) {
            return;
        }
        user.setHardwareInfo(deviceVersion.getRawVersion());
        user.setFlagUV(deviceVersion.isFlagUV());
        user.setFlagHR(deviceVersion.isFlagHR());
        user.setFlagWeather(deviceVersion.isFlagWeather());
        user.setFlagOxygen(deviceVersion.isFlagOxygen());
        user.setFlagBloodPressure(deviceVersion.isFlagBloodPressure());
        user.setFlagRespiratoryRate(deviceVersion.isFlagRespiratoryRate());
        user.setFlagStrengthenTest(deviceVersion.isFlagStrengthenTest());
        user.setFlagSleepMonitor(deviceVersion.isFlagSleepMonitor());
        user.setFlagEcg(deviceVersion.isFlagEcg());
        user.setFlagNewDrinkWater(deviceVersion.isFlagNewDrinkWater());
        user.setFlagTemperature(deviceVersion.isFlagTemperature());
        user.setPageShow(deviceVersion.getPageShow());
        user.setFlagRun(deviceVersion.isFlagRun());
        user.setFlagWeChatSport(deviceVersion.isFlagWeChatSport());
        user.setFlagViber(deviceVersion.isFlagViber());
        user.setFlagNeckHeadset(deviceVersion.isFlagNeckHeadset());
        user.setFlagHidePageConfig(deviceVersion.isFlagHidePageConfig());
        user.setFlagPrivacyTag(deviceVersion.isFlagPrivacyTag());
        // Read back from the user after the update so the disconnect warning follows the saved
        // value.
        mFlagNeckHeadset = user.isFlagNeckHeadset();

        UserDao.getInstance().createOrUpdateUser(user);

        int guestId = user.getGuestId();
        // The server upload is skipped when the guest id equals Integer.MAX_VALUE; the local save
        // above still happens.
        if (guestId != Integer.MAX_VALUE) {
            Map<String, String> params = new HashMap<>();
            params.put("guestId", String.valueOf(guestId));

            params.put("hardwareInfo", user.getHardwareInfo());
            String address = mManager.mApplicationLayer.getConnectAddress();
            if (!TextUtils.isEmpty(address)) {
                params.put("macAddress", address);
            }

            FvGenericObjectRequest request = new FvGenericObjectRequest<Void>("http://dl.vendor-service.example:8380/open/bindHardwareVersionNew.action", null, new FvGenericObjectRequest.FvListener<Void>() {
                @Override
                public void onResponse(GenericObjectResult<Void> response) {
                    //ignore
                }
            }, Void.class, params);
            // Fire-and-forget: the listener ignores the response and nothing is retried here.
            FastVolley.getInstance().oneShotRequest(request);
        }
    }

    @Override
    public void onCloseHRLiveData() {
        // Removing the pending message cancels the forced close and makes isBusy drop this
        // measurement.
        stopHRLiveDataTimeOut();
    }

    @Override
    public void onCloseOxygenLiveData() {
        stopOxygenLiveDataTimeOut();
    }

    @Override
    public void onCloseBloodPressureLiveData() {
        stopBloodPressureLiveDataTimeOut();
    }


    @Override
    public void onCloseRespiratoryRateLiveData() {
        stopRespiratoryRateLiveDataTimeOut();
    }

    @Override
    public void onCloseEcgLiveData(int code) {
        // Clears both ECG timers, whichever phase the close arrived in.
        stopPrepareEcgLiveDataTimeOut();
        stopEcgLiveDataTimeOut();
    }

    @Override
    public void onStartEcgLiveData() {
        // Streaming has started, so the prepare timer is replaced by a 40 s limit on the stream
        // itself.
        stopPrepareEcgLiveDataTimeOut();
        stopEcgLiveDataTimeOut();
        startEcgLiveDataTimeOut(40000);
    }

    /**
     * True only during the 10 s window between a successful ECG open and either the stream start
     * or a close.
     */
    public boolean isPrepareingEcg() {
        return mHandler.hasMessages(MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT);
    }

    /**
     * True while any live measurement still has a pending timeout; unbind and restart timers are
     * not counted.
     */
    public boolean isBusy() {
        return mHandler.hasMessages(MSG_HR_LIVE_DATA_TIME_OUT) || mHandler.hasMessages(MSG_OXYGEN_LIVE_DATA_TIME_OUT)
                || mHandler.hasMessages(MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT)
                || mHandler.hasMessages(MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT)
                || mHandler.hasMessages(MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT)
                || mHandler.hasMessages(MSG_ECG_LIVE_DATA_TIME_OUT);
    }

    @Override
    public void onSyncDataStart(int error) {
        // Code 0 means the sync is starting; codes 1 and 2 have their own messages and any other
        // code shows a generic failure, but only while connected.
        if (error == 0) {
            mManager.showProgressDialog(R.string.prepare_sync);
        } else {
            if (mManager.isConnect()) {
                if (error == 1) {
                    mManager.showInfoDialog(R.string.global_sync_failed_ecg_checking);
                } else if (error == 2) {
                    mManager.showInfoDialog(R.string.global_sync_failed_ecg_saving);
                } else {
                    mManager.showFailedDialog(R.string.sync_failed);
                }
            } else {
                mManager.showInfoDialog(R.string.device_not_connected);
            }
        }
    }

    @Override
    public void onSyncDataCount(int count) {
        // Replaces the progress text each time with the running count.
        mManager.showProgressDialog(mManager.getContext().getString(R.string.already_sync, count));
    }

    @Override
    public void onSyncDataEnd(boolean success, boolean sendData) {
        if (success) {
            mManager.showSuccessDialog(R.string.sync_success);
        } else {
            mManager.showFailedDialog(R.string.sync_failed);
        }
        // Weather is requested after every sync, successful or not.
        MyApplication.getInstance().getWeatherManager().requestWeather();
    }

    @Override
    public void onUserBind(boolean success) {
        userBindOrLoginResult(true, success, true);
    }

    @Override
    public void onUserLogin(boolean success) {
        userBindOrLoginResult(false, success, true);
    }

    @Override
    public void onUserUnBind(boolean success) {
        // When the handler calls this after ten seconds, the message has already been taken off
        // the queue, so timeout is true; a real band reply arriving earlier finds it still queued,
        // giving false.
        boolean timeout = !mHandler.hasMessages(MSG_UNBIND_TIME_OUT);
        stopUnBindTimeOut();
        if (success) {
            mManager.showSuccessDialog(R.string.unbind_success);
            // The half-second delay gives the success dialog time to appear before the connection
            // closes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mManager.close();
                }
            }, 500);

        } else {
            if (timeout) {
                mManager.showFailedDialog(R.string.unbind_time_out);
            } else {
                mManager.showFailedDialog(R.string.unbind_failed);
            }
        }
    }

    @Override
    public void onRepDeviceVersion(DeviceVersion deviceVersion) {
        uploadHardDeviceVersion(deviceVersion);
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onEnterOTA(boolean success, int code) {
    }

    @Override
    public void onRepRestartWristband() {
        // Same test as for unbind: the message is absent only when the 4 s timeout fired, meaning
        // the band never answered the restart request.
        boolean timeout = !mHandler.hasMessages(MSG_RESTART_WRISTBAND_TIME_OUT);
        stopRestartWristbandTimeOut();
        if (timeout) {
            mManager.showFailedDialog(R.string.device_status_restart_wristband_not_support);
        } else {
            mManager.dismissDialog();
        }
    }
}

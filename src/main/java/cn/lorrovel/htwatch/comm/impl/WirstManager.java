/*
 * Connects the app to the wristband and turns its replies into main-thread events. Public commands
 * delegate to ApplicationLayer, and most are gated by GlobalCallback.prepared(); many are also
 * gated by isConnect(), which shows a "not connected" dialog when it fails. Device replies arrive
 * through mApplicationLayerCallback and mSyncCallback, which only pack them into Messages for
 * WirstHandler. WirstHandler runs them on the main looper and fires the superclass notifyOn*
 * listeners, along with a few side effects such as opening the find-phone screen. Shared state is
 * mEcgBusy, which is set when ECG opens and cleared on close, connect, disconnect or ECG failure,
 * and which blocks sendNotice while set.
 */
package cn.lorrovel.htwatch.comm.impl;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ancs.NoticeContent;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.ancs.SmsPhoneReceiver;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.ApplicationLayer;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.ApplicationLayerCallback;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunItemData;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunModeResponse;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusRequest;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusResponse;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterNewConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.config.HealthyConfig;
import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.comm.impl.config.TurnWristLightingConfig;

import com.garmetor.wristband.app.ui.findphone.FindPhoneActivity;
import com.garmetor.wristband.app.ui.main.SplashActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

//管理与手表的交互
public class WirstManager extends SuperDeviceManager {
    private static final boolean D = false;
    private final static String TAG = WirstManager.class.getSimpleName();
    /**
     * Built on the main looper, so every device event is handed to listeners on the main thread,
     * whatever thread ApplicationLayer calls back on.
     */
    private WirstHandler mWirstHandler;
    /**
     * Singleton that every show*Dialog and dismissDialog call below forwards to.
     */
    private WristbandStateManager mStateManager;
    /**
     * Transport for all device commands; package-private, so other code in this package can reach
     * it.
     */
    ApplicationLayer mApplicationLayer;
    /**
     * Runs data sync and reports through mSyncCallback; during ECG direct receive it also takes
     * raw packets before they reach the handler.
     */
    private SyncDataHelper mSyncDataHelper;
    /**
     * Registered as a listener in the constructor; its prepared(), logined(), isBusy() and
     * ECG-preparing state decide which commands may be sent.
     */
    private GlobalCallback mGlobalCallback;
    /**
     * Maps the two camera actions registered in the constructor: the enter action opens the watch
     * camera mode, and any other action closes it.
     */
    private BroadcastReceiver mCameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant is compared first, so a null action does not throw and falls to
            // exitCamera.
            if ("cn.lorrovel.camera.enter_photo".equals(intent.getAction())) {
                enterCamera();
            } else {
                exitCamera();
            }
        }
    };
    /**
     * Runs when the app comes to the foreground, with the delay chosen in onLifeCycleAppStarted.
     * If the link is up and a non-forced sync is accepted, nothing else is needed. Otherwise it
     * reconnects to the logged-in user's stored device address and sets the static flag to true,
     * asking for a sync after the connection.
     */
    private Runnable mResumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Short-circuit: syncData(false) runs only when the raw link is up. A link that is up
            // but not prepared makes syncData return false, so it still takes the reconnect
            // branch.
            if (!isConnectSingle() || !syncData(false)) {
                User user = MyApplication.getInstance().getLoginUser();
                if (user != null && user.hasDevice()) {
                    // Set before reconnect() is called, so the flag already holds true by the time
                    // the connect result comes back.
                    GlobalCallback.SYNC_DATA_AFTER_CONNECT = true;
                    mApplicationLayer.reconnect(user.getDeviceAddress());
                }else {
                    // With no logged-in user, or a user with no device, there is nothing to
                    // reconnect to, and the flag is cleared so a later connect does not auto-sync.
                    GlobalCallback.SYNC_DATA_AFTER_CONNECT = false;
                }
            }else{
                // A sync was started directly over the live link, so no post-connect sync is
                // requested.
                GlobalCallback.SYNC_DATA_AFTER_CONNECT =false;
            }
        }
    };

    /**
     * 心电是否正在测量
     */
    private boolean mEcgBusy = false;

    /**
     * Field initializers run before this body whatever their textual position, so
     * mApplicationLayerCallback and mSyncCallback are already set when passed below.
     */
    public WirstManager(Context context) {
        super(context);
        // Created before mWirstHandler. Any callback fired during construction reaches sendMessage
        // while the handler is still null and is dropped by its null check.
        mApplicationLayer = new ApplicationLayer(context, mApplicationLayerCallback);
        mWirstHandler = new WirstHandler(Looper.getMainLooper(), this);
        mStateManager = WristbandStateManager.getInstance();
        mSyncDataHelper = new SyncDataHelper(this, mSyncCallback);
        mGlobalCallback = new GlobalCallback(this);
        // Puts GlobalCallback in the listener list, so it sees every notifyOn* call the handler
        // dispatches and can track login and preparation state.
        registerCallback(mGlobalCallback);

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.lorrovel.camera.enter_photo");
        filter.addAction("cn.lorrovel.camera.exit_photo");
        // Both camera actions route to mCameraReceiver; it is registered on the manager's context
        // here, in the constructor.
        mContext.registerReceiver(mCameraReceiver, filter);
    }

    @Override
    public void onLifeCycleActivityCreated(Activity activity) {

    }

    @Override
    public void onLifeCycleActivityDestroyed(Activity activity) {

    }

    /**
     * Debounces resume work: any pending run is removed before a new one is posted. For example,
     * two starts 300 ms apart give a single run 500 ms after the second. Coming from the splash
     * screen, the wait is 2000 ms instead.
     */
    @Override
    public void onLifeCycleAppStarted(Activity activity) {
        long delayMills = 500;
        if (activity != null && activity instanceof SplashActivity) {
            delayMills = 2000;
        }
        mWirstHandler.removeCallbacks(mResumeRunnable);
        mWirstHandler.postDelayed(mResumeRunnable, delayMills);
    }

    @Override
    public void onLifeCycleAppStopped(Activity activity) {
    }

    @Override
    public void showInfoDialog(@StringRes int resId) {
        mStateManager.showInfo(resId);
    }

    void showInfoDialog(@NonNull String msg) {
        mStateManager.showInfo(msg);
    }

    void showFailedDialog(@StringRes int resId) {
        mStateManager.showFailed(resId);
    }

    void showFailedDialog(@NonNull String msg) {
        mStateManager.showFailed(msg);
    }

    void showSuccessDialog(@StringRes int resId) {
        mStateManager.showSuccess(resId);
    }

    void showSuccessDialog(@NonNull String msg) {
        mStateManager.showSuccess(msg);
    }

    void showProgressDialog(@StringRes int resId) {
        mStateManager.showProgress(resId);
    }

    void showProgressDialog(@NonNull String msg) {
        mStateManager.showProgress(msg);
    }

    void dismissDialog() {
        mStateManager.dismiss();
    }

    /**
     * Connected here means both a live link and a completed login as tracked by GlobalCallback;
     * isConnectSingle checks the link alone.
     */
    @Override
    public boolean isConnect() {
        return mGlobalCallback.logined() && mApplicationLayer.isConnect();
    }

    @Override
    public void connect(String address) {
        mApplicationLayer.connect(address);
    }

    @Override
    public void connect(BluetoothDevice device) {
        mApplicationLayer.connect(device);
    }

    @Override
    public void close() {
        mApplicationLayer.close();
    }

    /**
     * Raw link check without login, used where a command or sync must be possible before login
     * finishes.
     */
    boolean isConnectSingle() {
        return mApplicationLayer.isConnect();
    }

    /**
     * Returns whatever ApplicationLayer reports for sending the request; there is no prepared()
     * gate here.
     */
    public boolean enterCamera() {
        return mApplicationLayer.enterCamera();
    }

    public boolean exitCamera() {
        return mApplicationLayer.exitCamera();
    }

    /**
     * The true result only means the request was sent; the name itself arrives later through
     * onNameReceive, MSG_ON_NAME_RECEIVE and notifyOnNameReceive.
     */
    @Override
    public boolean getDeviceName() {
        return mGlobalCallback.prepared() && mApplicationLayer.getDeviceName();
    }

    @Override
    public boolean setDeviceName(String name) {
        return mGlobalCallback.prepared() && mApplicationLayer.setDeviceName(name);
    }

    /**
     * Pattern shared by the setters below: when not connected, an info dialog is shown and false
     * is returned. When connected but not prepared, false is returned with no dialog.
     */
    @Override
    public boolean setNoticeConfig(List<NoticeStatus> status) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setNoticeConfig(status);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * Not gated by prepared() or isConnect(); the reply comes back as onRepNoticeConfig.
     */
    @Override
    public boolean requestNoticeConfig() {
        return mApplicationLayer.requestNoticeConfig();
    }

    /**
     * Ungated; the reply passes through MSG_ON_REP_ALL_CONFIG, where the device version updates
     * the sync helper's data types before listeners are told.
     */
    @Override
    public boolean requestAllConfig() {
        return mApplicationLayer.requestAllConfig();
    }

    /**
     * The battery level arrives later via onRepBattery, with power in arg1 and status in arg2.
     */
    @Override
    public boolean requestBattery() {
        return mGlobalCallback.prepared() && mApplicationLayer.requestBattery();
    }

    @Override
    public boolean findDevice() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.findDevice();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setShowConfig(ShowConfig showConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setShowConfig(showConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setFunctionConfig(FunctionConfig functionConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setFunctionConfig(functionConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setHealthyConfig(HealthyConfig healthyConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setHealthyConfig(healthyConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setSedentaryConfig(SedentaryConfig sedentaryConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setSedentaryConfig(sedentaryConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setDrinkWaterConfig(drinkWaterConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setDrinkWaterNewConfig(DrinkWaterNewConfig drinkWaterNewConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setDrinkWaterNewConfig(drinkWaterNewConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }
    @Override
    public boolean setTurnWristLightingConfig(TurnWristLightingConfig turnWristLightingConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setTurnWristLightingConfig(turnWristLightingConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * Passed straight to the transport, with no connection or preparation check.
     */
    @Override
    public boolean setDefaultBloodPressure(int bloodPressureHigh, int bloodPressureLow) {
        return mApplicationLayer.setDefaultBloodPressure(bloodPressureHigh, bloodPressureLow);
    }

    /**
     * Blocking and timeout behaviour belong to SyncDataHelper; this only forwards the limit.
     */
    @Override
    public void waitSyncData(long timeoutMillis) {
        this.mSyncDataHelper.waitSyncData(timeoutMillis);
    }

    /**
     * The argument order changes on delegation: ApplicationLayer takes weatherType first and
     * temperature second.
     */
    @Override
    public boolean setWeather(int temperature, int weatherType, String location) {
        return mGlobalCallback.prepared() && mApplicationLayer.setWeather(weatherType, temperature, location);
    }

    /**
     * The progress dialog appears only once the restart command is accepted; the device's
     * acknowledgement arrives as onRepRestartWristband.
     */
    @Override
    public boolean restartWristband() {
        if (isConnect()) {
            if (mGlobalCallback.prepared() && mApplicationLayer.restartWristband()) {
                showProgressDialog(R.string.device_status_restart_wristband);
                return true;
            }
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * The mode arrives later as onRepDeviceRunMode, through MSG_ON_REP_DEVICE_RUN_MODE.
     */
    @Override
    public boolean requestDeviceRunMode() {
        return mGlobalCallback.prepared() && mApplicationLayer.requestDeviceRunMode();
    }

    @Override
    public boolean requestDeviceRunData(int runType) {
        return mGlobalCallback.prepared() && mApplicationLayer.requestDeviceRunData(runType);
    }

    @Override
    public boolean requestDeviceRunStatus(RunStatusRequest request) {
        return mGlobalCallback.prepared() && mApplicationLayer.requestDeviceRunStatus(request);
    }

    /**
     * Answers a device request delivered earlier through onReqAppRunStatus.
     */
    @Override
    public boolean responseAppRunStatus(RunStatusResponse response) {
        return mGlobalCallback.prepared() && mApplicationLayer.responseAppRunStatus(response);
    }

    /**
     * Notices are dropped with no dialog while an ECG measurement runs, while GlobalCallback
     * reports busy, or while a data sync is in progress. In those cases false is returned and the
     * command is never sent.
     */
    @Override
    public boolean sendNotice(NoticeContent content) {
        if (mEcgBusy || mGlobalCallback.isBusy() || this.mSyncDataHelper.isSyncing()) {
            return false;
        }
        return mGlobalCallback.prepared() && mApplicationLayer.sendNotice(content);
    }

    /**
     * Readings arrive through onResLiveData and reach listeners as notifyOnResHeartRateLiveData.
     */
    @Override
    public boolean openHRLiveData() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.openHRLiveData();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * Listeners are told the stream closed before the close command is attempted, and they are
     * told even if the command is then refused. The other close*LiveData methods use the same
     * order.
     */
    @Override
    public boolean closeHRLiveData() {
        notifyOnCloseHRLiveData();
        return mGlobalCallback.prepared() && mApplicationLayer.closeHRLiveData();
    }

    @Override
    public boolean openOxygenLiveData() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.openOxygenLiveData();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean closeOxygenLiveData() {
        notifyOnCloseOxygenLiveData();
        return mGlobalCallback.prepared() && mApplicationLayer.closeOxygenLiveData();
    }

    @Override
    public boolean openBloodPressureLiveData() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.openBloodPressureLiveData();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean closeBloodPressureLiveData() {
        notifyOnCloseBloodPressureLiveData();
        return mGlobalCallback.prepared() && mApplicationLayer.closeBloodPressureLiveData();
    }

    @Override
    public boolean openRespiratoryRateLiveData() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.openRespiratoryRateLiveData();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean closeRespiratoryRateLiveData() {
        notifyOnCloseRespiratoryRateLiveData();
        return mGlobalCallback.prepared() && mApplicationLayer.closeRespiratoryRateLiveData();
    }

    /**
     * mEcgBusy is set only when the open command is accepted, so a refused open does not block
     * notices.
     */
    @Override
    public boolean openEcgLiveData() {
        if (isConnect()) {
            boolean result = mGlobalCallback.prepared() && mApplicationLayer.openEcgLiveData();
            if (result) {
                this.mEcgBusy = true;
            }
            return result;
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * A user-initiated close is reported to listeners with the ECG_CLOSE_ACTIVE code.
     */
    @Override
    public boolean closeEcgLiveData() {
        return closeEcgLiveData(SuperDeviceCallback.ECG_CLOSE_ACTIVE);
    }

    /**
     * Clears the busy flag first, then notifies with the given code; the override below also turns
     * off direct receive mode. Only after that is the close command sent, so local state resets
     * even when the command is refused.
     */
    boolean closeEcgLiveData(int code) {
        this.mEcgBusy = false;
        notifyOnCloseEcgLiveData(code);
        return mGlobalCallback.prepared() && mApplicationLayer.closeEcgLiveData();
    }

    @Override
    public boolean syncData() {
        return syncData(true);
    }

    /**
     * A live but unprepared link refuses the sync. When the link is down, the request still goes
     * to the helper, which decides for itself. The progress dialog appears only when the helper
     * accepts.
     */
    @Override
    public boolean syncData(boolean force) {
        if (isConnectSingle() && !mGlobalCallback.prepared()) {
            return false;
        }
        if (mSyncDataHelper.syncData(force)) {
            //准备同步数据
            showProgressDialog(R.string.prepare_sync);
            return true;
        }
        return false;
    }

    /**
     * Sent without any connection or preparation check.
     */
    @Override
    public boolean syncTime() {
        return mApplicationLayer.syncTime();
    }

    /**
     * Any refusal from the transport is reported to the user as "not connected"; the bind result
     * arrives later through onUserBind.
     */
    @Override
    public boolean userBind(int bindStamp) {
        if (!mApplicationLayer.userBind(bindStamp)) {
            showInfoDialog(R.string.device_not_connected);
            return false;
        }
        return true;
    }

    /**
     * Ungated by prepared(), since login is part of what GlobalCallback tracks. A refusal shows
     * the not-connected dialog.
     */
    @Override
    public boolean userLogin(int loginStamp) {
        if (!mApplicationLayer.userLogin(loginStamp)) {
            showInfoDialog(R.string.device_not_connected);
            return false;
        }
        return true;
    }

    /**
     * On acceptance a progress dialog is shown; a successful reply is delivered 500 ms late by
     * onUserUnBind.
     */
    @Override
    public boolean userUnBind() {
        if (isConnect()) {
            if (mGlobalCallback.prepared() && mApplicationLayer.userUnBind()) {
                showProgressDialog(R.string.unbinding);
                return true;
            }
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * Passed to the transport with no connection or preparation check.
     */
    @Override
    public boolean setUserInfo(User user) {
        return mApplicationLayer.setUserInfo(user);
    }

    @Override
    public boolean exitSleepMonitor() {
        return mApplicationLayer.exitSleepMonitor();
    }

    /**
     * The version arrives as onRepDeviceVersion, which logs it and posts
     * MSG_ON_REP_DEVICE_VERSION.
     */
    @Override
    public boolean requestDeviceVersion() {
        return mGlobalCallback.prepared() && mApplicationLayer.requestDeviceVersion();
    }

    @Override
    public boolean setPhoneOS() {
        return mApplicationLayer.setPhoneOS();
    }

    /**
     * The list arrives through onRepAlarmList and MSG_ON_REP_ALARM_LIST.
     */
    @Override
    public boolean requestAlarmList() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.requestAlarmList();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setAlarmList(List<Alarm> data) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setAlarmList(data);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * The outcome and the maximum packet length come back through onEnterOTA, with the length in
     * arg1.
     */
    @Override
    public boolean enterOTA() {
        return mGlobalCallback.prepared() && mApplicationLayer.enterOTA();
    }

    @Override
    public boolean setWearWay(boolean left) {
        return mApplicationLayer.setWearWay(left);
    }

    /**
     * Reads the first locale of the current configuration on API 24 and above, and the older
     * single locale field below that; force is passed through unchanged.
     */
    public boolean setLanguage(boolean force) {
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getContext().getResources().getConfiguration().getLocales().get(0) : getContext().getResources().getConfiguration().locale;
        return mApplicationLayer.setLanguage(locale, force);
    }

    /**
     * Starts the 10000 ms ECG-prepare timeout on GlobalCallback, then after 1000 ms posts the same
     * message a device "ECG running" report would (run true, arg1 0). The handler acts on it only
     * while GlobalCallback reports ECG preparation. new Handler() binds to the calling thread's
     * looper, so this must be called on a thread that has one.
     */
    @Override
    public void faceEcgTesting() {
        mGlobalCallback.startPrepareEcgLiveDataTimeOut(10000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMessage(WirstHandler.MSG_ON_ECG_STATUS_CHANGED, true, 0, -1);
            }
        }, 1000);
    }

    /**
     * Every close path, including the failure branches in the handler, also turns direct receive
     * mode off here.
     */
    @Override
    protected void notifyOnCloseEcgLiveData(int code) {
        super.notifyOnCloseEcgLiveData(code);
        this.mApplicationLayer.setDirectReceiveMode(false);
    }

    /**
     * -1 is a sentinel meaning "leave this field unset", so the field stays 0. A genuine -1
     * therefore arrives as 0; for example, battery status -1 would be read as 0. Boolean content
     * is autoboxed into obj and unboxed by the handler's cast. With no handler yet, the message is
     * dropped.
     */
    private void sendMessage(int what, Object content, int arg1, int arg2) {
        if (mWirstHandler != null) {
            android.os.Message msg = mWirstHandler.obtainMessage(what);
            if (arg1 != -1) {
                msg.arg1 = arg1;
            }
            if (arg2 != -1) {
                msg.arg2 = arg2;
            }
            if (content != null) {
                msg.obj = content;
            }
            msg.sendToTarget();
        }
    }

    /**
     * Same packing rules as sendMessage, but queued for delivery after delay milliseconds.
     */
    private void sendMessageDelay(int what, Object content, int arg1, int arg2, long delay) {
        if (mWirstHandler != null) {
            android.os.Message msg = mWirstHandler.obtainMessage(what);
            if (arg1 != -1) {
                msg.arg1 = arg1;
            }
            if (arg2 != -1) {
                msg.arg2 = arg2;
            }
            if (content != null) {
                msg.obj = content;
            }
            mWirstHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Each callback only wraps its data into a handler message, so listeners never run on the
     * transport's callback thread. The one exception is direct packets claimed by the sync helper.
     */
    ApplicationLayerCallback mApplicationLayerCallback = new ApplicationLayerCallback() {
        @Override
        public void onConnect() {
            sendMessage(WirstHandler.MSG_ON_CONNECT, null, -1, -1);
        }

        @Override
        public void onDisconnect(boolean other, boolean timeOut) {
            sendMessage(WirstHandler.MSG_ON_DISCONNECT, other, -1, -1);
        }

        @Override
        public void onConnectFailed() {
            sendMessage(WirstHandler.MSG_ON_CONNECT_FAILED, null, -1, -1);
        }

        @Override
        public void onNameReceive(String name) {
            sendMessage(WirstHandler.MSG_ON_NAME_RECEIVE, name, -1, -1);
        }

        @Override
        public void onCommandSend(boolean succeed, int command) {
            sendMessage(WirstHandler.MSG_ON_COMMAND_SEND, succeed, command, -1);
        }

        @Override
        public void onRepNoticeConfig(List<NoticeStatus> status) {
            sendMessage(WirstHandler.MSG_ON_REP_NOTICE_CONFIG, status, -1, -1);
        }

        // A zero reading means "not present", and each non-zero value becomes its own message. For
        // example, hr 72, oxygen 0, bph 120, bpl 80 and rr 0 send two messages: heart rate with
        // arg1 72, and blood pressure with arg1 120 and arg2 80.
        @Override
        public void onResLiveData(int hr, int oxygen, int bph, int bpl, int rr) {
            if (hr != 0) {
                sendMessage(WirstHandler.MSG_ON_RES_HEART_RATE_LIVE_DATA, null, hr, -1);
            }
            if (oxygen != 0) {
                sendMessage(WirstHandler.MSG_ON_RES_OXYGEN_LIVE_DATA, null, oxygen, -1);
            }
            if (bpl != 0 || bph != 0) {
                sendMessage(WirstHandler.MSG_ON_RES_BLOOD_PRESSURE_LIVE_DATA, null, bph, bpl);
            }
            if (rr != 0) {
                sendMessage(WirstHandler.MSG_ON_RES_RESPIRATORY_RATE_LIVE_DATA, null, rr, -1);
            }
        }

        // Null or empty packets are ignored. While the sync helper is in ECG direct receive, it
        // gets the packet synchronously on this callback thread; otherwise the packet is posted to
        // listeners.
        @Override
        public void onDirectDataReceive(byte[] packet) {
            if (packet != null && packet.length > 0) {
                if (mSyncDataHelper.isEcgEcgDirectReceive()) {
                    mSyncDataHelper.onDirectDataReceive(packet);
                } else {
                    sendMessage(WirstHandler.MSG_ON_DIRECT_DATA_RECEIVE, packet, -1, -1);
                }
            }
        }

        // run goes in obj and the device status in arg1; in the handler, status 0 with run false
        // maps to ECG_PREPARE_FAILED.
        @Override
        public void onEcgStatusChanged(boolean run, int status) {
            sendMessage(WirstHandler.MSG_ON_ECG_STATUS_CHANGED, run, status, -1);
        }

        @Override
        public void onUserBind(boolean succeed) {
            sendMessage(WirstHandler.MSG_ON_REP_USER_BIND, succeed, -1, -1);
        }

        @Override
        public void onUserLogin(boolean succeed) {
            sendMessage(WirstHandler.MSG_ON_REP_USER_LOGIN, succeed, -1, -1);
        }

        // A successful unbind reaches listeners 500 ms later; a failure is posted at once.
        @Override
        public void onUserUnBind(boolean succeed) {
            if(succeed) {
                sendMessageDelay(WirstHandler.MSG_ON_REP_UNBIND, true, -1, -1, 500L);
            }else{
                sendMessage(WirstHandler.MSG_ON_REP_UNBIND, false, -1, -1);
            }
        }

        @Override
        public void onRepAlarmList(List<Alarm> list) {
            sendMessage(WirstHandler.MSG_ON_REP_ALARM_LIST, list, -1, -1);
        }

        @Override
        public void onEnterOTA(boolean succeed, int maxPacketLen) {
            sendMessage(WirstHandler.MSG_ON_ENTER_OTA, succeed, maxPacketLen, -1);
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion version) {
            Log.e(TAG, version.toString());
            sendMessage(WirstHandler.MSG_ON_REP_DEVICE_VERSION, version, -1, -1);
        }

        // A null config is still posted; the handler skips the sync-helper update for it but still
        // notifies listeners.
        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            if (config != null) {
                if (config.getDeviceVersion() != null) {
                    Log.e(TAG, config.getDeviceVersion().toString());
                }
            }
            sendMessage(WirstHandler.MSG_ON_REP_ALL_CONFIG, config, -1, -1);
        }

        // Power goes in arg1 and status in arg2, so either one equal to -1 would arrive as 0.
        @Override
        public void onRepBattery(int power, int status) {
            sendMessage(WirstHandler.MSG_ON_REP_BATTERY, null, power, status);
        }

        @Override
        public void onCameraTakePhoto() {
            sendMessage(WirstHandler.MSG_ON_CAMERA_TAKE_PHOTO, null, -1, -1);
        }

        @Override
        public void onFindPhone() {
            sendMessage(WirstHandler.MSG_ON_FIND_PHONE, null, -1, -1);
        }

        @Override
        public void onHungUpPhone() {
            sendMessage(WirstHandler.MSG_ON_HUNG_UP_PHONE, null, -1, -1);
        }

        @Override
        public void onRepRestartWristband() {
            sendMessage(WirstHandler.MSG_ON_REP_RESTART_WRISTBAND, null, -1, -1);
        }

        @Override
        public void onRepDeviceRunMode(RunModeResponse response) {
            sendMessage(WirstHandler.MSG_ON_REP_DEVICE_RUN_MODE, response, -1, -1);
        }

        @Override
        public void onRepDeviceRunData(RunItemData data) {
            sendMessage(WirstHandler.MSG_ON_REP_DEVICE_RUN_DATA, data, -1, -1);
        }

        @Override
        public void onRepDeviceRunStatus(RunStatusResponse response) {
            sendMessage(WirstHandler.MSG_ON_REP_DEVICE_RUN_STATUS, response, -1, -1);
        }

        @Override
        public void onReqAppRunStatus(RunStatusRequest request) {
            sendMessage(WirstHandler.MSG_ON_REQ_APP_RUN_STATUS, request, -1, -1);
        }
    };
    /**
     * Sync progress is also moved to the main thread; timeOut travels as arg1 1 or 0 and is
     * decoded with arg1 == 1.
     */
    SyncDataHelper.SyncCallback mSyncCallback = new SyncDataHelper.SyncCallback() {
        @Override
        public void onSyncDataStart(int dataType) {
            //准备完成，开始同步
            sendMessage(WirstHandler.MSG_ON_SYNC_DATA_START, null, dataType, -1);
        }

        @Override
        public void onSyncDataEnd(boolean succeed, boolean timeOut) {
            sendMessage(WirstHandler.MSG_ON_SYNC_DATA_END, succeed, timeOut ? 1 : 0, -1);
        }

        @Override
        public void onSyncDataCount(int count) {
            sendMessage(WirstHandler.MSG_ON_SYNC_DATA_COUNT, null, count, -1);
        }
    };

    /**
     * Static, with a weak reference to the manager, so queued messages do not keep the manager
     * alive. Once the manager is collected, remaining messages are dropped.
     */
    private static class WirstHandler extends Handler {
        private static final int MSG_ON_CONNECT = 0;
        private static final int MSG_ON_DISCONNECT = 1;
        private static final int MSG_ON_CONNECT_FAILED = 2;
        private static final int MSG_ON_COMMAND_SEND = 3;
        private static final int MSG_ON_NAME_RECEIVE = 4;
        private static final int MSG_ON_REP_NOTICE_CONFIG = 5;
        private static final int MSG_ON_SYNC_DATA_START = 7;
        private static final int MSG_ON_SYNC_DATA_COUNT = 8;
        private static final int MSG_ON_SYNC_DATA_END = 9;
        private static final int MSG_ON_REP_USER_BIND = 10;
        private static final int MSG_ON_REP_USER_LOGIN = 11;
        private static final int MSG_ON_REP_UNBIND = 12;
        private static final int MSG_ON_REP_ALARM_LIST = 13;
        private static final int MSG_ON_ENTER_OTA = 14;
        private static final int MSG_ON_REP_DEVICE_VERSION = 15;
        private static final int MSG_ON_RES_HEART_RATE_LIVE_DATA = 16;
        private static final int MSG_ON_RES_OXYGEN_LIVE_DATA = 17;
        private static final int MSG_ON_RES_BLOOD_PRESSURE_LIVE_DATA = 18;
        private static final int MSG_ON_RES_RESPIRATORY_RATE_LIVE_DATA = 19;
        private static final int MSG_ON_REP_ALL_CONFIG = 20;
        private static final int MSG_ON_REP_BATTERY = 21;
        private static final int MSG_ON_CAMERA_TAKE_PHOTO = 22;
        private static final int MSG_ON_FIND_PHONE = 23;
        private static final int MSG_ON_HUNG_UP_PHONE = 24;
        private static final int MSG_ON_ECG_STATUS_CHANGED = 25;
        private static final int MSG_ON_DIRECT_DATA_RECEIVE = 26;
        private static final int MSG_ON_REP_DEVICE_RUN_MODE = 27;
        private static final int MSG_ON_REP_DEVICE_RUN_DATA = 28;
        private static final int MSG_ON_REP_DEVICE_RUN_STATUS = 29;
        private static final int MSG_ON_REQ_APP_RUN_STATUS = 30;
        private static final int MSG_ON_REP_RESTART_WRISTBAND = 31;

        private WeakReference<WirstManager> reference;

        public WirstHandler(Looper looper, WirstManager manager) {
            super(looper);
            reference = new WeakReference<>(manager);
        }

        /**
         * Runs on the main looper; each case unpacks the fields filled by sendMessage and calls
         * the matching superclass notifier.
         */
        @Override
        public void handleMessage(Message msg) {
            WirstManager manager = reference.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                // Connect and disconnect both clear mEcgBusy, so a measurement cut off by the link
                // does not keep blocking sendNotice.
                case MSG_ON_CONNECT:
                    manager.mEcgBusy = false;
                    manager.notifyOnConnect();
                    break;
                case MSG_ON_DISCONNECT:
                    manager.mEcgBusy = false;
                    // The Boolean from onDisconnect is unboxed here; obj must not be null for this
                    // cast.
                    manager.notifyOnDisconnect((boolean) msg.obj);
                    break;
                case MSG_ON_CONNECT_FAILED:
                    manager.notifyOnConnectFailed();
                    break;
                case MSG_ON_COMMAND_SEND:
                    manager.notifyOnCommandSend((boolean) msg.obj, msg.arg1);
                    break;
                case MSG_ON_NAME_RECEIVE:
                    manager.notifyOnNameReceive((String) msg.obj);
                    break;
                case MSG_ON_REP_NOTICE_CONFIG:
                    manager.notifyOnRepNoticeConfig((List<NoticeStatus>) msg.obj);
                    break;
                case MSG_ON_SYNC_DATA_START:
                    manager.notifyOnSyncDataStart(msg.arg1);
                    break;
                case MSG_ON_SYNC_DATA_COUNT:
                    manager.notifyOnSyncDataCount(msg.arg1);
                    break;
                case MSG_ON_SYNC_DATA_END:
                    // Decodes the timeout flag packed as 1 or 0 by onSyncDataEnd.
                    manager.notifyOnSyncDataEnd((boolean) msg.obj, msg.arg1 == 1);
                    break;
                case MSG_ON_REP_USER_BIND:
                    manager.notifyOnUserBind((boolean) msg.obj);
                    break;
                case MSG_ON_REP_USER_LOGIN:
                    manager.notifyOnUserLogin((boolean) msg.obj);
                    break;
                case MSG_ON_REP_UNBIND:
                    manager.notifyOnUserUnBind((boolean) msg.obj);
                    break;
                case MSG_ON_REP_ALARM_LIST:
                    manager.notifyOnRepAlarmList((List<Alarm>) msg.obj);
                    break;
                case MSG_ON_ENTER_OTA:
                    manager.notifyOnEnterOTA((boolean) msg.obj, msg.arg1);
                    break;
                case MSG_ON_REP_DEVICE_VERSION:
                    manager.notifyOnRepDeviceVersion((DeviceVersion) msg.obj);
                    break;
                case MSG_ON_RES_HEART_RATE_LIVE_DATA:
                    manager.notifyOnResHeartRateLiveData(msg.arg1);
                    break;
                case MSG_ON_RES_OXYGEN_LIVE_DATA:
                    manager.notifyOnResOxygenLiveData(msg.arg1);
                    break;
                case MSG_ON_RES_BLOOD_PRESSURE_LIVE_DATA:
                    manager.notifyOnResBloodPressureLiveData(msg.arg1, msg.arg2);
                    break;
                case MSG_ON_RES_RESPIRATORY_RATE_LIVE_DATA:
                    manager.notifyOnResRespiratoryRateLiveData(msg.arg1);
                    break;
                // The sync helper's data types are set from the device version before listeners
                // run, so a listener that reacts to this reply already sees the helper updated.
                case MSG_ON_REP_ALL_CONFIG:
                    DeviceAllConfig config = (DeviceAllConfig) msg.obj;
                    if (config != null) {
                        manager.mSyncDataHelper.setDataTypes(config.getDeviceVersion());
                    }
                    manager.notifyOnRepAllConfig(config);
                    break;
                case MSG_ON_REP_BATTERY:
                    manager.notifyOnRepBattery(msg.arg1, msg.arg2);
                    break;
                case MSG_ON_CAMERA_TAKE_PHOTO:
                    // Relays the watch's shutter press as an app-wide broadcast for the camera
                    // screen.
                    manager.getContext().sendBroadcast(new Intent("cn.lorrovel.camera.take_photo"));
                    break;
                case MSG_ON_FIND_PHONE:
                    // Opens the find-phone screen, then acknowledges the request back to the
                    // watch.
                    FindPhoneActivity.startup(manager.mContext);
                    manager.mApplicationLayer.repFindPhone();
                    break;
                case MSG_ON_HUNG_UP_PHONE:
                    SmsPhoneReceiver.endCall();
                    break;
                // Ignored unless GlobalCallback is preparing ECG. If run is true, direct receive
                // is enabled before listeners hear of the start. If run is false, the busy flag is
                // cleared and the close is reported: status 0 gives ECG_PREPARE_FAILED and any
                // other status gives ECG_STARTUP_FAILED.
                case MSG_ON_ECG_STATUS_CHANGED:
                    boolean run = (boolean) msg.obj;
                    if (manager.mGlobalCallback.isPrepareingEcg()) {
                        if (run) {
                            manager.mApplicationLayer.setDirectReceiveMode(true);
                            manager.notifyOnStartEcgLiveData();
                        } else {
                            manager.mEcgBusy = false;
                            if (msg.arg1 == 0) {
                                manager.notifyOnCloseEcgLiveData(SuperDeviceCallback.ECG_PREPARE_FAILED);
                            } else {
                                manager.notifyOnCloseEcgLiveData(SuperDeviceCallback.ECG_STARTUP_FAILED);
                            }
                        }
                    }
                    break;
                // Reached only for packets the sync helper did not claim in onDirectDataReceive.
                case MSG_ON_DIRECT_DATA_RECEIVE:
                    manager.notifyOnDirectDataReceive((byte[]) msg.obj);
                    break;
                case MSG_ON_REP_DEVICE_RUN_MODE:
                    manager.notifyOnRepDeviceRunMode((RunModeResponse) msg.obj);
                    break;
                case MSG_ON_REP_DEVICE_RUN_DATA:
                    manager.notifyOnRepDeviceRunData((RunItemData) msg.obj);
                    break;
                case MSG_ON_REP_DEVICE_RUN_STATUS:
                    manager.notifyOnRepDeviceRunStatus((RunStatusResponse) msg.obj);
                    break;
                case MSG_ON_REQ_APP_RUN_STATUS:
                    manager.notifyOnReqAppRunStatus((RunStatusRequest) msg.obj);
                    break;
                // The device's acknowledgement of the restart started by restartWristband.
                case MSG_ON_REP_RESTART_WRISTBAND:
                    manager.notifyOnRepRestartWristband();
                    break;
            }
        }
    }
}

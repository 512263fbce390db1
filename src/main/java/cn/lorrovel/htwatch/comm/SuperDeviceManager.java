/*
 * Base class for band managers: it holds the app context and a registry of SuperDeviceCallback
 * listeners. A subclass that talks to the device calls the protected notify methods to fan each
 * event out to those listeners. Each notify method loops over the listeners in registration order
 * and calls the matching callback synchronously on the caller's thread. Because the list is a
 * CopyOnWriteArrayList, a listener may register or unregister during a dispatch without breaking
 * the loop. Connection, lifecycle hooks and dialogs are left abstract for the subclass.
 */
package cn.lorrovel.htwatch.comm;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.VisibleForTesting;

import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunItemData;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunModeResponse;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusRequest;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusResponse;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 手环管理基类
 */

public abstract class SuperDeviceManager implements SuperDeviceAction {

    /**
     * App，只能使用getActivity 或者 getApplicationContext。
     * 注意Activity禁止持有，引起内存泄漏
     */
    protected Context mContext;
    /**
     * 避免遍历时修改导致的异常
     */
    protected List<SuperDeviceCallback> mCallbacks;

    /**
     * The context is stored exactly as passed, without being converted, so the caller decides
     * which context is held. The listener list starts empty.
     */
    public SuperDeviceManager(Context context) {
        this.mContext = context;
        this.mCallbacks = new CopyOnWriteArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The contains check, which compares with equals, keeps one entry per listener. Registering
     * the same listener twice still gives one call per event, because the second call does
     * nothing.
     */
    public void registerCallback(SuperDeviceCallback callback) {
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    /**
     * Unregistering a listener that was never added does nothing. A listener removed during a
     * dispatch still gets the current event, because the running loop iterates the snapshot taken
     * when it began.
     */
    public void unregisterCallback(SuperDeviceCallback callback) {
        if (mCallbacks.contains(callback)) mCallbacks.remove(callback);
    }

    /**
     * Every notify loop iterates a snapshot, so a listener added mid-loop misses the current
     * event. If a listener throws, the loop stops at that point: later listeners are not called,
     * and the exception propagates to the subclass that called notify.
     */
    protected final void notifyOnConnect() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onConnect();
    }

    protected final void notifyOnDisconnect(boolean active) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onDisconnect(active);
    }

    protected final void notifyOnConnectFailed() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onConnectFailed();
    }

    protected final void notifyOnNameReceive(String name) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onNameReceive(name);
    }

    protected final void notifyOnCommandSend(boolean success, int type) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCommandSend(success, type);
    }

    /**
     * The same list object is handed to each listener in turn. A listener that modifies it changes
     * what the later listeners receive.
     */
    protected final void notifyOnRepNoticeConfig(List<NoticeStatus> list) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepNoticeConfig(list);
    }

    /**
     * 实时心率数据反馈
     *
     * @param heart 心率值
     */
    protected final void notifyOnResHeartRateLiveData(int heart) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onResHeartRateLiveData(heart);
    }

    /**
     * 实时血氧数据反馈
     *
     * @param oxygen 血氧值
     */
    protected final void notifyOnResOxygenLiveData(int oxygen) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onResOxygenLiveData(oxygen);
    }

    /**
     * 实时血压数据反馈
     */
    protected final void notifyOnResBloodPressureLiveData(int h, int l) {
        // h and l are forwarded, in that order, as the high and low arguments of
        // onResBloodPressureLiveData.
        for (SuperDeviceCallback callback : mCallbacks) callback.onResBloodPressureLiveData(h, l);
    }

    /**
     * 实时呼吸率数据反馈
     */
    protected final void notifyOnResRespiratoryRateLiveData(int r) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onResRespiratoryRateLiveData(r);
    }

    protected final void notifyOnCloseHRLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseHRLiveData();
    }

    protected final void notifyOnCloseOxygenLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseOxygenLiveData();
    }

    protected final void notifyOnCloseBloodPressureLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseBloodPressureLiveData();
    }

    protected final void notifyOnCloseRespiratoryRateLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseRespiratoryRateLiveData();
    }

    /**
     * Unlike the other notify methods, the dispatchers for ECG start, ECG close, direct data and
     * restart are not final. A subclass may override them and change or skip the fan-out.
     */
    protected void notifyOnStartEcgLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onStartEcgLiveData();
    }

    /**
     * reason is meant to be one of the ECG_CLOSE_* or ECG_PREPARE/STARTUP codes. The annotation is
     * checked only by lint, so any other int is passed on unchanged.
     */
    protected void notifyOnCloseEcgLiveData(@SuperDeviceCallback.EcgCloseReason int reason) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseEcgLiveData(reason);
    }

    /**
     * Every listener receives the same array instance. A listener that writes into it changes the
     * bytes that later listeners see.
     */
    protected void notifyOnDirectDataReceive(byte[] data) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onDirectDataReceive(data);
    }

    protected void notifyOnRepRestartWristband() {
        for (SuperDeviceCallback callback : mCallbacks) {
            callback.onRepRestartWristband();
        }
    }

    /**
     * 开始同步数据
     *
     * @param packetCount 数据包总数
     */
    protected final void notifyOnSyncDataStart(int packetCount) {
        // packetCount is forwarded unchanged. This class keeps no sync state, so start, progress
        // and end reach listeners only in the order the subclass calls them.
        for (SuperDeviceCallback callback : mCallbacks) callback.onSyncDataStart(packetCount);
    }

    /**
     * 同步数据进度
     *
     * @param count 进度值
     */
    protected final void notifyOnSyncDataCount(int count) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onSyncDataCount(count);
    }

    /**
     * 同步完毕
     *
     * @param success 是否成功
     * @param hasEcg  是否有ECG数据
     */
    protected final void notifyOnSyncDataEnd(boolean success, boolean hasEcg) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onSyncDataEnd(success, hasEcg);
    }

    /**
     * 设备回应当前配置
     *
     * @param deviceAllConfig 设备配置
     */
    protected final void notifyOnRepAllConfig(DeviceAllConfig deviceAllConfig) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepAllConfig(deviceAllConfig);
    }

    /**
     * 手环反馈剩余电量等其他信息
     *
     * @param num    电量
     * @param status 充电状态
     */
    protected final void notifyOnRepBattery(int num, int status) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepBattery(num, status);
    }

    /**
     * 用户绑定
     */
    protected final void notifyOnUserBind(boolean success) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onUserBind(success);
    }

    /**
     * 用户登录
     */
    protected final void notifyOnUserLogin(boolean success) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onUserLogin(success);
    }

    /**
     * 用户解绑
     */
    protected final void notifyOnUserUnBind(boolean success) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onUserUnBind(success);
    }

    /**
     * 手环返回同步的提醒列表
     */
    protected final void notifyOnRepAlarmList(List<Alarm> list) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepAlarmList(list);
    }

    protected final void notifyOnRepDeviceVersion(DeviceVersion deviceVersion) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepDeviceVersion(deviceVersion);
    }

    /**
     * 是否进入OTA升级
     */
    protected final void notifyOnEnterOTA(boolean success, int result) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onEnterOTA(success, result);
    }

    /**
     * 获取工作模式反馈
     */
    protected final void notifyOnRepDeviceRunMode(RunModeResponse response) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepDeviceRunMode(response);
    }

    /**
     * 获取设备运行数据
     */
    protected final void notifyOnRepDeviceRunData(RunItemData data) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepDeviceRunData(data);
    }

    /**
     * 设备返回当前状态给App
     */
    protected final void notifyOnRepDeviceRunStatus(RunStatusResponse response) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepDeviceRunStatus(response);
    }

    /**
     * 设备请求APP进入某种模式
     */
    protected final void notifyOnReqAppRunStatus(RunStatusRequest request) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onReqAppRunStatus(request);
    }

    /**
     * The subclass supplies connection control: close, plus connect given either a BluetoothDevice
     * or an address string.
     */
    public abstract void close();

    public abstract void connect(BluetoothDevice device);

    public abstract void connect(String address);

    @VisibleForTesting
    public abstract void faceEcgTesting();

    public abstract boolean isConnect();

    /**
     * The four lifecycle hooks are handed Activity objects. Per the rule on mContext, an
     * implementation should use them during the call rather than keep them.
     */
    public abstract void onLifeCycleActivityCreated(Activity activity);

    public abstract void onLifeCycleActivityDestroyed(Activity activity);

    public abstract void onLifeCycleAppStarted(Activity activity);

    public abstract void onLifeCycleAppStopped(Activity activity);

    public abstract void showInfoDialog(int type);
}

/*
 * Defines the band-to-phone event interface: every callback is an empty method, so a listener
 * subclasses it and overrides only the events it needs, and it ignores the rest. The events cover
 * connection changes, device info, data sync (a start carrying the packet total, progress counts,
 * and an end carrying success and whether ECG data came), live vital-sign streams with their own
 * close events, and replies to commands. The int constants are the codes that onCommandSend
 * reports as its type and that onCloseEcgLiveData reports as its reason. The source-retained
 * @IntDef annotations let lint check those ints at compile time only.
 */
package cn.lorrovel.htwatch.comm;

import android.support.annotation.IntDef;

import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunItemData;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunModeResponse;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusRequest;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusResponse;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 手环-手机交互回调
 */

public abstract class SuperDeviceCallback {

    //--设备连接变化回调
    /**
     * 连接
     */
    public void onConnect() {
    }

    /**
     * 连接失败
     */
    public void onConnectFailed() {

    }

    /**
     * 断开连接
     * 主动与被动都会调用此方法
     * @param active 是否为主动断开连接 true 是，false 否
     */
    public void onDisconnect(boolean active) {

    }

    //-- 设备信息

    /**
     * 获取设备当前工作模式
     *
     */
    public void onRepDeviceRunMode(RunModeResponse response) {

    }

    /**
     * 获取设备当前运行数据
     *
     */
    public void onRepDeviceRunData(RunItemData data) {

    }

    /**
     * 返回设备当前内部广播名称
     *
     */
    public void onNameReceive(String name) {

    }

    //--设备数据回调

    /**
     * 开始同步数据
     *
     * @param packetCount 数据包总数
     */
    public void onSyncDataStart(int packetCount) {
    }

    /**
     * 同步数据进度
     *
     * @param progress 进度值
     */
    public void onSyncDataCount(int progress) {
    }

    /**
     * 同步完毕
     *
     * @param success true 成功,false 失败
     * @param hasEcg  是否有ECG数据
     */
    public void onSyncDataEnd(boolean success, boolean hasEcg) {
    }

    /**
     * 手环反馈剩余电量等其他信息
     *
     * @param batteryPower 电量
     * @param status       充电状态
     */
    public void onRepBattery(int batteryPower, int status) {
    }

    //--直接数据响应回调

    /**
     * 开始接收Ecg数据
     */
    public void onStartEcgLiveData() {
    }

    /**
     * 关闭接收Ecg数据
     */
    public void onCloseEcgLiveData(@EcgCloseReason int reason) {
    }

    //--设备响应回调

    /**
     * 响应全部配置信息
     *
     * @param deviceAllConfig 配置信息
     */
    public void onRepAllConfig(DeviceAllConfig deviceAllConfig) {

    }

    /**
     * 反馈通知配置
     */
    public void onRepNoticeConfig(List<NoticeStatus> list) {
    }

    /**
     * 直接数据，不经过同步
     * 响应最新心率值
     */
    public void onResHeartRateLiveData(int heart) {
    }

    /**
     * 直接数据，不经过同步
     * 响应最新血氧值
     */
    public void onResOxygenLiveData(int oxygen) {
    }

    /**
     * 直接数据，不经过同步
     * 响应最新血压值
     */
    public void onResBloodPressureLiveData(int high, int low) {
    }

    /**
     * 直接数据，不经过同步
     * 响应最新呼吸率值
     */
    public void onResRespiratoryRateLiveData(int rate) {
    }

    /**
     * 停止接收心率数据
     */
    public void onCloseHRLiveData() {
    }

    /**
     * 停止接收血氧数据
     */
    public void onCloseOxygenLiveData() {
    }

    /**
     * 停止接收血压数据
     */
    public void onCloseBloodPressureLiveData() {
    }

    /**
     * 停止接收呼吸率数据
     */
    public void onCloseRespiratoryRateLiveData() {
    }

    /**
     * 接收到直接数据
     */
    public void onDirectDataReceive(byte[] data) {

    }

    /**
     * 设备重启响应
     */
    public void onRepRestartWristband() {

    }

    /**
     * 发送成功与失败的回调
     *
     * @param success true 成功,false 失败
     * @param type    命令类型
     */
    public void onCommandSend(boolean success, int type) {

    }

    /**
     * 绑定确认
     */
    public void onUserBind(boolean success) {
    }

    /**
     * 登录确认
     */
    public void onUserLogin(boolean success) {
    }

    /**
     * 解绑确认
     */
    public void onUserUnBind(boolean success) {
    }

    /**
     * 提醒列表反馈
     */
    public void onRepAlarmList(List<Alarm> list) {
    }

    /**
     * 获取到当前设备版本
     */
    public void onRepDeviceVersion(DeviceVersion deviceVersion) {
    }

    /**
     * 是否进入OTA升级
     *
     * @param success 响应是否成功
     * @param result  响应结果
     */
    public void onEnterOTA(boolean success, int result) {
    }


    //--命令发送
    public static final int TYPE_NONE = 0;//没有待回调动作
    /**
     * These are the codes passed as the type of onCommandSend, and TYPE_NONE (0) means no action
     * is waiting for a callback. The numbers are not declared in numeric order, with 25 here and
     * 26 further down, so check the whole list before picking a new value. Every value in this
     * block is distinct, and a listener can tell commands apart only by this int. A new code must
     * also be added to CommandType, or lint rejects it where the annotation is used.
     */
    public static final int TYPE_OPEN_ECG_LIVE_DATA = 25;//心电直接数据

    /**
     * These four stream-opening codes pair by name with the live-value callbacks
     * onResHeartRateLiveData, onResOxygenLiveData, onResBloodPressureLiveData and
     * onResRespiratoryRateLiveData, and with their matching onClose callbacks.
     */
    public static final int TYPE_OPEN_HR_LIVE_DATA = 1;//开启心率直接数据
    public static final int TYPE_OPEN_OXYGEN_LIVE_DATA = 14;//开启血氧直接数据
    public static final int TYPE_OPEN_BLOOD_PRESSURE_LIVE_DATA = 15;//开启血压直接数据
    public static final int TYPE_OPEN_RESPIRATORY_RATE_LIVE_DATA = 16;//开启呼吸率直接数据

    /**
     * At 100 this code sits far outside the 0 to 33 range the others use. It still has to be
     * listed in CommandType for lint to accept it, and it is.
     */
    public static final int TYPE_OPEN_UV = 100;//开启紫外线直接数据

    /**
     * The bind, login and unbind outcomes also arrive as booleans through onUserBind, onUserLogin
     * and onUserUnBind. These codes only tag the send result in onCommandSend.
     */
    public static final int TYPE_USER_BIND = 2;//用户绑定
    public static final int TYPE_USER_LOGIN = 3;//用户登录
    public static final int TYPE_USER_UNBIND = 4;//用户解绑

    public static final int TYPE_REQ_ALARM_LIST = 5;//请求提醒列表
    public static final int TYPE_SER_ALARM_LIST = 6;//服务提醒列表
    public static final int TYPE_REQ_DEVICE_VERSION = 10;//请求当前设备版本

    public static final int TYPE_ENTER_OTA = 7;//进入OTA升级

    public static final int TYPE_REQ_NOTICE_CONFIG = 8;//请求通知配置
    public static final int TYPE_SET_USER_INFO = 9;//设置用户信息
    public static final int TYPE_SYNC_TIME = 11;//同步时间
    public static final int TYPE_SET_WEAR_WAY = 12;//设置佩戴方式

    /**
     * A full config request is answered through onRepAllConfig with a DeviceAllConfig. The SET
     * codes that follow have no reply callback of their own in this class, so their only feedback
     * here is onCommandSend.
     */
    public static final int TYPE_REQ_ALL_CONFIG = 13;//请求全部配置
    public static final int TYPE_SET_SHOW_CONFIG = 17;//设置界面显示
    public static final int TYPE_SET_FUNCTION_CONFIG = 18;//设置功能

    public static final int TYPE_SET_HEALTHY_CONFIG = 19;//设置健康监测
    public static final int TYPE_SET_SEDENTARY_CONFIG = 20;//设置久坐提醒
    public static final int TYPE_SET_DRINK_WATER_CONFIG = 21;//设置喝水提醒
    public static final int TYPE_SET_DEFAULT_BLOOD_PRESSURE = 22;// 设置血压默认值
    public static final int TYPE_EXIT_SLEEP_MONITOR = 23;// 退出睡眠监测

    public static final int TYPE_SET_NOTICE_CONFIG = 24;// 设置通知配置
    public static final int TYPE_SET_LANGUAGE = 26;// 设置系统语言
    public static final int TYPE_SET_DRINK_WATER_NEW_CONFIG = 27;// 设置喝水提醒新版
    public static final int TYPE_SET_TURN_WRIST_CONFIG = 28;// 设置翻腕配置


    /**
     * The run-mode and run-data requests pair by name with onRepDeviceRunMode and
     * onRepDeviceRunData.
     */
    public static final int TYPE_REQUEST_DEVICE_RUN_MODE = 29; //  获取设备当前工作模式

    public static final int TYPE_REQUEST_DEVICE_RUN_DATA = 30; //  获取设备运动数据

    /**
     * Codes 31 and 32 both belong to the run-status exchange, whose incoming messages reach
     * onRepDeviceRunStatus and onReqAppRunStatus. The two codes are told apart by which side
     * started the exchange.
     */
    public static final int TYPE_REQ_DEVICE_RUN_STATUS = 31;// 请求设备启动某种模式---设备主动请求

    public static final int TYPE_REP_APP_RUN_STATUS = 32;// 请求设备启动某种模式---应答结果--App主动请求

    /**
     * The reply to a restart arrives through onRepRestartWristband, which takes no arguments.
     */
    public static final int TYPE_REQ_RESTART_WRISTBAND = 33;//重启设备


    /**
     * 设备命令类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            TYPE_NONE,
            TYPE_USER_BIND,
            TYPE_USER_LOGIN,
            TYPE_USER_UNBIND,
            TYPE_REQ_ALARM_LIST,
            TYPE_SER_ALARM_LIST,
            TYPE_ENTER_OTA,
            TYPE_REQ_NOTICE_CONFIG,
            TYPE_SET_USER_INFO,
            TYPE_REQ_DEVICE_VERSION,
            TYPE_SYNC_TIME,
            TYPE_SET_WEAR_WAY,
            TYPE_REQ_ALL_CONFIG,
            TYPE_OPEN_HR_LIVE_DATA,
            TYPE_OPEN_OXYGEN_LIVE_DATA,
            TYPE_OPEN_BLOOD_PRESSURE_LIVE_DATA,
            TYPE_OPEN_RESPIRATORY_RATE_LIVE_DATA,
            TYPE_SET_SHOW_CONFIG,
            TYPE_SET_FUNCTION_CONFIG,
            TYPE_SET_HEALTHY_CONFIG,
            TYPE_SET_SEDENTARY_CONFIG,
            TYPE_SET_DRINK_WATER_CONFIG,
            TYPE_SET_DEFAULT_BLOOD_PRESSURE,
            TYPE_EXIT_SLEEP_MONITOR,
            TYPE_SET_NOTICE_CONFIG,
            TYPE_OPEN_UV,
            TYPE_SET_LANGUAGE,
            TYPE_SET_DRINK_WATER_NEW_CONFIG,
            TYPE_SET_TURN_WRIST_CONFIG,
            TYPE_REQUEST_DEVICE_RUN_DATA,
            TYPE_REQUEST_DEVICE_RUN_MODE,
            TYPE_OPEN_ECG_LIVE_DATA,
            TYPE_REQ_DEVICE_RUN_STATUS,
            TYPE_REP_APP_RUN_STATUS,
            TYPE_REQ_RESTART_WRISTBAND
    })
    public @interface CommandType {
    }


    //--ECG关闭原因
    /**
     * 主动关闭ECG
     */
    public static final int ECG_CLOSE_ACTIVE = 0;

    /**
     * 被动关闭ECG
     */
    public static final int ECG_CLOSE_PASSIVE = 1;

    /**
     * ecg 开启时准备阶段超时
     */
    public static final int ECG_PREPARE_TIME_OUT = 2;

    /**
     * ecg 开启时准备阶段失败
     */
    public static final int ECG_PREPARE_FAILED = 3;

    /**
     * ecg 启动失败
     */
    public static final int ECG_STARTUP_FAILED = 4;

    /**
     * ECG关闭原因
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            ECG_CLOSE_ACTIVE,
            ECG_CLOSE_PASSIVE,
            ECG_PREPARE_TIME_OUT,
            ECG_PREPARE_FAILED,
            ECG_STARTUP_FAILED
    })
    public @interface EcgCloseReason {
    }

    //---发送同步状态
    public static final int SYNC_STARTED = 0;//已开始
    /**
     * Code 0 means the sync started, and 1 to 3 are outcomes in which it did not. The two
     * ECG-related codes are kept separate from the catch-all 3.
     */
    public static final int SYNC_FAILED_ECG_CHECKING = 1;//有其他的ECG任务正在进行
    public static final int SYNC_FAILED_ECG_SAVING = 2;
    public static final int SYNC_FAILED_OTHERS = 3;//其他

    /**
     * With SOURCE retention the annotation is discarded after compiling. An int parameter marked
     * with it accepts any value at runtime, and nothing checks the range there.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            SYNC_STARTED,
            SYNC_FAILED_ECG_CHECKING,
            SYNC_FAILED_ECG_SAVING,
            SYNC_FAILED_OTHERS
    })
    public @interface SyncResult {
    }

    //--app 请求设备运行状态---设备主动请求

    /**
     * 设备返回当前状态给App
     */
    public void onRepDeviceRunStatus(RunStatusResponse response) {

    }


    //--设备请求APP运行状态

    /**
     * 设备请求App运行状态
     *
     * @param request : 设备请求App的哪种模式
     */
    public void onReqAppRunStatus(RunStatusRequest request) {

    }

    //--app 请求设备运行状态---设备主动请求
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            RUN_STATUS_STOP, RUN_STATUS_START, RUN_STATUS_PAUSE, RUN_STATUS_RESUME
    })
    public @interface RunStatus {
    }

    /**
     * The RunStatus annotation above lists these constants before they are declared. That is legal
     * because annotation values only need compile-time constants, wherever they appear in the
     * class. The values run 0 to 3 in the order stop, start, pause, resume.
     */
    public static final int RUN_STATUS_STOP = 0;// 停止运行某种模式
    public static final int RUN_STATUS_START = 1;//  开始运行某种模式
    public static final int RUN_STATUS_PAUSE = 2; // 暂停运行某种模式
    public static final int RUN_STATUS_RESUME = 3; // 恢复运行某种模式


}

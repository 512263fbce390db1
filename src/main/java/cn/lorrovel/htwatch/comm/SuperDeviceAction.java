/*
 * Declares the commands the app can issue to the watch. These cover data and time sync, battery,
 * version and config queries, and setters for alarms, notices, display, wear hand, sedentary,
 * wrist lighting, heart-rate care, drinking water and functions. They also cover user bind, unbind
 * and login, OTA entry, user profile and default blood pressure, paired live-data switches,
 * weather, and the run-mode exchange. Every method except waitSyncData returns a boolean, whose
 * meaning is left to each implementation.
 */
package cn.lorrovel.htwatch.comm;

import cn.lorrovel.htwatch.ancs.NoticeContent;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusRequest;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusResponse;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterNewConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.config.HealthyConfig;
import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.comm.impl.config.TurnWristLightingConfig;

import java.util.List;

/**
 * None of the methods declare checked exceptions. Config objects, the alarm and notice lists, and
 * the User are passed in as given, with no null rule stated here.
 */
public interface SuperDeviceAction {
    //同步数据
    boolean syncData();
    //同步数据
    boolean syncData(boolean onlySleepDetail);
    //等待同步数据
    void waitSyncData(long timeout);
    //同步时间
    boolean syncTime();

    //请求电量
    boolean requestBattery();

    //请求版本号
    boolean requestDeviceVersion();

    //获取设备名
    boolean getDeviceName();

    //获取所有的设置
    boolean requestAllConfig();

    //重启手环
    boolean restartWristband();

    //请求闹钟
    boolean requestAlarmList();

    //设置闹钟
    boolean setAlarmList(List<Alarm> alarmList);

    //请求通知
    boolean requestNoticeConfig();

    //设置通知
    boolean setNoticeConfig(List<NoticeStatus> statusList);

    //发送通知
    boolean sendNotice(NoticeContent noticeContent);

    //显示设置
    boolean setShowConfig(ShowConfig showConfig);

    //佩戴方式
    boolean setWearWay(boolean leftHand);

    //定位设备
    boolean findDevice();

    //久坐设置
    boolean setSedentaryConfig(SedentaryConfig sedentaryConfig);

    //设备名字
    boolean setDeviceName(String name);

    //翻腕亮屏设置
    boolean setTurnWristLightingConfig(TurnWristLightingConfig twlConfig);

    //心率关爱
    boolean setHealthyConfig(HealthyConfig healthyConfig);

    //饮水配置
    boolean setDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig);
    //新饮水配置
    boolean setDrinkWaterNewConfig(DrinkWaterNewConfig drinkWaterNewConfig);

    //功能配置
    boolean setFunctionConfig(FunctionConfig functionConfig);

    //用户绑定
    boolean userBind(int userId);

    //用户解绑
    boolean userUnBind();

    //用户登录
    boolean userLogin(int userId);

    //进入OTA
    boolean enterOTA();

    //设置用户资料
    boolean setUserInfo(User user);

    //设置默认血压
    boolean setDefaultBloodPressure(int systolic, int diastolic);

    //实时数据开关
    boolean openHRLiveData();
    boolean closeHRLiveData();

    /**
     * Live data uses one open and one close method per measurement: heart rate, blood pressure,
     * oxygen, respiratory rate and ECG.
     */
    boolean openBloodPressureLiveData();
    boolean closeBloodPressureLiveData();

    boolean openOxygenLiveData();
    boolean closeOxygenLiveData();

    boolean openRespiratoryRateLiveData();
    boolean closeRespiratoryRateLiveData();

    boolean openEcgLiveData();
    boolean closeEcgLiveData();

    //设置手机系统类型
    boolean setPhoneOS();

    /**
     * 设置天气
     *
     * @param temperature temperature
     * @param weatherType type
     * @param city        city
     */
    boolean setWeather(int temperature, int weatherType, String city);

    /**
     * This starts the run-related group, along with requestDeviceRunStatus, requestDeviceRunData
     * and responseAppRunStatus. The interface itself enforces no order among these calls.
     */
    boolean requestDeviceRunMode();

    /**
     * 启动运动
     */
    boolean requestDeviceRunStatus(RunStatusRequest runStatus);

    /**
     * 检查是否有正在运动的数据
     */
    boolean requestDeviceRunData(int tag);

    /**
     * 回复设备开始本次运动
     * 回复设置点击本次运动暂停，继续，结束
     */
    boolean responseAppRunStatus(RunStatusResponse responseStatus);

    //退出睡眠跟踪
    boolean exitSleepMonitor();
}

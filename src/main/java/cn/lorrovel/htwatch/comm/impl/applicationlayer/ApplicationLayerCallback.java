package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;

import java.util.List;

/**
 * ApplicationLayerCallback  应用层接收到硬件的回调
 */

public class ApplicationLayerCallback {

    //连接连接建立成功时被调用
    public void onConnect() {

    }

    //连接连接建立失败时被调用
    public void onConnectFailed() {

    }

    //和设备断开连接后，是否是主动断开，是否重连
    public void onDisconnect(boolean isActiveDisconnect, boolean reConnect) {

    }

    //对于电话通知，响应电话事件
    public void onHungUpPhone() {

    }

    //查找手机
    public void onFindPhone() {

    }

    //拍照
    public void onCameraTakePhoto() {

    }

    //设备名称回应
    public void onNameReceive(String name) {

    }

    //当直接发数据包后设备返回值
    public void onDirectDataReceive(byte[] src) {

    }

    //回应进入OTA升级模式
    public void onEnterOTA(boolean success, int state) {

    }

    //请求应用状态
    public void onReqAppRunStatus(RunStatusRequest request){

    }

    //返回设备电池
    public void onRepBattery(int battery, int type) {

    }

    //设备返回版本号
    public void onRepDeviceVersion(DeviceVersion deviceVersion) {

    }

    //设备发送重启，连接断开
    public void onRepRestartWristband(){

    }

    //设备通知开实时
    public void onResLiveData(int HR, int Step, int Calorie, int Distance, int Sleep) {

    }

    //设备通知的实时数据
    public void onRepDeviceRunData(RunItemData runItemData){

    }

    //设备返回运行模式
    public void onRepDeviceRunMode(RunModeResponse runModeResponse) {

    }

    //设备返回运行状态
    public void onRepDeviceRunStatus(RunStatusResponse runModeResponse) {

    }

    //命令发送回应
    public void onCommandSend(boolean success, int cmd) {

    }

    //ECG状态
    public void onEcgStatusChanged(boolean success, int msg) {

    }

    //已报备绑定
    public void onUserBind(boolean success) {

    }

    //登陆响应
    public void onUserLogin(boolean success) {

    }

    //已报备解绑
    public void onUserUnBind(boolean success) {

    }

    //全配置回应
    public void onRepAllConfig(final DeviceAllConfig deviceAllConfig) {

    }

    //闹钟列表回应
    public void onRepAlarmList(List<Alarm> alarmList) {

    }

    //通知设置列表回应
    public void onRepNoticeConfig(List<NoticeStatus> noticeConfigs) {

    }

}

/*
 * Turns app-level requests into framed command packets for a Bluetooth watch and turns the
 * device's framed packets back into typed callbacks. Each outgoing call wraps a key and its
 * payload in a KeyPacket, wraps that in a CmdPacket under one of the CMD_ ids, and hands the bytes
 * to TransportLayer. The transport reports back through mTransportCallback, which parses each
 * CmdPacket and offers every key packet to the registered interceptors before dispatching it by
 * command id and key to ApplicationLayerCallback. Send completions take the same interceptor path,
 * and recognised keys are then reported to onCommandSend with a numeric type code. Connect and
 * disconnect events reach interceptors before the callback, while connect failures, names and
 * direct data go straight to the callback.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import cn.lorrovel.htwatch.ancs.NoticeContent;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.impl.PhoneUtils;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterNewConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.config.HealthyConfig;
import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.comm.impl.config.TurnWristLightingConfig;
import cn.lorrovel.htwatch.comm.impl.transportlayer.TransportLayer;
import cn.lorrovel.htwatch.comm.impl.transportlayer.TransportLayerCallback;
import cn.lorrovel.htwatch.utils.BytesUtil;
import cn.lorrovel.htwatch.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds one TransportLayer and one callback for its whole life. The public command methods return
 * the transport's send result, and device replies arrive later through the callback, never as
 * return values.
 */
public class ApplicationLayer{

    public static final byte CMD_DUMP_STACK = 0x08;
    public static final byte CMD_TEST_FLASH = 0x09;
    public static final byte CMD_LOG = 0x0A;


    /**
     * Command ids pick the top-level category of a packet. The KEY_ constants below are only
     * unique within one command id: 0x15 is the battery report under CMD_SETTING and the live-data
     * reply under CMD_DATA, and dispatch always checks the command id first.
     */
    public static final byte CMD_SETTING = 0x02;
    public static final byte CMD_DATA = 0x05;
    public static final byte CMD_NOTIFY = 0x04;
    public static final byte CMD_OTA = 0x01;
    public static final byte CMD_CTRL = 0x07;
    public static final byte CMD_FACTORY_TEST = 0x06;
    public static final byte CMD_BOND = 0x03;

    /**
     * OTA keys are used only under CMD_OTA: the request is sent by enterOTA and the reply is
     * decoded into onEnterOTA.
     */
    public static final byte KEY_REQ_ENTER_OTA = 0x01;
    public static final byte KEY_REP_ENTER_OTA = 0x02;

    //Data
    public static final byte KEY_SET_SYNC_DATA = 0x01;
    public static final byte KEY_RES_SYNC_DATA_START = 0x07;
    public static final byte KEY_RES_SYNC_DATA_END = 0x08;
    public static final byte KEY_SET_LIVE_DATA = 0x06;
    public static final byte KEY_RES_LIVE_DATA = 0x15;
    public static final byte KEY_REQ_TOTAL_DATA = 0x21;
    /**
     * Shares 0x20 with KEY_REPORT_SYNC_DATA. They never clash because the hang-up key is only
     * matched under CMD_NOTIFY and the report is only sent under CMD_DATA.
     */
    public static final byte KEY_ON_HUNG_UP_PHONE = 0x20;
    public static final byte KEY_REPORT_SYNC_DATA = 0x20;
    public static final byte KEY_REP_TOTAL_DATA = 0x22;
    /**
     * 0x23 also appears as KEY_SET_PHONE_OS, but that key travels under CMD_SETTING while this one
     * travels under CMD_DATA.
     */
    public static final byte KEY_REQ_SLEEP_TOTAL_DATA = 0x23;
    public static final byte KEY_REP_SLEEP_TOTAL_DATA = 0x24;

    /**
     * The ECG and run-mode keys are all sent or matched under CMD_DATA, apart from the
     * sync-ECG-status request, which requestSyncEcgStatus sends under CMD_SETTING.
     */
    public static final byte KEY_REP_SYNC_ECG_STATUS = 0x34;
    public static final byte KEY_REQ_DEVICE_RUN_DATA = 0x46;
    public static final byte KEY_REP_DEVICE_RUN_DATA = 0x47;
    public static final byte KEY_REQ_RUN_STATUS = 0x45;
    public static final byte KEY_REP_ECG_STATUS = 0x41;
    public static final byte KEY_REQ_DEVICE_RUN_MODE = 0x48;
    public static final byte KEY_REP_DEVICE_RUN_MODE = 0x49;
    public static final byte KEY_REP_RUN_STATUS = 0x4C;


    public static final byte KEY_REP_RESTART_WRISTBAND = 0x43;

    public static final byte KEY_RES_SYNC_DATA_VALUE = 0x30;

    /**
     * Bond reply keys are matched only under CMD_BOND, so their values can overlap the alarm keys,
     * which are used under CMD_SETTING.
     */
    public static final byte KEY_REP_USER_BIND = 0x02;
    public static final byte KEY_REP_USER_LOGIN = 0x04;
    public static final byte KEY_REP_USER_UNBIND = 0x08;

    public static final byte KEY_REQ_USER_BIND = 0x01;
    public static final byte KEY_REQ_USER_LOGIN = 0x03;
    public static final byte KEY_REQ_USER_UNBIND = 0x05;

    public static final byte KEY_SET_USER_PROFILE = 0x10;
    public static final byte KEY_REQ_DEVICE_INFO = 0x11;
    public static final byte KEY_REP_DEVICE_INFO = 0x12;

    public static final byte KEY_REP_BATTERY = 0x15;
    public static final byte KEY_REQ_BATTERY = 0x14;

    public static final byte KEY_SET_PHONE_OS = 0x23;
    public static final byte KEY_SET_WEAR_WAY = 0x22;

    public static final byte KEY_SET_SEDENTARY_CONFIG = 0x21;

    public static final byte KEY_REQ_ALL_CONFIG = 0x1E;
    public static final byte KEY_REP_ALL_CONFIG = 0x1F;

    public static final byte KEY_SET_FUNCTION_CONFIG = 0x1B;
    public static final byte KEY_SET_HEALTHY_CONFIG = 0x1C;
    public static final byte KEY_SET_DRINKWATE_CONFIG = 0x1D;
    public static final byte KEY_SET_DEFAULT_BP = 0x26;
    public static final byte KEY_FIND_DEVICE = 0x27;
    public static final byte KEY_SET_WEATHER = 0x29;
    public static final byte KEY_SET_DRINKWATE_NEW_CONFIG = 0x35;
    public static final byte KEY_SET_TURN_WRIST_CONFIG = 0x36;


    public static final byte KEY_REP_FIND_PHONE = 0x2B;
    public static final byte KEY_ON_FIND_PHONE = 0x2A;

    /**
     * These alarm keys reuse the byte values of the bond keys, and are only meaningful under
     * CMD_SETTING.
     */
    public static final byte KEY_REQ_ALARM_LIST = 0x03;
    public static final byte KEY_REP_ALARM_LIST = 0x04;
    public static final byte KEY_SET_ALARM_LIST = 0x02;

    public static final byte KEY_REP_NOTICE_CONFIG = 0x09;
    public static final byte KEY_REQ_NOTICE_CONFIG = 0x08;
    /**
     * Shares 0x30 with KEY_RES_SYNC_DATA_VALUE. This key is sent under CMD_SETTING.
     */
    public static final byte KEY_SET_NOTICE_CONFIG = 0x30;

    public static final byte KEY_SET_APP_RUN_MODE = 0x4B;
    public static final byte KEY_GET_APP_RUN_MODE = 0x4A;

    /**
     * Matched only on incoming CMD_CTRL packets, where it triggers onCameraTakePhoto.
     */
    public static final byte KEY_CAMERA_TAKE_PHOTO = 0x01;

    public static final byte KEY_SET_LANGUAGE = 0x32;

    public static final byte KEY_REQ_RESTART_WRISTBAND = 0x42;

    /**
     * Sent under CMD_CTRL with a one-byte payload: 0 from enterCamera and 1 from exitCamera.
     */
    public static final byte KEY_CAMERA_SET_STATUS = 0x11;
    public static final byte KEY_EXIT_SLEEP_MONITOR = 0x31;

    /**
     * Sent under CMD_SETTING, so it does not collide with KEY_SET_SYNC_DATA (also 0x01), which is
     * sent under CMD_DATA.
     */
    public static final byte KEY_SYNC_TIME = 0x01;
    public static final byte KEY_SET_SHOW_CONFIG = 0x18;
    public static final byte KEY_REQ_SYNC_ECG_STATUS = 0x33;


    private static final boolean D = false;

    private static final String TAG = "ApplicationLayer";
    /**
     * Owns the Bluetooth link. Every connect, send and query call delegates to it, and it is only
     * assigned in the constructor.
     */
    private TransportLayer mTransportLayer;
    /**
     * Receives every decoded reply and connection event. It is dereferenced without a null check,
     * so the constructor must be given a non-null callback.
     */
    private ApplicationLayerCallback mCallback;

    /**
     * Kept in insertion order. Earlier interceptors get the first chance to claim a key packet,
     * and a claim hides that packet from later ones.
     */
    private List<AppLayerInterceptor> mInterceptors;


    /**
     * The mTransportCallback field initializer runs before this body, so the TransportLayer is
     * handed a non-null callback.
     */
    public ApplicationLayer(Context context, ApplicationLayerCallback callback) {
        mCallback = callback;
        mTransportLayer = new TransportLayer(context, mTransportCallback);
        mInterceptors = new ArrayList<>();
    }


    /**
     * indexOf relies on equals. An interceptor that is already registered keeps its original
     * position instead of being added a second time.
     */
    public void addInterceptor(AppLayerInterceptor interceptor) {
        int index = mInterceptors.indexOf(interceptor);
        if (index==-1){
            mInterceptors.add(interceptor);
        }
    }

    /**
     * Removes the first equal entry. Removing an interceptor that was never added leaves the list
     * unchanged.
     */
    public void removeInterceptor(AppLayerInterceptor interceptor) {
        mInterceptors.remove(interceptor);
    }

    /**
     * Stops at the first interceptor that returns true and reports the packet as claimed. Later
     * interceptors are not called for that key packet.
     */
    private boolean interceptPacketDataReceive(CmdPacket cmdPacket, KeyPacket keyPacket) {
        for (AppLayerInterceptor appLayerInterceptor : mInterceptors) {
            boolean abort = appLayerInterceptor.onPacketDataReceive(cmdPacket, keyPacket);
            if (abort) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors interceptPacketDataReceive for completed sends. The transport's success flag is
     * passed to each interceptor unchanged.
     */
    private boolean interceptPacketDataSend(boolean success, CmdPacket cmdPacket, KeyPacket keyPacket) {
        for (AppLayerInterceptor appLayerInterceptor : mInterceptors) {
            boolean abort = appLayerInterceptor.onPacketDataSend(success, cmdPacket, keyPacket);
            if (abort) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bridges transport events into this layer. As a field initializer it exists before the
     * constructor body runs; creating it after the TransportLayer would hand the transport a null
     * callback.
     */
    private TransportLayerCallback mTransportCallback = new TransportLayerCallback() {

        @Override
        public void onConnect() {
            // Interceptors are told about the connection before the application callback, so they
            // can reset their own state first.
            for (AppLayerInterceptor appLayerInterceptor : mInterceptors) {
                appLayerInterceptor.onConnect();
            }
            mCallback.onConnect();
        }

        @Override
        public void onDisconnect(boolean btConnect, boolean ignore) {
            for (AppLayerInterceptor appLayerInterceptor : mInterceptors) {
                appLayerInterceptor.onDisconnect();
            }
            mCallback.onDisconnect(btConnect, ignore);
        }

        @Override
        public void onConnectFailed() {
            mCallback.onConnectFailed();
        }

        @Override
        public void onNameReceive(String name) {
            mCallback.onNameReceive(name);
        }

        @Override
        public void onDirectDataReceive(byte[] data) {
            // Direct data is raw and is never parsed into command or key packets, so interceptors
            // never see it.
            mCallback.onDirectDataReceive(data);
        }

        @Override
        public void onPacketDataReceive(byte[] content) {
            CmdPacket cmdPacket = CmdPacket.parseData(content);
            if (cmdPacket == null) {
                return;
            }
            List<KeyPacket> keyPackets = cmdPacket.getKeyPackets();
            // Each key packet in one command packet is handled independently. A claimed packet is
            // skipped with continue, so the remaining keys in the same packet are still
            // dispatched.
            for (KeyPacket keyPacket : keyPackets) {
                boolean abort = interceptPacketDataReceive(cmdPacket, keyPacket);
                if (abort) {
                    continue;
                }
                byte key = keyPacket.getKey();
                byte[] keyData = keyPacket.getKeyData();
                // Dispatches on the command id first and then on the key. A combination not listed
                // here falls through silently with no callback.
                switch (cmdPacket.getCmdId()) {
                    case CMD_SETTING: {
                        switch (key) {
                            case KEY_REP_ALARM_LIST:
                                List<Alarm> alarms = AlarmsPacket.parseDataToAlarmList(keyData);
                                mCallback.onRepAlarmList(alarms);
                                break;
                            case KEY_REP_DEVICE_INFO:
                                DeviceVersion versionPacket = VersionPacket.parseData(keyData);
                                mCallback.onRepDeviceVersion(versionPacket);

                                break;
                            case KEY_REP_BATTERY:
                                // Both values default to 0 when fewer than two bytes arrive.
                                // Masking with 0xff yields 0..255, so a byte 0xC8 becomes 200
                                // rather than -56.
                                int battery = 0;
                                int voltage = 0;
                                if (keyData != null && keyData.length >= 2) {
                                    battery = keyData[0] & 0xff;
                                    voltage = keyData[1] & 0xff;
                                }
                                mCallback.onRepBattery(battery, voltage);
                                break;
                            case KEY_ON_FIND_PHONE:
                                mCallback.onFindPhone();
                                break;
                            case KEY_REP_ALL_CONFIG:
                                DeviceAllConfig allConfig = DeviceAllConfig.parseData(keyData);
                                mCallback.onRepAllConfig(allConfig);
                                break;
                            case KEY_REP_NOTICE_CONFIG:
                                mCallback.onRepNoticeConfig(NoticePacket.parseData(keyData));
                                break;
                            case KEY_REP_RESTART_WRISTBAND:
                                mCallback.onRepRestartWristband();
                                break;
                        }
                        break;
                    }
                    case CMD_DATA: {
                        switch (key) {
                            case KEY_REP_RUN_STATUS:
                                // Only a payload of exactly six bytes is reported; any other
                                // length is dropped without a callback. Bytes 0, 1 and 3 are read
                                // as signed bytes, and bytes 4 and 5 are not read.
                                if (keyData != null && keyData.length == 6) {
                                    RunStatusResponse runStatusResponse = new RunStatusResponse();
                                    int  runMode = keyData[0];
                                    int  runStatus = keyData[1];
                                    // A zero in byte 2 means success, the same encoding that
                                    // responseAppRunStatus writes when the app answers the device.
                                    boolean success = keyData[2]==0x0;
                                    int errorCode = keyData[3];
                                    runStatusResponse.setRunMode(runMode);
                                    runStatusResponse.setRunStatus(runStatus);
                                    runStatusResponse.setSuccess(success);
                                    runStatusResponse.setErrorCode(errorCode);
                                    mCallback.onRepDeviceRunStatus(runStatusResponse);
                                }
                                break;
                            case KEY_RES_LIVE_DATA:
                                // The reply is forwarded only when the parser yields exactly five
                                // values, passed to onResLiveData in array order.
                                int[] integers = LiveDataPacket.parseLiveData(keyData);
                                if (integers != null && integers.length == 5) {
                                    mCallback.onResLiveData(integers[0], integers[1], integers[2], integers[3], integers[4]);
                                }
                                break;
                            case KEY_REP_ECG_STATUS:
                                // Byte 0 equal to 1 means enabled, and byte 3 holds the collect
                                // time. Bytes 1 and 2 are not read.
                                boolean enable = keyData[0]==0x1;
                                int collectTime = keyData[3];
                                mCallback.onEcgStatusChanged(enable,collectTime);
                                break;
                            case KEY_REP_DEVICE_RUN_DATA:
                                // The payload must be exactly 30 bytes. It holds the mode at 0,
                                // the status at 1, four-byte fields at 2 (time), 6 (step), 10
                                // (distance), 14 (calorie) and 18 (pace), the start time at
                                // 22..25, and unread bytes at 26..29.
                                if (keyData != null && keyData.length == 30) {
                                    RunItemData runItemData = new RunItemData();
                                    int  runMode = keyData[0];
                                    int  runStatus = keyData[1];
                                    int time = BytesUtil.bytesToInt(keyData, 2, 4,true);
                                    int step = BytesUtil.bytesToInt(keyData, 6, 4,true);
                                    // The raw distance is scaled down by 100 and then by 1000, so
                                    // a raw 250000 gives 2.5. Calorie is divided by 1000 (12345
                                    // gives 12.345) and pace by 60 (360 gives 6.0).
                                    float distance = BytesUtil.bytesToInt(keyData, 10, 4,true)/100f/1000f;
                                    float calorie = BytesUtil.bytesToInt(keyData, 14, 4,true)/1000f;
                                    float pace = BytesUtil.bytesToInt(keyData, 18, 4,true)/60f;
                                    // DateMinuteOffsetPacket takes exactly the four start-time
                                    // bytes, so they are copied out of the payload first.
                                    byte[] millisecondsBytes = new byte[4];
                                    System.arraycopy(keyData,22,millisecondsBytes,0,4);
                                    long startTime = new DateMinuteOffsetPacket(millisecondsBytes).getTime();

                                    runItemData.setRunMode(runMode);
                                    runItemData.setRunStatus(runStatus);
                                    runItemData.setTime(time);
                                    runItemData.setStep(step);
                                    runItemData.setDistance(distance);
                                    runItemData.setCalorie(calorie);
                                    runItemData.setPace(pace);
                                    runItemData.setRunStartTime(startTime);
                                    mCallback.onRepDeviceRunData(runItemData);
                                }
                                break;
                            case KEY_REP_DEVICE_RUN_MODE:
                                RunModeResponse runModeResponse = new RunModeResponse();
                                // Unlike the run-status branches, the response is delivered even
                                // when fewer than six bytes arrive. In that case its fields keep
                                // their default values.
                                if (keyData.length >= 6){
                                    int  runMode = keyData[0];
                                    int  runStatus = keyData[1];
                                    byte[] millisecondsBytes = new byte[4];
                                    System.arraycopy(keyData,2,millisecondsBytes,0,4);
                                    long startTime = new DateMinuteOffsetPacket(millisecondsBytes).getTime();
                                    runModeResponse.setRunMode(runMode);
                                    runModeResponse.setRunStatus(runStatus);
                                    runModeResponse.setRunStartTime(startTime);
                                }
                                mCallback.onRepDeviceRunMode(runModeResponse);
                                break;
                            case KEY_REQ_RUN_STATUS:
                                // This is the device asking the app about the run state. The
                                // 10-byte layout (mode, status, four start-time bytes, four
                                // further bytes) matches what requestDeviceRunStatus builds, and
                                // bytes 6..9 are ignored here.
                                if (keyData != null && keyData.length == 10) {
                                    RunStatusRequest runStatusRequest = new RunStatusRequest();
                                    int  runMode = keyData[0];
                                    int  runStatus = keyData[1];
                                    byte[] millisecondsBytes = new byte[4];
                                    System.arraycopy(keyData,2,millisecondsBytes,0,4);
                                    long startTime = new DateMinuteOffsetPacket(millisecondsBytes).getTime();
                                    runStatusRequest.setRunMode(runMode);
                                    runStatusRequest.setRunStatus(runStatus);
                                    runStatusRequest.setRunStartTime(startTime);
                                    mCallback.onReqAppRunStatus(runStatusRequest);
                                }
                                break;
                        }
                        break;
                    }
                    case CMD_NOTIFY: {
                        switch (key) {
                            case KEY_ON_HUNG_UP_PHONE:
                                mCallback.onHungUpPhone();
                                break;
                        }
                        break;
                    }
                    case CMD_OTA: {
                        switch (key) {
                            case KEY_REP_ENTER_OTA:
                                // Success needs at least two bytes with byte 0 equal to zero.
                                // errCode is read from byte 1 only on failure, and null or short
                                // data reports failure with errCode 0.
                                boolean success;
                                int errCode=0;
                                if (keyData != null && keyData.length >= 2) {
                                    success = keyData[0] == 0;
                                    if (!success) {
                                        errCode = keyData[1];
                                    }
                                }else{
                                    success = false;
                                }
                                mCallback.onEnterOTA(success, errCode);
                                break;
                        }
                        break;
                    }
                    case CMD_CTRL:
                        switch (key) {
                            case KEY_CAMERA_TAKE_PHOTO:
                                mCallback.onCameraTakePhoto();
                                break;
                        }
                        break;
                    case CMD_BOND: {
                        switch (key) {
                            case KEY_REP_USER_LOGIN: {
                                // Each bond reply counts as success only when the first byte is
                                // zero. Null or empty data counts as failure.
                                boolean success = keyData != null && keyData.length >= 1 && keyData[0] == 0;
                                mCallback.onUserLogin(success);
                                break;
                            }
                            case KEY_REP_USER_BIND: {
                                boolean success = keyData != null && keyData.length >= 1 && keyData[0] == 0;
                                mCallback.onUserBind(success);
                                break;
                            }
                            case KEY_REP_USER_UNBIND: {
                                boolean success = keyData != null && keyData.length >= 1 && keyData[0] == 0;
                                mCallback.onUserUnBind(success);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void onPacketDataSend(boolean success, byte[] content) {
            CmdPacket cmdPacket = CmdPacket.parseData(content);
            if (cmdPacket == null) {
                return;
            }
            List<KeyPacket> keyPackets = cmdPacket.getKeyPackets();
            for (KeyPacket keyPacket : keyPackets) {
                boolean abort = interceptPacketDataSend(success, cmdPacket, keyPacket);
                if (abort) {
                    continue;
                }
                // Zero means no report. Keys without a mapping here, such as the battery request
                // or find-device, never reach onCommandSend.
                int flowControlType = 0;
                byte key = keyPacket.getKey();
                switch (cmdPacket.getCmdId()) {
                    case CMD_DATA: {
                        switch (key) {
                            case KEY_SET_LIVE_DATA:
                                // The payload is tested against each live-data kind in turn, and
                                // the first match wins. A payload matching none of the checks
                                // leaves the type at 0, so nothing is reported.
                                if (LiveDataPacket.isOpenHRLiveData(keyPacket.getKeyData())) {
                                    flowControlType = 1;
                                } else if (LiveDataPacket.isOpenOxygenLiveData(keyPacket.getKeyData())) {
                                    flowControlType = 14;
                                } else if (LiveDataPacket.isOpenBloodPressureLiveData(keyPacket.getKeyData())) {
                                    flowControlType = 15;
                                } else if (LiveDataPacket.isOpenRespiratoryRateLiveData(keyPacket.getKeyData())) {
                                    flowControlType = 16;
                                } else if (LiveDataPacket.isOpenUVLiveData(keyPacket.getKeyData())) {
                                    flowControlType = 100;
                                } else if (LiveDataPacket.isOpenEcgLiveData(keyPacket.getKeyData())){
                                    flowControlType = 25;
                                }
                                break;
                            case KEY_REQ_RUN_STATUS:
                                flowControlType = 31;
                                break;
                            case KEY_REQ_DEVICE_RUN_MODE:
                                flowControlType = 29;
                                break;
                            case KEY_REQ_DEVICE_RUN_DATA:
                                flowControlType = 30;
                                break;
                            case KEY_REP_RUN_STATUS:
                                flowControlType = 32;
                                break;
                        }
                        break;
                    }
                    case CMD_SETTING: {
                        switch (key) {
                            case KEY_SET_SHOW_CONFIG:
                                flowControlType = 17;
                                break;
                            case KEY_SET_ALARM_LIST:
                                flowControlType = 6;
                                break;
                            case KEY_REQ_ALARM_LIST:
                                flowControlType = 5;
                                break;
                            case KEY_SET_NOTICE_CONFIG:
                                flowControlType = 24;
                                break;
                            case KEY_REQ_NOTICE_CONFIG:
                                flowControlType = 8;
                                break;
                            case KEY_SET_USER_PROFILE:
                                flowControlType = 9;
                                break;
                            case KEY_REQ_DEVICE_INFO:
                                flowControlType = 10;
                                break;
                            case KEY_SET_FUNCTION_CONFIG:
                                flowControlType = 18;
                                break;
                            case KEY_SET_HEALTHY_CONFIG:
                                flowControlType = 19;
                                break;
                            case KEY_SET_SEDENTARY_CONFIG:
                                flowControlType = 20;
                                break;
                            case KEY_SET_DRINKWATE_CONFIG:
                                flowControlType = 21;
                                break;
                            case (KEY_SET_DRINKWATE_NEW_CONFIG):
                                flowControlType = 27;
                                break;
                            case (KEY_SET_TURN_WRIST_CONFIG):
                                flowControlType = 28;
                                break;
                            case KEY_REQ_ALL_CONFIG:
                                flowControlType = 13;
                                break;
                            case KEY_SYNC_TIME:
                                flowControlType = 11;
                                break;
                            case KEY_SET_DEFAULT_BP:
                                flowControlType = 22;
                                break;
                            case KEY_EXIT_SLEEP_MONITOR:
                                flowControlType = 23;
                                break;
                            case KEY_SET_LANGUAGE:
                                flowControlType = 26;
                                break;
                            case KEY_SET_WEAR_WAY:
                                flowControlType = 12;
                                break;
                            case KEY_REQ_RESTART_WRISTBAND:
                                flowControlType = 33;
                                break;
                        }
                        break;
                    }
                    case CMD_BOND: {
                        switch (key) {
                            case KEY_REQ_USER_BIND:
                                flowControlType = 2;
                                break;
                            case KEY_REQ_USER_LOGIN:
                                flowControlType = 3;
                                break;
                            case KEY_REQ_USER_UNBIND:
                                flowControlType = 4;
                                break;
                        }
                        break;
                    }
                    case CMD_OTA: {
                        switch (key) {
                            case KEY_REQ_ENTER_OTA:
                                flowControlType = 7;
                                break;
                        }
                        break;
                    }
                }
                // Only keys mapped above reach the callback, along with the transport's success
                // flag for that send.
                if (flowControlType != 0) {
                    mCallback.onCommandSend(success, flowControlType);
                }
            }
        }
    };

    /**
     * The connection methods below delegate to the transport unchanged. Connection results arrive
     * through onConnect, onConnectFailed or onDisconnect.
     */
    public void connect(String address) {
        mTransportLayer.connect(address);
    }

    public void reconnect(String address) {
        mTransportLayer.reconnect(address);
    }

    public void connect(BluetoothDevice bluetoothDevice) {
        mTransportLayer.connect(bluetoothDevice);
    }

    public void close() {
        mTransportLayer.close();
    }

    public boolean isConnect() {
        return mTransportLayer.isConnect();
    }

    public boolean setDeviceName(String name) {
        return mTransportLayer.setDeviceName(name);
    }

    /**
     * Returns the transport's boolean, not a name. A name reported by the transport reaches the
     * callback through onNameReceive.
     */
    public boolean getDeviceName() {
       return mTransportLayer.getDeviceName();
    }

    public boolean setNoticeConfig(List<NoticeStatus> noticeStatuses) {
        // The device's reply, keyed KEY_REP_NOTICE_CONFIG, is decoded by NoticePacket.parseData
        // and passed to onRepNoticeConfig.
        return sendPacketData(CMD_SETTING, KEY_SET_NOTICE_CONFIG, NoticePacket.prepareData(noticeStatuses));
    }

    public boolean requestNoticeConfig() {
        return sendPacketData(CMD_SETTING, KEY_REQ_NOTICE_CONFIG, null);
    }

    public boolean requestAllConfig() {
        // The reply, keyed KEY_REP_ALL_CONFIG, is parsed into a DeviceAllConfig and delivered
        // through onRepAllConfig.
        return sendPacketData(CMD_SETTING, KEY_REQ_ALL_CONFIG, null);
    }

    public boolean requestBattery() {
        // The reply arrives as KEY_REP_BATTERY, which shares byte value 0x15 with the live-data
        // reply but is matched under CMD_SETTING.
        return sendPacketData(CMD_SETTING, KEY_REQ_BATTERY, null);
    }

    public boolean repFindPhone() {
        // Sent as the app's answer to the device, which signals a find-phone request with
        // KEY_ON_FIND_PHONE and reaches the app through onFindPhone.
        return sendPacketData(CMD_SETTING, KEY_REP_FIND_PHONE, null);
    }

    public boolean findDevice() {
        return sendPacketData(CMD_SETTING, KEY_FIND_DEVICE, null);
    }

    public boolean setDefaultBloodPressure(int diastolic, int systolic) {
        // Each value is truncated to one byte, so anything above 255 wraps around; for example,
        // 260 is sent as 4.
        byte[] data = new byte[2];
        data[0] = (byte) diastolic;
        data[1] = (byte) systolic;
        return sendPacketData(CMD_SETTING, KEY_SET_DEFAULT_BP, data);
    }

    public boolean setShowConfig(ShowConfig showConfig) {
        // Each config setter sends the object's getValues() bytes as the payload, so the config
        // passed in must not be null.
        return sendPacketData(CMD_SETTING, KEY_SET_SHOW_CONFIG, showConfig.getValues());
    }

    public boolean setFunctionConfig(FunctionConfig functionConfig) {
        return sendPacketData(CMD_SETTING, KEY_SET_FUNCTION_CONFIG, functionConfig.getValues());
    }

    public boolean setHealthyConfig(HealthyConfig healthyConfig) {
        return sendPacketData(CMD_SETTING, KEY_SET_HEALTHY_CONFIG, healthyConfig.getValues());
    }

    public boolean setSedentaryConfig(SedentaryConfig sedentaryConfig) {
        return sendPacketData(CMD_SETTING, KEY_SET_SEDENTARY_CONFIG, sedentaryConfig.getValues());
    }

    public boolean setDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig) {
        return sendPacketData(CMD_SETTING, KEY_SET_DRINKWATE_CONFIG, drinkWaterConfig.getValues());
    }

    public boolean setDrinkWaterNewConfig(DrinkWaterNewConfig drinkWaterNewConfig) {
        return sendPacketData(CMD_SETTING, KEY_SET_DRINKWATE_NEW_CONFIG, drinkWaterNewConfig.getValues());
    }

    public boolean setTurnWristLightingConfig(TurnWristLightingConfig turnWristLightingConfig){
        return sendPacketData(CMD_SETTING, KEY_SET_TURN_WRIST_CONFIG, turnWristLightingConfig.getValues());
    }

    public boolean setWeather(int weatherStatus, int currentTemperature, String city) {
        // The payload is 35 bytes: three bytes holding the same weather status, one byte of
        // temperature, one length byte, and up to 30 bytes of city name.
        byte[] data = new byte[5 + 30];
        data[0] = (byte) weatherStatus;
        data[1] = (byte) weatherStatus;
        data[2] = (byte) weatherStatus;
        // Negative temperatures keep their two's-complement form, so -5 is sent as 0xFB.
        data[3] = (byte) currentTemperature;
        int nameLen = 0;
        if (!TextUtils.isEmpty(city)) {
            // The name is encoded with the platform default charset. The length is counted in
            // bytes, not characters.
            byte[] nameBytes = city.getBytes();
            nameLen = nameBytes.length;
        }
        // Names longer than 30 bytes are cut to their first 30 bytes. A 40-byte name therefore
        // fills bytes 5..34 and sends a length byte of 30.
        if (nameLen > 30) {
            nameLen = 30;
        }
        data[4] = (byte) nameLen;
        // A null or empty city sends length 0 and leaves the name area zeroed.
        if (nameLen > 0) {
            System.arraycopy(city.getBytes(), 0, data, 5, nameLen);
        }
        return sendPacketData(CMD_SETTING, KEY_SET_WEATHER, data);
    }

    public boolean requestDeviceRunMode(){
        return sendPacketData(CMD_DATA, KEY_REQ_DEVICE_RUN_MODE, null);
    }

    public boolean requestDeviceRunData(int runMode){
        // The payload is six bytes, of which only byte 0 (the run mode) is set. The reply is
        // decoded in the KEY_REP_DEVICE_RUN_DATA branch.
        byte[] data = new byte[6];
        data[0] = (byte)runMode;
        return sendPacketData(CMD_DATA, KEY_REQ_DEVICE_RUN_DATA, data);
    }


    public boolean requestDeviceRunStatus(RunStatusRequest runStatusRequest){
        // The payload is ten bytes: mode, status, then the four start-time bytes from
        // DateMinuteOffsetPacket. Bytes 6..9 stay zero.
        byte[] data = new byte[2+4+4];
        data[0] = (byte)runStatusRequest.getRunMode();
        data[1] = (byte)runStatusRequest.getRunStatus();
        byte[] time = new DateMinuteOffsetPacket(runStatusRequest.getRunStartTime()).getPacket();
        data[2] = time[0];
        data[3] = time[1];
        data[4] = time[2];
        data[5] = time[3];
        return sendPacketData(CMD_DATA, KEY_REQ_RUN_STATUS, data);
    }

    public boolean responseAppRunStatus(RunStatusResponse response){
        // The payload is six bytes: mode, status, 0 for success or 1 for failure, and the error
        // code. Bytes 4 and 5 stay zero, and the receive branch for this key expects exactly this
        // length.
        byte[] data = new byte[2+1+1+2];
        data[0] = (byte)response.getRunMode();
        data[1] = (byte)response.getRunStatus();
        data[2] = (byte)(response.isSuccess()?0:1);
        data[3] = (byte)response.getErrorCode();
        return sendPacketData(CMD_DATA, KEY_REP_RUN_STATUS, data);
    }

    public boolean sendNotice(NoticeContent noticeContent) {
        // The key is the notice's own type rather than a fixed constant, so every notice kind
        // travels under CMD_NOTIFY with its own key.
        return sendPacketData(CMD_NOTIFY, noticeContent.getType(), NoticePacket.noticeContentPacket(noticeContent));
    }

    public boolean restartWristband(){
        return sendPacketData(CMD_SETTING, KEY_REQ_RESTART_WRISTBAND, null);
    }

    public boolean openHRLiveData() {
        // Each open/close pair shares KEY_SET_LIVE_DATA and differs only in the flag given to the
        // LiveDataPacket builder: false to open, true to close.
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataHR(false));
    }

    public boolean closeHRLiveData() {
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataHR(true));
    }

    public boolean openOxygenLiveData() {
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataOxygen(false));
    }

    public boolean closeOxygenLiveData() {
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataOxygen(true));
    }


    public boolean openBloodPressureLiveData() {
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataBloodPressure(false));
    }

    public boolean closeBloodPressureLiveData() {
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataBloodPressure(true));
    }


    public boolean openRespiratoryRateLiveData() {
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataRespiratoryRate(false));
    }

    public boolean closeRespiratoryRateLiveData() {
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataRespiratoryRate(true));
    }

    public boolean openEcgLiveData(){
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataEcg(false));
    }

    public boolean closeEcgLiveData() {
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, LiveDataPacket.prepareDataEcg(true));
    }


    public boolean syncData(byte[] data) {
        // The caller supplies the whole payload, and it is sent unmodified.
        return sendPacketData(CMD_DATA, KEY_SET_SYNC_DATA, data);
    }

    public boolean reportSyncData(boolean success){
        byte[] data = new byte[1];
        // Encodes success as 0 and failure as 1, the same convention the device uses in its own
        // status bytes.
        data[0] = (byte)(success?0:1);
        return sendPacketData(CMD_DATA, KEY_REPORT_SYNC_DATA, data);
    }

    public boolean requestTotalData() {
        return sendPacketData(CMD_DATA, KEY_REQ_TOTAL_DATA, null);
    }

    public boolean requestSleepTotalData() {
        return sendPacketData(CMD_DATA, KEY_REQ_SLEEP_TOTAL_DATA, null);
    }

    public boolean requestSyncEcgStatus(){
        // Unlike the other ECG keys, this request is sent under CMD_SETTING.
        return sendPacketData(CMD_SETTING,KEY_REQ_SYNC_ECG_STATUS,null);
    }

    public boolean userBind(int userId) {
        byte[] data = userCommand(userId);
        return sendPacketData(CMD_BOND, KEY_REQ_USER_BIND, data);
    }


    public boolean userLogin(int userId) {
        byte[] data = userCommand(userId);
        return sendPacketData(CMD_BOND, KEY_REQ_USER_LOGIN, data);
    }


    /**
     * Builds a 32-byte payload: phone values from PhoneUtils fill bytes 29, 30 and 31, and the
     * user id bytes start at offset 25 (32 - 4 - 3). With a four-byte id that occupies bytes
     * 25..28, and bytes 0..24 stay zero.
     */
    private byte[] userCommand(int userId) {
        byte[] data = new byte[32];
        data[31] = PhoneUtils.getOS();
        data[30] = PhoneUtils.getPhoneMode();
        data[29] = PhoneUtils.getPhone();
        byte[] useridbytes = BytesUtil.intToBytes(userId, true);
        System.arraycopy(useridbytes, 0, data, 32 - 4 - 3, useridbytes.length);
        return data;
    }


    public boolean userUnBind() {
        // Sends a single zero byte rather than an empty payload.
        return sendPacketData(CMD_BOND, KEY_REQ_USER_UNBIND, new byte[1]);
    }

    public boolean setUserInfo(User user) {
        // A null user sends nothing and returns false.
        if (user == null) {
            return false;
        }
        int age = Utils.getUserAge(user);
        // A sex value of 0 is passed to UserPacket as true, and every other value as false. The
        // age is derived from the user by Utils.getUserAge.
        UserPacket up = new UserPacket(user.getSex() == 0, age, user.getHeight(), user.getWeight());
        return sendPacketData(CMD_SETTING, KEY_SET_USER_PROFILE, up.getPacket());
    }

    public boolean setWearWay(boolean left) {
        byte[] data;
        if (left) {
            // Sends 1 for left and 2 for any other wrist.
            data = new byte[]{0x01};
        } else {
            data = new byte[]{0x02};
        }
        return sendPacketData(CMD_SETTING, KEY_SET_WEAR_WAY, data);
    }


    public boolean setLanguage(Locale locale, boolean watchJP) {
        // Stays -1 when there is no locale, when the language is not in the list, or when it is
        // Japanese and watchJP is false.
        int language = -1;
        if (locale != null) {
            try {
                // Matching uses contains on the lower-cased language code. The first branch to
                // match wins, so the order of the checks matters.
                String local = locale.getLanguage().toLowerCase();
                if (local.contains(Locale.CHINA.getLanguage().toLowerCase())) {
                    // Chinese with country CN maps to 1, and any other Chinese region maps to 2.
                    if (locale.getCountry().toUpperCase().contains("CN")) {
                        language = 1;
                    } else {
                        language = 2;
                    }
                } else if (local.contains(Locale.ENGLISH.getLanguage().toLowerCase())) {
                    language = 3;
                } else if (local.contains(Locale.GERMAN.getLanguage().toLowerCase())) {
                    language = 4;
                } else if (local.contains("ru")) {
                    language = 5;
                } else if (local.contains("es")) {
                    language = 6;
                } else if (local.contains("pt")) {
                    language = 7;
                } else if (local.contains(Locale.FRENCH.getLanguage().toLowerCase())) {
                    language = 8;
                } else if (local.contains(Locale.JAPANESE.getLanguage().toLowerCase())) {
                    if (watchJP) {
                        language = 9;
                    }
                } else if (local.contains(Locale.ITALIAN.getLanguage().toLowerCase())) {
                    // Italian and Dutch reuse English's code 3.
                    language = 3;
                } else if (local.contains("nl")) {
                    language = 3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only byte 0 carries the language, and -1 is sent as 0xFF. The three trailing bytes are
        // always zero.
        byte[] data = new byte[]{
                (byte) language,
                0,
                0,
                0
        };
        return sendPacketData(CMD_SETTING, KEY_SET_LANGUAGE, data);
    }


    public boolean requestDeviceVersion() {
        // The reply, keyed KEY_REP_DEVICE_INFO, is parsed by VersionPacket into a DeviceVersion
        // and passed to onRepDeviceVersion.
        return sendPacketData(CMD_SETTING, KEY_REQ_DEVICE_INFO, null);
    }

    public boolean enterCamera() {
        // Enter and exit share KEY_CAMERA_SET_STATUS; enter sends 0 and exit sends 1.
        byte[] data = new byte[]{
                (byte) 0
        };
        return sendPacketData(CMD_CTRL, KEY_CAMERA_SET_STATUS, data);
    }

    public boolean exitCamera() {
        byte[] data = new byte[]{
                (byte) 1
        };
        return sendPacketData(CMD_CTRL, KEY_CAMERA_SET_STATUS, data);
    }

    public boolean setPhoneOS() {
        return sendPacketData(CMD_SETTING, KEY_SET_PHONE_OS, new byte[]{(byte) 2});
    }

    public boolean syncTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so one is added; January is sent as 1. The time comes
        // from the phone's current time zone.
        TimePacket timePacket = new TimePacket(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );
        return sendPacketData(CMD_SETTING, KEY_SYNC_TIME, timePacket.getPacket());
    }

    public boolean exitSleepMonitor() {
        return sendPacketData(CMD_SETTING, KEY_EXIT_SLEEP_MONITOR, null);
    }


    public boolean requestAlarmList() {
        return sendPacketData(CMD_SETTING, KEY_REQ_ALARM_LIST, null);
    }

    public boolean setAlarmList(List<Alarm> alarmList) {
        // AlarmsPacket serialises the list. The device's reply to requestAlarmList is parsed back
        // with parseDataToAlarmList.
        return sendPacketData(CMD_SETTING, KEY_SET_ALARM_LIST, AlarmsPacket.parseAlarmListToData(alarmList));
    }

    public boolean enterOTA() {
        // The outcome arrives through onEnterOTA, decoded from KEY_REP_ENTER_OTA.
        return sendPacketData(CMD_OTA, KEY_REQ_ENTER_OTA, null);
    }


    /**
     * Every framed command goes through here: key and payload first, then the command id, then the
     * transport. Requests with no payload pass null as data.
     */
    private boolean sendPacketData(byte cmdId, byte key, byte[] data) {
        byte[] keyPacket = KeyPacket.preparePacket(key, data);
        byte[] cmdPacket = CmdPacket.preparePacket(cmdId, keyPacket);
        return mTransportLayer.sendPacketData(cmdPacket);
    }


    public boolean sendDirectData(byte[] data) {
        // Bypasses key and command framing, so the bytes reach the transport exactly as given and
        // are never seen by the interceptors or by onCommandSend.
        return mTransportLayer.sendDirectData(data);
    }


    /**
     * Passed straight to the transport. Data the transport then treats as direct arrives through
     * onDirectDataReceive rather than being parsed.
     */
    public void setDirectReceiveMode(boolean directReceiveMode) {
        mTransportLayer.setDirectReceiveMode(directReceiveMode);
    }

    /**
     * Returns whatever address the transport reports for the current connection.
     */
    public String getConnectAddress() {
        return mTransportLayer.getConnectAddress();
    }
}

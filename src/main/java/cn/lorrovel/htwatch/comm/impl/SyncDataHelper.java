/*
 * Runs a device data sync as a chain of steps, one for each data-type code, executed in order on a
 * single background thread while packet callbacks from the application layer feed results back in.
 * Each step holds mLock for its whole run and gives it up only inside timed waits; the interceptor
 * callbacks set flags, append payload chunks to mDatas and notify mLock to wake the step. The
 * first step also pushes the function config, language and time and checks ECG status. After the
 * last type, the chain requests day totals, sleep totals and an ECG recording, then reports
 * through SyncCallback. mSyncing, guarded by this object's monitor, makes syncData refuse a second
 * sync while one is running.
 */
package cn.lorrovel.htwatch.comm.impl;

import android.util.Log;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.AppLayerInterceptor;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.ApplicationLayer;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.CmdPacket;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.KeyPacket;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.transportlayer.TransportLayerPacket;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.OriginalData;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.utils.BytesUtil;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.extensions.DbSportDataStore;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 同步数据助手
 */
public class SyncDataHelper implements AppLayerInterceptor {
    /**
     * Log tag shared by the log calls of this class.
     */
    static final String TAG = "SyncDataHelper";
    static final boolean D = false;

    /**
     * 约定开始的同步数据的类型
     */
    static final byte SPORTS = 0x01;
    static final byte SLEEP = 0x02;
    static final byte HR = 0x03;
    static final byte OXYGEN = 0x04;
    static final byte UV = 0x05;
    private static final byte TEMPERATURE = 0x06;
    private static final byte HUMIDITY = 0x07;
    private static final byte PRESSURE = 0x08;
    private static final byte GPS = 0x09;
    static final byte BLOOD_PRESSURE = 0x0A;
    static final byte RESPIRATORY_RATE = 0x0B;
    static final byte ECG_1 = 0x0C;
    /**
     * Payloads for RUN are parsed into sport entities and saved to the run data store; every other
     * type goes through the original-data path in endSyncData.
     */
    static final byte RUN = 0x10;

    /**
     * Values of mEcgStatusResult, filled from the cmd 2 / key 52 reply; anything other than IDLE
     * makes the first step skip its data request.
     */
    private static final int ECG_STATUS_INVALID = -1;
    private static final int ECG_STATUS_IDLE = 0;
    private static final int ECG_STATUS_CHECKING = 1;
    private static final int ECG_STATUS_SAVING = 2;

    /**
     * ECG_TIME_OUT bounds the silence between direct ECG packets; SYNC_TIME_OUT bounds every other
     * wait on mLock, so a missing reply costs at most 10 seconds per wait.
     */
    private static final long ECG_TIME_OUT = 5 * 1000;
    private static final long SYNC_TIME_OUT = 10 * 1000;

    private WirstManager mManager;
    /**
     * Taken from the manager once; the constructor registers this object on it as an interceptor,
     * so packet callbacks start arriving right after construction.
     */
    private ApplicationLayer mApplicationLayer;
    private SyncCallback mCallback;
    /**
     * Guarded by this object's monitor rather than mLock, so isSyncing and syncData never block
     * behind a step that is parked in mLock.wait.
     */
    private boolean mSyncing = false;
    /**
     * Atomic because syncData resets it while the packet callback thread increments it for each
     * data chunk.
     */
    private AtomicInteger mSyncCount = new AtomicInteger(0);
    /**
     * Type order built by setDataTypes; syncData takes the reference at start, and setDataTypes
     * always assigns a new array, so a running sync keeps its old list.
     */
    private byte[] mDataTypes;
    private byte[] mSyncDataTypes;
    /**
     * Payload chunks of the type being synced, in arrival order; set to a new list by the start
     * packet and set to null once a step or the ECG sync is done.
     */
    private List<byte[]> mDatas;

    /**
     * A single thread makes the steps and endSyncData run strictly one after another, so
     * endSyncData queued from the end-packet callback runs only after the current step returns.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private int mTypeIndex = 0;
    /**
     * mStarted is true between the start packet and the end packet or a timeout; mNext is set by
     * each data chunk so the step loop can tell a real wake-up from a timeout.
     */
    private boolean mStarted = false;
    private boolean mNext = false;
    private final Object mLock = new Object();
    private boolean mSetLanguage = false;
    private boolean mSetLanguageSupportJa = false;
    private boolean mSettingLanguage = false;

    /**
     * 结束睡眠
     */
    private boolean mSettingExitSleep = false;
    private boolean mTempResult;
    private volatile boolean mEcgSyncEnabled = false;
    private boolean mSleepEnabled = false;
    private boolean mSyncManual = false;
    private boolean mTimePrepare = false;
    private boolean mSettingFunctionConfig = false;
    /**
     * Set to INVALID before each status request, so a reply with no data or no reply at all leaves
     * it INVALID.
     */
    private int mEcgStatusResult = ECG_STATUS_INVALID;
    /**
     * Separate monitor for waiting on the ECG save task, so that wait does not depend on mLock.
     */
    private final Object mSaveEcgLock = new Object();
    private boolean mSaveEcgCompleted = false;
    /**
     * mTotalSyncing and mSleepDataSyncing are true only while endSyncData waits for the matching
     * reply; the receive handlers store a result and notify only while they are set.
     */
    private boolean mTotalSyncing = false;
    private boolean mTotalSyncResult = false;
    private boolean mSleepDataSyncing = false;
    private boolean mSleepDataSyncResult = false;

    /**
     * The callback is stored after registration, so a packet arriving during construction would
     * see a null mCallback.
     */
    public SyncDataHelper(WirstManager manager, SyncCallback callback) {
        mManager = manager;
        mApplicationLayer = manager.mApplicationLayer;
        mApplicationLayer.addInterceptor(this);
        mCallback = callback;
    }

    /**
     * Builds the sync order: SPORTS first, then SLEEP unless the device is a neck headset, then
     * each flagged type in a fixed order. For example, with UV and HR flagged and sleep enabled,
     * the result is {SPORTS, SLEEP, UV, HR} = {1, 2, 5, 3}. A null version clears the list, so the
     * next sync falls back to the defaults.
     */
    public void setDataTypes(DeviceVersion deviceVersion) {
        if (deviceVersion == null) {
            mDataTypes = null;
            return;
        }
        mSetLanguage = deviceVersion.isFlagLanguage();
        mSetLanguageSupportJa = deviceVersion.isFlagLanguageJa();
        List<Byte> list = new ArrayList<>();
        if (deviceVersion.isFlagUV()) {
            list.add(UV);
        }
        if (deviceVersion.isFlagOxygen()) {
            list.add(OXYGEN);
        }
        if (deviceVersion.isFlagBloodPressure()) {
            list.add(BLOOD_PRESSURE);
        }
        if (deviceVersion.isFlagRespiratoryRate()) {
            list.add(RESPIRATORY_RATE);
        }
        if (deviceVersion.isFlagHR()) {
            list.add(HR);
        }
        if (deviceVersion.isFlagRun()) {
            list.add(RUN);
        }
        mEcgSyncEnabled = deviceVersion.isFlagEcg();
        mSleepEnabled = !deviceVersion.isFlagNeckHeadset();
        mDynamicHeartRateEnabled = deviceVersion.isFlagDynamicHeartRate();
        if (mSleepEnabled) {
            mDataTypes = new byte[list.size() + 2];
            mDataTypes[0] = SPORTS;
            mDataTypes[1] = SLEEP;
            for (int i = 0; i < list.size(); i++) {
                mDataTypes[i + 2] = list.get(i);
            }
        } else {
            mDataTypes = new byte[list.size() + 1];
            mDataTypes[0] = SPORTS;
            for (int i = 0; i < list.size(); i++) {
                mDataTypes[i + 1] = list.get(i);
            }
        }
    }

    private byte[] getDefaultDataTypes() {
        return new byte[]{SPORTS, SLEEP};
    }

    /**
     * 同步数据
     */
    public boolean syncData(boolean manual) {
        // Check-and-set under one lock, so two concurrent callers cannot both start a sync; the
        // loser gets false.
        synchronized (this) {
            if (mSyncing) {
                return false;
            }
            mSyncing = true;
            mSyncCount.set(0);
        }
        synchronized (mLock) {
            // With no device version applied, only sports and sleep are synced.
            mSyncDataTypes = mDataTypes;
            if (mSyncDataTypes == null) {
                mSyncDataTypes = getDefaultDataTypes();
            }
            mSyncManual = manual;
            Log.e(TAG, "" + Arrays.toString(mDataTypes));
        }
        // Returns right after queuing the first step; progress and results arrive through
        // mCallback.
        startSyncDataAtIndex(0);
        return true;
    }

    /**
     * Polls mSyncing under this object's monitor in one-second waits and counts each wait as a
     * full second. With millis 2500 it waits at most three times (waited becomes 1000, 2000 and
     * 3000) and returns on the next check. With millis 0 it returns at once.
     */
    public void waitSyncData(long millis) {
        synchronized (this) {
            long waited = 0;
            while (mSyncing) {
                if (waited >= millis) {
                    return;
                }
                waited += 1000;
                try {
                    this.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isSyncing() {
        synchronized (this) {
            return mSyncing;
        }
    }

    /**
     * 同步实时心电
     */
    private volatile boolean mEcgDirectReceive = false;
    /**
     * mEcgSyncResult is reused as a progress flag while ECG packets stream in, and then as the
     * result of the size check. mEcgAckId stays 0 until the closing packet pair is seen.
     */
    private boolean mEcgSyncResult;
    private int mEcgAckId;
    /**
     * Holds a packet that looks like the first closing packet until the next packet shows whether
     * it really was one.
     */
    private byte[] mEcgEndPacket;
    private boolean mDynamicHeartRateEnabled;

    /**
     * 是否是同步实时心电动作
     */
    boolean isEcgEcgDirectReceive() {
        return mEcgDirectReceive;
    }

    /**
     * Queues one step on the executor. Step 0 first sends the function config, language and time,
     * each followed by a wait that the matching send callback ends. Any step whose time flag is
     * set (after a successful time sync on step 0, always on later steps) then requests its single
     * type and waits for the start packet. It collects chunks until the end packet or a 10-second
     * silence. On the end packet, endSyncData continues the chain; otherwise the sync finishes
     * here.
     */
    private void startSyncDataAtIndex(final int typeIndex) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    try {
                        mTypeIndex = typeIndex;
                        mStarted = false;
                        // Later steps need no setup. Step 0 starts with this false, and the
                        // time-send callback sets it, so step 0 only requests data after that
                        // callback has run.
                        mTimePrepare = (mTypeIndex != 0);
                        mSettingFunctionConfig = false;
                        mSettingLanguage = false;
                        mSettingExitSleep = false;
                        if (!mTimePrepare) {
                            User user = MyApplication.getInstance().getLoginUser();
                            if (user != null) {
                                FunctionConfig functionConfig = DeviceConfigDao.getInstance()
                                        .getFunctionConfig(user.getGuestId());
                                //修复流程功能
                                functionConfig.fixFlowUserSetting();
                                // The wait only happens when sending succeeded; the cmd 2 / key 27
                                // callback ends it early, but only while mSettingFunctionConfig is
                                // set.
                                if (mManager.mApplicationLayer.setFunctionConfig(functionConfig)) {
                                    mSettingFunctionConfig = true;
                                    mLock.wait(SYNC_TIME_OUT);
                                    mSettingFunctionConfig = false;
                                }
                            }

                            if (mSetLanguage && mManager.setLanguage(mSetLanguageSupportJa)) {
                                mSettingLanguage = true;
                                mLock.wait(SYNC_TIME_OUT);
                                mSettingLanguage = false;
                            }
                            // The time callback sets mTimePrepare from its isInterceptor value. If
                            // the device is disconnected the flag stays false, and step 0 goes
                            // straight to reporting with status 3.
                            boolean connected = mManager.isConnect();
                            if (connected && mApplicationLayer.syncTime()) {
                                mLock.wait(SYNC_TIME_OUT);
                            }
                        }

                        int ecgStatus = ECG_STATUS_IDLE;
                        // Only step 0 asks for ECG status, and only for users with the ECG flag;
                        // others keep IDLE and go straight to the data request.
                        if (mTimePrepare && mTypeIndex == 0) {
                            User user = MyApplication.getInstance().getLoginUser();
                            if (user != null && user.isFlagEcg()) {
                                mEcgStatusResult = ECG_STATUS_INVALID;
                                boolean result = mApplicationLayer.requestSyncEcgStatus();
                                if (result) {
                                    try {
                                        mLock.wait(SYNC_TIME_OUT);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                ecgStatus = mEcgStatusResult;
                            }
                        }

                        // Any notify on mLock ends this wait. If the start packet has not set
                        // mStarted by then, the step counts as not started and the sync ends
                        // below.
                        if (mTimePrepare && ecgStatus == ECG_STATUS_IDLE) {
                            boolean result = mManager.isConnect() &&
                                    mApplicationLayer.syncData(
                                            new byte[]{mSyncDataTypes[mTypeIndex]});
                            if (result) {
                                mLock.wait(SYNC_TIME_OUT);
                            }
                        }

                        //数据结束包到达时为true
                        boolean ended = false;
                        // The start callback fires only on step 0, once data is actually flowing;
                        // later types report only chunk counts.
                        if (mStarted) {
                            if (mTypeIndex == 0) {
                                mCallback.onSyncDataStart(0);
                            }
                            if (mDatas == null) {
                                mDatas = new ArrayList<>(500);
                            }
                            // Each pass clears mNext and waits. If the end packet cleared
                            // mStarted, the step is marked ended. If nothing arrived (a timeout or
                            // a wake without a chunk), the step gives up, leaving ended false.
                            while (mStarted) {
                                mNext = false;
                                mLock.wait(SYNC_TIME_OUT);
                                if (!mStarted) {
                                    ended = true;
                                    break;
                                } else if (!mNext) {
                                    mStarted = false;
                                }
                            }
                        }
                        // Ending without the end packet finishes the whole sync. Step 0 reports
                        // status 1 (device checking ECG), 2 (device saving ECG) or 3 for any other
                        // cause, such as a timeout or INVALID status. Later steps report a failed
                        // end.
                        if (!ended) {
                            mDatas = null;
                            synchronized (SyncDataHelper.this) {
                                mSyncing = false;
                            }
                            if (mTypeIndex == 0) {
                                int status = 3;
                                if (ecgStatus == ECG_STATUS_CHECKING) {
                                    status = 1;
                                } else if (ecgStatus == ECG_STATUS_SAVING) {
                                    status = 2;
                                }
                                mCallback.onSyncDataStart(status);
                            } else {
                                mCallback.onSyncDataEnd(false, false);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Clears mSyncing before the callback, so a callback that calls syncData again is not refused.
     */
    private void notifySyncEnd(boolean result, boolean ecgResult) {
        synchronized (this) {
            mSyncing = false;
        }
        mCallback.onSyncDataEnd(result, ecgResult);
    }

    /**
     * Runs after the end packet. It sums the chunk lengths and compares them with the length the
     * device announced, e.g. chunks of 240, 240 and 100 bytes match a length of 580. A mismatch
     * ends the sync as failed; otherwise the payload is stored and either the next step is queued
     * or the final totals, sleep and ECG phase runs.
     */
    private void endSyncData(final int length) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    int dataSize = 0;
                    if (mDatas != null) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            dataSize += mDatas.get(i).length;
                        }
                    }
                    // The device is told the outcome before anything is stored; with a missing
                    // length field (0) and no chunks, 0 == 0 still counts as a match.
                    mApplicationLayer.reportSyncData(length == dataSize);
                    if (dataSize != length) {
                        notifySyncEnd(false, false);
                        return;
                    }
                    //持久化原始数据
                    byte cmdId = mSyncDataTypes[mTypeIndex];
                    // Looks up the type by mTypeIndex, which is still the finished step's index
                    // because this task runs after that step on the same thread.
                    if (cmdId == RUN) {
                        final List<SportEntity> sportEntities = SyncDataParser.parserToRunEntity(
                                cmdId, mDatas, mDynamicHeartRateEnabled);
                        // Errors while saving run data are caught and only printed, so the chain
                        // goes on to the next type either way.
                        if (sportEntities != null && (sportEntities.size() > 0)) {
                            try {
                                UserComponent userComponent = MyApplication.getInstance()
                                        .getUserComponent();
                                User user = MyApplication.getInstance().getLoginUser();
                                if (userComponent != null && user != null) {
                                    DbSportDataStore dataStore = (DbSportDataStore) userComponent
                                            .provideLocalRunDataStore();
                                    if (dataStore != null) {
                                        dataStore.syncDataSave(sportEntities, user.getGuestId());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        List<OriginalData> dataList = SyncDataParser.parserToOriginalData(cmdId, mDatas);
                        if (dataList != null) {
                            DataManager.getInstance().persistentOriginalData(dataList);
                        }
                    }
                    mDatas = null;

                    // Only after the last type does the sync ask for day totals; the key 34 reply
                    // sets mTotalSyncResult, and sleep and ECG are tried only when that result is
                    // true.
                    if (mTypeIndex == mSyncDataTypes.length - 1) {
                        mTotalSyncResult = false;
                        mTotalSyncing = mApplicationLayer.requestTotalData();
                        if (mTotalSyncing) {
                            try {
                                mLock.wait(SYNC_TIME_OUT);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mTotalSyncing = false;
                        boolean totalResult = mTotalSyncResult;
                        boolean ecgResult = false;
                        if (mTotalSyncResult) {
                            User user = MyApplication.getInstance().getLoginUser();
                            if (mSleepEnabled && user != null && user.isFlagSleepMonitor()) {
                                mSleepDataSyncResult = false;
                                mSleepDataSyncing = mApplicationLayer.requestSleepTotalData();
                                if (mSleepDataSyncing) {
                                    try {
                                        mLock.wait(SYNC_TIME_OUT);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                mSleepDataSyncing = false;
                            }
                            // An ECG result replaces the total result, so a failed ECG transfer
                            // makes the whole sync report failure; a null result (no user
                            // component) also counts as failure.
                            if (user != null && mEcgSyncEnabled) {
                                boolean[] result = syncEcgData(user.getGuestId());
                                if (result != null) {
                                    totalResult = result[0];
                                    ecgResult = result[1];
                                } else {
                                    totalResult = false;
                                }
                            }
                        }
                        //处理数据统计和睡眠数据统计
                        DataManager.getInstance().transformData(true,false);
                        notifySyncEnd(totalResult, ecgResult);
                    } else {
                        // Advances the index before queuing, so the next step reads the next entry
                        // of mSyncDataTypes.
                        startSyncDataAtIndex(++mTypeIndex);
                    }
                }
            }
        });
    }

    /**
     * Called on the executor thread with mLock held. For each type in types (only ECG_1 here), it
     * requests the data, switches the application layer to direct receive, and waits in 5-second
     * windows while onDirectDataReceive collects packets. On the closing packet pair it sends the
     * ack, and if the sizes matched it saves the recording and waits for the save to finish.
     * Returns {transfer ok, saved}, or null without a user component.
     */
    private boolean[] syncEcgData(int userId) {
        UserComponent userComponent = MyApplication.getInstance().getUserComponent();
        if (userComponent == null) {
            return null;
        }
        TaskSaveEcgDetail saveEcgDetail = userComponent.provideTaskSaveEcgDetail();
        byte[] types = new byte[]{ECG_1};
        // Replaced by a new list if a start packet arrives while mStarted is false.
        mDatas = new ArrayList<>(10 * 1000);
        boolean result = true;
        boolean saveResult = false;
        int length = types.length;
        for (int index = 0; index < length; index++) {
            byte type = types[index];
            mDatas.clear();
            // The request result doubles as the start flag; the key 7 callback also sets it to
            // true when the start packet arrives.
            mEcgSyncResult = mApplicationLayer.syncData(new byte[]{type});
            if (mEcgSyncResult) {
                try {
                    mLock.wait(SYNC_TIME_OUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            boolean ackResult = false;
            if (mEcgSyncResult) {
                mEcgAckId = 0;
                mEcgEndPacket = null;
                mEcgDirectReceive = true;
                mManager.mApplicationLayer.setDirectReceiveMode(true);
                // Each packet sets mEcgSyncResult back to true, so the loop keeps waiting as long
                // as packets keep coming within 5 seconds. It stops on the closing pair (mEcgAckId
                // set) or after 5 seconds of silence.
                while (mEcgSyncResult && (mEcgAckId == 0)) {
                    mEcgSyncResult = false;
                    try {
                        mLock.wait(ECG_TIME_OUT);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mEcgDirectReceive = false;
                mManager.mApplicationLayer.setDirectReceiveMode(false);
                // After the closing pair, mEcgSyncResult holds the size check, so the device is
                // acked but told whether the byte count matched.
                if (mEcgAckId != 0) {
                    ackResult = true;
                    byte[] ack = TransportLayerPacket.prepareAckPacket(false, mEcgAckId);
                    mApplicationLayer.sendDirectData(ack);
                    mApplicationLayer.reportSyncData(mEcgSyncResult);
                } else {
                    mApplicationLayer.reportSyncData(false);
                }
            }

            if (!ackResult) {
                result = false;
                break;
            }
            // Only a size-checked transfer is parsed and saved; a mismatch leaves saveResult
            // false, but result stays true because the ack was sent.
            if (mEcgSyncResult) {
                EcgEntity ecgEntity = SyncDataParser.parserToEcgEntity(type, mDatas);
                if (ecgEntity != null) {
                    ecgEntity.setUserId(userId);
                    //执行此任务需要同步等待执行完毕
                    synchronized (mSaveEcgLock) {
                        mSaveEcgCompleted = false;
                    }
                    saveEcgDetail.execute(new DefaultObserver<EcgSimpleEntity>() {
                        @Override
                        public void onComplete() {
                            synchronized (mSaveEcgLock) {
                                mSaveEcgCompleted = true;
                                mSaveEcgLock.notify();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            synchronized (mSaveEcgLock) {
                                mSaveEcgCompleted = true;
                                mSaveEcgLock.notify();
                            }
                        }
                    }, ecgEntity);
                    // The completed flag covers the case where the task finishes before this
                    // thread reaches wait, which would otherwise block here with no notify left to
                    // come.
                    synchronized (mSaveEcgLock) {
                        if (!mSaveEcgCompleted) {
                            try {
                                mSaveEcgLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    saveResult = true;
                }
            }
        }
        mDatas = null;
        return new boolean[]{result, saveResult};
    }

    /**
     * Handles raw packets only while syncEcgData has direct receive on. It detects the two-packet
     * closing sequence, buffers every other packet as ECG data, and always notifies mLock so the
     * 5-second window restarts.
     */
    public void onDirectDataReceive(@android.support.annotation.NonNull byte[] data) {
        synchronized (mLock) {
            if (!mEcgDirectReceive) {
                return;
            }
            // A held 8-byte packet followed by a matching 9-byte packet is the closing pair. The
            // ack id comes from bytes 6-7 of the first packet and the expected size from four
            // bytes at offset 5 of the second.
            if (mEcgEndPacket != null && isEndPacket2(data)) {
                // Byte 6 sign-extends before the shift, so the mask on the next line is needed.
                // For example, bytes 0x81, 0x2C give 0xFFFF812C, which the mask turns into 0x812C.
                mEcgAckId = (mEcgEndPacket[6] << 8) | (mEcgEndPacket[7] & 0xFF);
                mEcgAckId = mEcgAckId & 0xFFFF;
                int dataSize = 0;
                int sizeCount = BytesUtil.bytesToInt(data, 5, 4, true);
                for (int i = 0; i < mDatas.size(); i++) {
                    dataSize += mDatas.get(i).length;
                }
                mEcgSyncResult = (dataSize == sizeCount);
            } else {
                // A held packet that was not followed by the second closing packet was ordinary
                // data, so it is added to the chunks before the current packet.
                if (mEcgEndPacket != null) {
                    mDatas.add(mEcgEndPacket);
                    mEcgEndPacket = null;
                }
                if (isEndPacket1(data)) {
                    mEcgEndPacket = data;
                    mEcgSyncResult = true;
                } else {
                    mEcgSyncResult = mDatas.add(data);
                }
            }
            mLock.notify();
        }
    }

    /**
     * Matches only an 8-byte packet whose first four bytes are the fixed values checked below.
     */
    private boolean isEndPacket1(@android.support.annotation.NonNull byte[] data) {
        if (data.length != 8) {
            return false;
        }
        return (data[0] == -85 && data[1] == 0 && data[2] == 0 && data[3] == 9);
    }

    /**
     * Matches only a 9-byte packet whose first five bytes are the fixed values checked below.
     */
    private boolean isEndPacket2(@android.support.annotation.NonNull byte[] data) {
        if (data.length != 9) {
            return false;
        }
        return (data[0] == 5 && data[1] == 0 && data[2] == 8 && data[3] == 0 && data[4] == 4);
    }


    @Override
    public void onDisconnect() {
        synchronized (mLock) {
            // Wakes the sync task parked in mLock.wait, so it ends the sync itself at once and
            // reports the end only once.
            mLock.notify();
        }
    }

    /**
     * Handles sync replies. On cmd 5, keys 7, 8, 34, 36 and 48 are swallowed when no sync is
     * running; otherwise they are the start, end, day-totals, sleep-totals and data-chunk packets.
     * Cmd 2 with key 52 is the ECG status reply. It returns true for the packets it handles and
     * false for everything else.
     */
    @Override
    public boolean onPacketDataReceive(CmdPacket cmdPacket, KeyPacket keyPacket) {
        if (cmdPacket.getCmdId() == 5) {
            byte keyType = keyPacket.getKey();
            //不在同步中时忽略同步相关的数据
            if (keyType == 7 || keyType == 48 || keyType == 8
                    || keyType == 34 || keyType == 36) {
                synchronized (this) {
                    if (!mSyncing) {
                        return true;
                    }
                }
            }

            if (keyType == 34) {
                //当天总数据
                boolean result = false;
                byte[] data = keyPacket.getKeyData();
                // Six consecutive 4-byte integers; a payload of any other length is not stored and
                // reports failure to a waiting endSyncData.
                if (data != null && data.length == 24) {
                    DataSp.TodayTotalData todayTotalData = new DataSp.TodayTotalData();
                    todayTotalData.step = BytesUtil.bytesToInt(data, 0, 4, true);
                    todayTotalData.distance = BytesUtil.bytesToInt(data, 4, 4, true);
                    todayTotalData.calory = BytesUtil.bytesToInt(data, 8, 4, true);
                    todayTotalData.deep_sleep = BytesUtil.bytesToInt(data, 12, 4, true);
                    todayTotalData.light_sleep = BytesUtil.bytesToInt(data, 16, 4, true);
                    todayTotalData.hr = BytesUtil.bytesToInt(data, 20, 4, true);
                    DataSp.getInstance().setTodayTotalData(todayTotalData);
                    DataManager.saveTodayTotalData(todayTotalData);
                    result = true;
                }
                // Totals are saved even when no request is waiting, but only a waiting request is
                // woken.
                synchronized (mLock) {
                    if (mTotalSyncing) {
                        mTotalSyncResult = result;
                        mLock.notify();
                    }
                }
                return true;
            } else if (keyType == 36) {
                //睡眠数据
                boolean result = DataManager.saveSleepData(keyPacket.getKeyData());
                synchronized (mLock) {
                    if (mSleepDataSyncing) {
                        mSleepDataSyncResult = result;
                        mLock.notify();
                    }
                }
                return true;
            } else if (keyType == 48) {
                //同步数据包
                byte[] bytes = keyPacket.getKeyData();
                // Empty chunks are dropped without touching mNext, so they do not extend the
                // 10-second window.
                if (bytes == null || bytes.length <= 0) {
                    return true;
                }
                boolean next = false;
                // Chunks arriving outside a started step are discarded and not counted.
                synchronized (mLock) {
                    if (mStarted) {
                        next = mDatas.add(bytes);
                        mNext = true;
                        mLock.notify();
                    }
                }
                // The count callback runs outside mLock, so a slow callback does not hold up the
                // sync thread.
                if (next) {
                    mCallback.onSyncDataCount(mSyncCount.incrementAndGet());
                }
                return true;
            } else {
                switch (keyType) {
                    case 7: {
                        //同步开始
                        synchronized (mLock) {
                            // A repeated start packet while a step is already collecting is
                            // ignored, so the data collected so far is kept.
                            if (!mStarted) {
                                mDatas = new ArrayList<>(500);
                                mStarted = true;
                                mEcgSyncResult = true;
                                mLock.notify();
                            }
                        }
                        return true;
                    }
                    case 8: {
                        //同步结束，携带数据总长度
                        byte[] bytes = keyPacket.getKeyData();
                        int length = 0;
                        // A length field that is not exactly four bytes is treated as 0, which
                        // fails the size check unless no chunks arrived.
                        if (bytes != null && bytes.length == 4) {
                            length = BytesUtil.bytesToInt(bytes, true);
                        }
                        synchronized (mLock) {
                            // Clearing mStarted before notify lets the step loop tell this end
                            // apart from a timeout. endSyncData is only queued here and runs after
                            // the step returns.
                            if (mStarted) {
                                mStarted = false;
                                mLock.notify();
                                endSyncData(length);
                            }
                        }
                        return true;
                    }
                    default:

                        break;
                }
            }

        } else if (cmdPacket.getCmdId() == 2 && keyPacket.getKey() == 52) {
            byte[] data = keyPacket.getKeyData();
            // Notifies even when the payload is empty, leaving the status INVALID as set before
            // the request.
            synchronized (mLock) {
                if (data != null && data.length > 0) {
                    byte b = data[0];
                    switch (b) {
                        case 0:
                            mEcgStatusResult = ECG_STATUS_IDLE;
                            break;
                        case 1:
                            mEcgStatusResult = ECG_STATUS_CHECKING;
                            break;
                        case 2:
                            mEcgStatusResult = ECG_STATUS_SAVING;
                            break;
                        default:

                            mEcgStatusResult = ECG_STATUS_INVALID;
                            break;
                    }
                }
                mLock.notify();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onConnect() {

    }

    /**
     * Wakes the waiting step when a request it sent goes out. Cmd 5 keys 1, 33 and 35 and cmd 2
     * key 51 notify only when isInterceptor is false. Cmd 2 key 1 always notifies and copies
     * isInterceptor into mTimePrepare, which decides whether step 0 requests data. Keys 27, 50 and
     * 49 notify only while the matching setting flag is set.
     */
    @Override
    public boolean onPacketDataSend(boolean isInterceptor, CmdPacket cmdPacket, KeyPacket keyPacket) {

        if (cmdPacket.getCmdId() == 5) {
            byte keyType = keyPacket.getKey();
            if (keyType == 1) {
                if (!isInterceptor) {
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
                return true;
            } else if (keyType == 33) {
                if (!isInterceptor) {
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
                return true;
            } else if (keyType == 35) {
                if (!isInterceptor) {
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
                return true;
            }
        } else if (cmdPacket.getCmdId() == 2) {
            byte keyType = keyPacket.getKey();
            if (keyType == 1) {
                // Called for the time sync sent in step 0; mTimePrepare then controls both the ECG
                // status check and the data request of that step.
                synchronized (mLock) {
                    mTimePrepare = isInterceptor;
                    mLock.notify();
                }
            } else if (keyType == 27) {
                synchronized (mLock) {
                    if (mSettingFunctionConfig) {
                        mLock.notify();
                    }
                }
            } else if (keyType == 50) {
                synchronized (mLock) {
                    if (mSettingLanguage) {
                        mLock.notify();
                    }
                }
            } else if (keyType == 49) {
                synchronized (mLock) {
                    if (mSettingExitSleep) {
                        mTempResult = true;
                        mLock.notify();
                    }
                }
            } else if (keyType == 51) {
                if (!isInterceptor) {
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * onSyncDataStart gets 0 when step 0 starts receiving data, or 1, 2 or 3 when step 0 ended
     * without data. onSyncDataCount gets the running chunk count. onSyncDataEnd reports the
     * overall and ECG results.
     */
    public interface SyncCallback {
        void onSyncDataStart(int status);

        void onSyncDataCount(int count);

        void onSyncDataEnd(boolean result, boolean ecgEcgResult);

    }

}

/*
 * Runs ECG work against the connected device: it lists and loads stored ECG records, and runs a
 * 30-second live test whose samples are buffered and saved as a new record. A SuperDeviceCallback,
 * registered in onCreateView and removed in onDestroyView, drives the test. Opening live data only
 * prepares the test; onStartEcgLiveData starts a countdown and a beep loop, and incoming bytes
 * become samples. The countdown's end, a close, a disconnect or a failed open command all lead to
 * stopRealTimeTesting. mRealTimeTesting, the sample list and the two timer disposables are shared
 * between device callbacks, timer subscribers and the public methods.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.utils.BytesUtil;

import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgTotal;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.domain.entity.EcgItemEntity;
import com.garmetor.wristband.app.mvp.contract.EcgContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class EcgPresenter extends EcgContract.Presenter {

    /**
     * Countdown length in seconds. The timer emits TIME_TESTING + 1 ticks so the view shows every
     * value from 30 down to 0.
     */
    private static final int TIME_TESTING = 30; //30s

    @Inject
    TaskGetEcgTotal mTaskGetEcgTotal;

    @Inject
    TaskGetEcgDetail mTaskGetEcgDetail;

    @Inject
    TaskSaveEcgDetail mTaskSaveEcgDetail;

    @Inject
    SoundPoolManager mSoundPoolManager;

    @LoginedUserId
    @Inject
    int mUserId;

    /**
     * True only between onStartEcgLiveData and stopRealTimeTesting. It gates sample intake, blocks
     * a second start, and decides whether stopping closes live data and saves.
     */
    private boolean mRealTimeTesting;
    /**
     * Countdown subscription, disposed in stopRealTimeTesting so that a stop from any source also
     * ends the countdown.
     */
    private Disposable mTimeDisposable;
    private Disposable mPlayerDisposable;
    /**
     * Samples of the current test. The list is created or cleared in startRealTimeTesting and set
     * to null once handed to a saved record, so data arriving after a stop is dropped.
     */
    private List<EcgItemEntity> mEcgItemEntities;

    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {

        @Override
        public void onSyncDataEnd(boolean isSyncSuccess, boolean isAllSynced) {
            // Totals reload only after a fully successful sync. A partial or failed sync leaves
            // the list as it is.
            if (isSyncSuccess && isAllSynced) {
                getEcgTotal(false);
            }
        }

        @Override
        public void onDisconnect(boolean manually) {
            stopRealTimeTesting();
        }

        @Override
        public void onCloseEcgLiveData(int reason) {
            // Stopping comes first for every reason, so the UI and timers reset even for reasons
            // that show neither message.
            stopRealTimeTesting();
            // 2 and 3: the test could not be started; 4: an error during the test
            if (reason == SuperDeviceCallback.ECG_PREPARE_FAILED || reason == SuperDeviceCallback.ECG_PREPARE_TIME_OUT) {
                mView.toast(R.string.ecg_test_starting_failed);
            } else if (reason == SuperDeviceCallback.ECG_STARTUP_FAILED) {
                mView.showErrorTestingDialog();
            }
        }

        @Override
        public void onCommandSend(boolean success, int commandType) {
            // Only a failed open command matters here. Other command types and successful sends
            // are ignored.
            if (commandType == SuperDeviceCallback.TYPE_OPEN_ECG_LIVE_DATA && !success) {
                stopRealTimeTesting();
            }
        }

        @Override
        public void onStartEcgLiveData() {
            // The flag is set here, not in startRealTimeTesting, so samples are accepted only once
            // the device reports that live data has started.
            mRealTimeTesting = true;
            mView.setStartTestingUI();
            // Ticks 0 to 30 arrive once a second, the first at once. Completion after the last
            // tick calls stopRealTimeTesting, ending the test about 30 s after it started.
            mTimeDisposable = Observable.intervalRange(0, TIME_TESTING + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            // Example: tick 0 shows 30, tick 12 shows 18, tick 30 shows 0.
                            int time = TIME_TESTING - aLong.intValue();
                            mView.setTestingTimeUI(time);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            stopRealTimeTesting();
                        }
                    });
            startPlayer();
        }

        @Override
        public void onDirectDataReceive(byte[] data) {
            // Data is dropped when no test is running, when the packet is null or empty, or when
            // the buffer is gone after a stop.
            if (!mRealTimeTesting || data == null || data.length <= 0 || mEcgItemEntities == null) {
                return;
            }
            // Each sample takes two bytes, and an odd trailing byte is ignored. For example, 5
            // bytes give 2 samples, from bytes 0–1 and 2–3.
            int[] ecgs = new int[data.length / 2];
            for (int i = 0; i < ecgs.length; i++) {
                ecgs[i] = BytesUtil.bytesToInt(data, i * 2, 2, true);
                EcgItemEntity itemEntity = new EcgItemEntity();
                itemEntity.setEcg(ecgs[i]);
                mEcgItemEntities.add(itemEntity);
            }
            // The whole packet's samples go to the view in one call, after all of them are
            // buffered.
            mView.addEcgData(ecgs);
        }
    };

    @Inject
    public EcgPresenter() {

    }

    private SuperDeviceManager getDeviceManager() {
        // The device manager comes from the application class rather than injection, and it is
        // read afresh on every call.
        return MyApplication.getDeviceManager();
    }

    @Override
    public void onCreateView() {
        // Device callbacks arrive only while the view exists; onDestroyView removes this same
        // callback instance.
        getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroyView() {
        getDeviceManager().unregisterCallback(mSuperDeviceCallback);
        // Only the two read tasks are cleared with the view. The save task is disposed in
        // onDestroy along with the others.
        mTaskGetEcgTotal.clear();
        mTaskGetEcgDetail.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetEcgTotal.dispose();
        mTaskGetEcgDetail.dispose();
        mTaskSaveEcgDetail.dispose();
    }

    @Override
    public void getEcgTotal(boolean refresh) {
        TaskGetEcgTotal.Params params = new TaskGetEcgTotal.Params();
        params.refresh = refresh;
        mTaskGetEcgTotal.execute(new GetEcgTotalObserver(), params);
    }

    @Override
    public void getEcgDetail(UUID ecgId) {
        // A null id is ignored quietly: no request is made and the view is not updated.
        if (ecgId == null) {
            return;
        }
        TaskGetEcgDetail.Params params = new TaskGetEcgDetail.Params();
        params.ecgId = ecgId;
        mTaskGetEcgDetail.execute(new GetEcgDetailObserver(), params);
    }

    private void initOrClearTempArray(){
        if (mEcgItemEntities == null) {
            // Starts with room for 10,000 samples to limit regrowth during a test. A kept list is
            // cleared instead, so each test starts empty.
            mEcgItemEntities = new ArrayList<>(10000);
        } else {
            mEcgItemEntities.clear();
        }
    }

    @Override
    public void startRealTimeTesting() {
        // A running test is not restarted. mRealTimeTesting only turns true later, in
        // onStartEcgLiveData.
        if (mRealTimeTesting) {
            return;
        }
        // If openEcgLiveData returns false, nothing changes: no buffer is prepared and the view
        // stays as it was.
        if (getDeviceManager().openEcgLiveData()) {
            mTaskGetEcgTotal.clear();
            initOrClearTempArray();
            mView.setPrepareTestingUI();
        }
    }

    @Override
    public void stopRealTimeTesting() {
        // The UI reset and the timer and beep stops happen on every call, even when no test ran,
        // which is how failures during preparation also reset the screen.
        mView.setStopTestingUI();
        if (mTimeDisposable != null && !mTimeDisposable.isDisposed()) {
            mTimeDisposable.dispose();
        }
        stopPlayer();
        // The flag is cleared before closeEcgLiveData. If closing leads to onCloseEcgLiveData and
        // a second stopRealTimeTesting, that call skips closing and saving.
        if (mRealTimeTesting) {
            mRealTimeTesting = false;
            getDeviceManager().closeEcgLiveData();
            if (mEcgItemEntities != null && mEcgItemEntities.size() > 0) {
                EcgEntity ecgEntity = new EcgEntity();
                // The record time is the moment of stopping, in epoch milliseconds.
                ecgEntity.setDate(System.currentTimeMillis());
                ecgEntity.setUserId(mUserId);
                ecgEntity.setItems(mEcgItemEntities);
                // Nulling rather than clearing leaves the list handed to setItems untouched by the
                // next initOrClearTempArray, which allocates a new list.
                mEcgItemEntities = null;
                // On a successful save, the view gets the new summary and shows the result dialog,
                // then the list reloads. There is no onError override here.
                mTaskSaveEcgDetail.execute(new DefaultObserver<EcgSimpleEntity>() {
                    @Override
                    public void onNext(@NonNull EcgSimpleEntity simpleEntity) {
                        mView.addEcgTotal(simpleEntity);
                        mView.showEcgResultDialog();
                        getEcgTotal(false);
                    }
                }, ecgEntity);
            }
        }
    }

    @Override
    public boolean isRealTimeTesting() {
        return mRealTimeTesting;
    }

    private void startPlayer() {
        // A running beep loop is kept rather than restarted.
        if (mPlayerDisposable != null && !mPlayerDisposable.isDisposed()) {
            return;
        }
        // Beeps every 750 ms starting at once, for up to 10,000 ticks (7,500 s), until stopPlayer
        // disposes the loop.
        mPlayerDisposable = Observable.intervalRange(0, 10000, 0, 750, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        mSoundPoolManager.playEcg();
                    }
                });
    }

    private void stopPlayer() {
        if (mPlayerDisposable != null && !mPlayerDisposable.isDisposed()) {
            mPlayerDisposable.dispose();
        }
    }

    private class GetEcgTotalObserver extends DefaultObserver<List<EcgSimpleEntity>> {
        @Override
        public void onNext(@NonNull List<EcgSimpleEntity> items) {
            mView.updateWithEcgTotal(items);
        }

        @Override
        public void onComplete() {
            mView.stopRefresh();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            mView.stopRefresh();
        }
    }

    private class GetEcgDetailObserver extends DefaultObserver<EcgEntity> {
        @Override
        public void onNext(@NonNull EcgEntity entity) {
            // A detail arriving during a live test is dropped rather than shown.
            if (mRealTimeTesting) {
                return;
            }
            mView.updateWithEcgDetail(entity);
        }
    }
}

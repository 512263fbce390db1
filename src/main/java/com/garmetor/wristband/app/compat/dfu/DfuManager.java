/*
 * Drives a firmware update as a chain of pluggable stages. start checks Bluetooth and hands the
 * file to the file checker. Each stage's listener, on success, stores its result and starts the
 * next stage, ending in an IDfuProcess chosen by the reported mode. Every listener result is moved
 * onto the main thread and dropped unless mState still equals the stage that produced it, so
 * results arriving after cancel, release or an earlier error have no effect. Callers set any
 * custom stages, then call init once, then start.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Runs a firmware update in four stages: the file (1), the device's update mode (2), the device
 * to update (3) and the update process (4). Each stage reports its start through
 * {@link DfuCallback#onStateChanged}; an error ends the run with the stage as its type (0 when
 * Bluetooth is missing or off) and the stage's own code. Callbacks come on the main thread.
 */
public class DfuManager {

    private static final int STATE_IDLE = 0;
    private static final int STATE_FILE = 1;
    private static final int STATE_MODE = 2;
    private static final int STATE_DEVICE = 3;
    private static final int STATE_PROCESS = 4;

    /**
     * Error codes of type 0: no Bluetooth, Bluetooth off.
     */
    private static final int ERROR_BLE_NOT_SUPPORT = 0;
    private static final int ERROR_BLE_NOT_OPEN = 1;

    /**
     * How long the device finder may look for the device in update mode.
     */
    private static final int FIND_DEVICE_TIMEOUT = 30 * 1000;

    /**
     * Holds the application context when there is one, else the given context; the processes
     * created later receive it.
     */
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Defaults are in place so init works without any setter being called.
     */
    private IDfuFileChecker mFileChecker = new DefaultDfuFileChecker();
    private IDfuModeChecker mModeChecker = new DefaultDfuModeChecker();
    private IDfuDeviceFinder mDeviceFinder = new DefaultDfuDeviceFinder();
    private IDfuProcess mDfuProcess;
    private DfuCallback mDfuCallback;

    /**
     * Current stage; STATE_IDLE means no run is active and start may begin one.
     */
    private int mState = STATE_IDLE;
    /**
     * Kept from start and handed to both the mode checker and the process.
     */
    private boolean mForce;
    /**
     * Local image path produced by the file stage and passed to the process.
     */
    private String mFilePath;
    /**
     * Mode reported by the mode checker; it selects which process class runs.
     */
    private int mDfuMode;

    public DfuManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setDfuFileChecker(IDfuFileChecker fileChecker) {
        // The replaced checker is released before the new one takes over. Listeners are attached
        // only in init, so a checker set after init gets no listener.
        mFileChecker.release();
        mFileChecker = fileChecker;
    }

    public void setDfuModeChecker(IDfuModeChecker modeChecker) {
        mModeChecker.release();
        mModeChecker = modeChecker;
    }

    public void setDfuDeviceFinder(IDfuDeviceFinder deviceFinder) {
        mDeviceFinder.release();
        mDeviceFinder = deviceFinder;
    }

    public void setDfuCallback(DfuCallback dfuCallback) {
        mDfuCallback = dfuCallback;
    }

    /**
     * Hooks the stages up; call once, after the setters and before {@link #start}.
     */
    public void init() {
        // Each stage object reports only to its own listener, which moves the run forward by one
        // stage.
        mFileChecker.setListener(mFileListener);
        mModeChecker.setListener(mModeListener);
        mDeviceFinder.setListener(mFinderListener);
    }

    /**
     * @param fileUri a local file or an http(s) address of the image
     * @param force   passed to the mode checker, and to the process as a hardware upgrade
     */
    public void start(String fileUri, boolean force) {
        // A start during an active run is ignored without any callback.
        if (mState != STATE_IDLE) {
            return;
        }
        mForce = force;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth errors are reported before start returns, on the caller's thread, with type
        // STATE_IDLE (0).
        if (adapter == null) {
            notifyError(STATE_IDLE, ERROR_BLE_NOT_SUPPORT);
            return;
        }
        if (!adapter.isEnabled()) {
            notifyError(STATE_IDLE, ERROR_BLE_NOT_OPEN);
            return;
        }
        // The state changes before prepare because a checker that answers at once on the main
        // thread runs its listener immediately, and that listener requires mState == STATE_FILE.
        changeState(STATE_FILE);
        mFileChecker.prepare(fileUri);
    }

    /**
     * Stops the run; nothing more is reported for it.
     */
    public void cancel() {
        // State goes idle first, so every pending or later stage result fails its state check.
        // Only the device finder and the process are stopped directly; the other stages may still
        // finish but are ignored.
        int state = mState;
        mState = STATE_IDLE;
        if (state == STATE_DEVICE) {
            mDeviceFinder.cancel();
        }
        releaseProcess();
    }

    public void release() {
        mState = STATE_IDLE;
        mDfuCallback = null;
        // Drops stage results that are queued but have not run yet.
        mHandler.removeCallbacksAndMessages(null);
        mFileChecker.release();
        mModeChecker.release();
        mDeviceFinder.release();
        releaseProcess();
    }

    private void releaseProcess() {
        if (mDfuProcess != null) {
            mDfuProcess.release();
            mDfuProcess = null;
        }
    }

    /**
     * For example, STATE_MODE passes false and STATE_PROCESS passes true.
     */
    private void changeState(int state) {
        mState = state;
        if (mDfuCallback != null) {
            // From the device stage on, the device is in update mode.
            mDfuCallback.onStateChanged(state, state >= STATE_DEVICE);
        }
    }

    private void notifyError(int type, int errorCode) {
        // Idle is set before the callback, so onError may start a new run straight away.
        mState = STATE_IDLE;
        releaseProcess();
        if (mDfuCallback != null) {
            mDfuCallback.onError(type, errorCode);
        }
    }

    /**
     * Runs the step on the main thread: at once when already there, else posted.
     */
    private void runOnMain(Runnable runnable) {
        // Stage objects may call listeners from any thread; this keeps every state check and stage
        // change on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private final IDfuFileChecker.Listener mFileListener = new IDfuFileChecker.Listener() {
        @Override
        public void onPrepared(@NonNull final String dfuFilePath) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // A result for a stage the run has already left, for example after cancel, is
                    // dropped.
                    if (mState != STATE_FILE) {
                        return;
                    }
                    mFilePath = dfuFilePath;
                    changeState(STATE_MODE);
                    mModeChecker.prepare(mForce);
                }
            });
        }

        @Override
        public void onError(int errorCode) {
            onStageError(STATE_FILE, errorCode);
        }
    };

    private final IDfuModeChecker.Listener mModeListener = new IDfuModeChecker.Listener() {
        @Override
        public void onPrepared(@Nullable final String address, @Nullable final String name, final int mode) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mState != STATE_MODE) {
                        return;
                    }
                    // Address and name go only to the finder; only the mode is kept, for
                    // startProcess.
                    mDfuMode = mode;
                    changeState(STATE_DEVICE);
                    mDeviceFinder.prepare(address, name, FIND_DEVICE_TIMEOUT);
                }
            });
        }

        @Override
        public void onError(int errorCode) {
            onStageError(STATE_MODE, errorCode);
        }
    };

    private final IDfuDeviceFinder.Listener mFinderListener = new IDfuDeviceFinder.Listener() {
        @Override
        public void onPrepared(@NonNull final BluetoothDevice dfuDevice) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mState != STATE_DEVICE) {
                        return;
                    }
                    // The state moves to STATE_PROCESS before startProcess, so the process
                    // listener's checks pass even for events reported during prepare.
                    changeState(STATE_PROCESS);
                    startProcess(dfuDevice);
                }
            });
        }

        @Override
        public void onError(int errorCode) {
            onStageError(STATE_DEVICE, errorCode);
        }
    };

    private void startProcess(BluetoothDevice device) {
        // Any earlier process is released first, so only one process exists at a time.
        releaseProcess();
        // MODE_8762C selects DfuProcess2; every other mode value selects DfuProcess1.
        if (mDfuMode == IDfuModeChecker.MODE_8762C) {
            mDfuProcess = new DfuProcess2(mContext);
        } else {
            mDfuProcess = new DfuProcess1(mContext);
        }
        // The final local lets each callback check that it still belongs to the current process;
        // events from a process that was released and replaced are ignored.
        final IDfuProcess process = mDfuProcess;
        process.setListener(new IDfuProcess.Listener() {
            @Override
            public void onSuccess() {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mDfuProcess != process || mState != STATE_PROCESS) {
                            return;
                        }
                        // Success sets idle and releases the process before notifying, just as
                        // notifyError does.
                        mState = STATE_IDLE;
                        releaseProcess();
                        if (mDfuCallback != null) {
                            mDfuCallback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onError(final int errorCode) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mDfuProcess == process && mState == STATE_PROCESS) {
                            notifyError(STATE_PROCESS, errorCode);
                        }
                    }
                });
            }

            @Override
            public void onProgressChanged(final int progress) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mDfuProcess == process && mState == STATE_PROCESS && mDfuCallback != null) {
                            mDfuCallback.onProgressChanged(progress);
                        }
                    }
                });
            }
        });
        // The listener is set before init and prepare, so events raised during them reach it.
        process.init();
        process.prepare(device, mFilePath, mForce);
    }

    /**
     * All stage errors share this path. An error counts only if the run is still at that stage,
     * and its type is the stage number; for example, a device finder error arrives as type 3.
     */
    private void onStageError(final int state, final int errorCode) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mState == state) {
                    notifyError(state, errorCode);
                }
            }
        });
    }
}

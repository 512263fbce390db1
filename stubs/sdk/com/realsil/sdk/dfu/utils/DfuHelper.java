/*
 * Stand-in for the Realsil DFU SDK's update helper (the SDK is not served; the link to the device
 * and the firmware transfer are not rebuilt). connectDevice takes the device as the update target
 * and reports its info and STATE_PREPARED (512); startOtaProcess reads the configured image file on
 * a worker thread (at the configured speed when speed control is on) and reports
 * PROCESS_STATE_STARTED (265), the progress, then PROCESS_STATE_COMPLETED (268) when the image is
 * set to activate by itself (else PROCESS_STATE_PENDING_ACTIVE, 267), or onError. All callbacks
 * run on the main thread.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.RtkDfu;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class DfuHelper {

    public static final int STATE_PREPARED = 512;

    public static final int PROCESS_STATE_STARTED = 265;
    public static final int PROCESS_STATE_PENDING_ACTIVE = 267;
    public static final int PROCESS_STATE_COMPLETED = 268;

    public static final int ERROR_TYPE_CONNECTION = 0;
    public static final int ERROR_TYPE_OTHERS = 1;

    public static final int CONNECTION_ERROR_INVALID_DEVICE = 1;
    public static final int CONNECTION_ERROR_BLUETOOTH_OFF = 2;

    public static final int ERROR_FILE_INVALID = 0x1001;
    public static final int ERROR_FILE_IO = 0x1002;

    /** Bytes per packet of the transfer. */
    private static final int PACKET_SIZE = 20;

    private static DfuHelper sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DfuHelperCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile String mTargetAddress;
    private volatile OtaDeviceInfo mDeviceInfo;
    private volatile Transfer mTransfer;

    private DfuHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DfuHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DfuHelper(context);
        }
        return sInstance;
    }

    public void addDfuHelperCallback(DfuHelperCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeDfuHelperCallback(DfuHelperCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Takes the device as the update target; the answer comes through the callbacks.
     *
     * @param autoConnect kept for the SDK's signature; no link is made here
     */
    public boolean connectDevice(BluetoothDevice device, boolean autoConnect) {
        if (device == null || !BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
            postError(ERROR_TYPE_CONNECTION, CONNECTION_ERROR_INVALID_DEVICE);
            return false;
        }
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) {
            postError(ERROR_TYPE_CONNECTION, CONNECTION_ERROR_BLUETOOTH_OFF);
            return false;
        }
        log("connectDevice " + device.getAddress());
        mTargetAddress = device.getAddress();
        // The device info is built from the address alone with buffer checking off rather than
        // read from the device, so isBufferCheckEnabled is always false in this stub.
        final OtaDeviceInfo info = new OtaDeviceInfo(device.getAddress(), false);
        mDeviceInfo = info;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info != mDeviceInfo) {
                    return;
                }
                for (DfuHelperCallback callback : mCallbacks) {
                    callback.onTargetInfoChanged(info);
                }
                for (DfuHelperCallback callback : mCallbacks) {
                    callback.onStateChanged(STATE_PREPARED);
                }
            }
        });
        return true;
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * Drops the target and stops a running transfer; nothing more is reported for them.
     */
    public void closeGatt() {
        // Only this object's state is cleared here; the stub opens no Bluetooth connection, so
        // there is none to close.
        mTargetAddress = null;
        mDeviceInfo = null;
        Transfer transfer = mTransfer;
        mTransfer = null;
        if (transfer != null) {
            transfer.cancelled = true;
            transfer.interrupt();
        }
    }

    /**
     * Starts sending the configured image; false when no device is prepared, a transfer runs,
     * the config has no file or names another device.
     */
    public synchronized boolean startOtaProcess(final DfuConfig config) {
        final String address = mTargetAddress;
        if (config == null || address == null || mTransfer != null || TextUtils.isEmpty(config.getFilePath())
                || (config.getAddress() != null && !config.getAddress().equalsIgnoreCase(address))) {
            return false;
        }
        log("startOtaProcess " + config.getFilePath() + " -> " + address);
        Transfer transfer = new Transfer(config);
        mTransfer = transfer;
        transfer.start();
        return true;
    }

    public String parseConnectionErrorCode(int code) {
        switch (code) {
            case CONNECTION_ERROR_INVALID_DEVICE:
                return "invalid device";
            case CONNECTION_ERROR_BLUETOOTH_OFF:
                return "Bluetooth is off";
            default:
                return unknown(code);
        }
    }

    public String parseErrorCode(int code) {
        switch (code) {
            case ERROR_FILE_INVALID:
                return "image file missing or empty";
            case ERROR_FILE_IO:
                return "image file cannot be read";
            default:
                return unknown(code);
        }
    }

    private static String unknown(int code) {
        return String.format(Locale.US, "unknown (0x%04X)", code);
    }

    /**
     * Of the config, the transfer uses only the file path, the address (checked in
     * startOtaProcess), speed control and automatic activation; the work mode and buffer check
     * size are stored but ignored.
     */
    private void transfer(Transfer self, DfuConfig config) {
        File image = new File(config.getFilePath());
        long total = image.length();
        if (!image.isFile() || total == 0) {
            postError(self, ERROR_TYPE_OTHERS, ERROR_FILE_INVALID);
            return;
        }
        long start = SystemClock.elapsedRealtime();
        postProcess(self, PROCESS_STATE_STARTED, new Throughput(0, 0));
        long bytesPerSecond = config.isSpeedControlEnabled() ? config.getControlSpeed() : 0;
        byte[] packet = new byte[PACKET_SIZE];
        long sent = 0;
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(image)) {
            int n;
            while ((n = in.read(packet)) > 0) {
                if (self.cancelled) {
                    return;
                }
                sent += n;
                if (bytesPerSecond > 0) {
                    long due = start + sent * 1000 / bytesPerSecond;
                    long wait = due - SystemClock.elapsedRealtime();
                    if (wait > 0) {
                        Thread.sleep(wait);
                    }
                }
                DfuProgressInfo progress = new DfuProgressInfo(sent, total);
                if (progress.getProgress() != lastPercent) {
                    lastPercent = progress.getProgress();
                    postProgress(self, progress);
                }
            }
        } catch (IOException e) {
            postError(self, ERROR_TYPE_OTHERS, ERROR_FILE_IO);
            return;
        } catch (InterruptedException e) {
            return;
        }
        Throughput throughput = new Throughput(sent, SystemClock.elapsedRealtime() - start);
        log("image sent: " + throughput);
        postProcess(self, config.isAutomaticActiveEnabled() ? PROCESS_STATE_COMPLETED : PROCESS_STATE_PENDING_ACTIVE,
                throughput);
    }

    private void postError(final int type, final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DfuHelperCallback callback : mCallbacks) {
                    callback.onError(type, code);
                }
            }
        });
    }

    private void postError(final Transfer transfer, final int type, final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!transfer.cancelled) {
                    for (DfuHelperCallback callback : mCallbacks) {
                        callback.onError(type, code);
                    }
                }
            }
        });
    }

    private void postProcess(final Transfer transfer, final int state, final Throughput throughput) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!transfer.cancelled) {
                    for (DfuHelperCallback callback : mCallbacks) {
                        callback.onProcessStateChanged(state, throughput);
                    }
                }
            }
        });
    }

    private void postProgress(final Transfer transfer, final DfuProgressInfo progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!transfer.cancelled) {
                    for (DfuHelperCallback callback : mCallbacks) {
                        callback.onProgressChanged(progress);
                    }
                }
            }
        });
    }

    /** One image transfer; closeGatt cancels it, and a cancelled one reports nothing more. */
    private final class Transfer extends Thread {
        private final DfuConfig mConfig;
        volatile boolean cancelled;

        Transfer(DfuConfig config) {
            super("DfuHelper");
            mConfig = config;
        }

        @Override
        public void run() {
            transfer(this, mConfig);
            synchronized (DfuHelper.this) {
                if (mTransfer == this) {
                    mTransfer = null;
                }
            }
        }
    }

    private static void log(String message) {
        ZLogger.d(RtkDfu.DEBUG_ENABLE, "DfuHelper: " + message);
    }

    /**
     * What DfuHelper reports. Every method does nothing unless overridden.
     */
    public static class DfuHelperCallback {

        /** STATE_PREPARED when the target is ready for startOtaProcess. */
        public void onStateChanged(int state) {
        }

        public void onTargetInfoChanged(OtaDeviceInfo deviceInfo) {
        }

        /** type ERROR_TYPE_CONNECTION or ERROR_TYPE_OTHERS, with that type's code. */
        public void onError(int type, int code) {
        }

        /** PROCESS_STATE_*, with the throughput so far. */
        public void onProcessStateChanged(int state, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }
    }
}

/*
 * Stand-in for the old Realsil DFU library's proxy (the library is not served; the firmware
 * transfer to the watch is not rebuilt). start() reads the image file on a worker thread and
 * reports to the callback, on the main thread: PROCESS_STATE_TRANSFERRING (261), the percent read,
 * PROCESS_STATE_COMPLETED (262) and onSucess; or onError with ERROR_FILE_INVALID (missing or empty
 * file) or ERROR_FILE_IO.
 */
package com.realsil.android.blehub.dfu;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RealsilDfu {

    public static final int PROCESS_STATE_TRANSFERRING = 261;
    public static final int PROCESS_STATE_COMPLETED = 262;

    public static final int ERROR_FILE_INVALID = 0x1001;
    public static final int ERROR_FILE_IO = 0x1002;

    /** Bytes per packet of the transfer. */
    private static final int PACKET_SIZE = 20;

    private final RealsilDfuCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mClosed;
    private volatile Thread mTransfer;
    private int mWorkMode;
    private boolean mSpeedControl;
    private int mSpeed;

    private RealsilDfu(RealsilDfuCallback callback) {
        mCallback = callback;
    }

    /**
     * Asks for the proxy; it arrives later through onServiceConnectionStateChange. False when the
     * shared GATT layer is not initialized.
     */
    public static boolean getDfuProxy(Context context, final RealsilDfuCallback callback) {
        GlobalGatt gatt = GlobalGatt.getInstance();
        if (gatt == null || !gatt.isInitialized() || callback == null) {
            return false;
        }
        final RealsilDfu dfu = new RealsilDfu(callback);
        dfu.mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceConnectionStateChange(true, dfu);
            }
        });
        return true;
    }

    public boolean setSpeedControl(boolean enable, int speed) {
        if (enable && speed <= 0) {
            return false;
        }
        mSpeedControl = enable;
        mSpeed = speed;
        return true;
    }

    /**
     * Work modes 0 (normal) and 1 (silent).
     */
    public boolean setWorkMode(int mode) {
        if (mClosed || mode < 0 || mode > 1) {
            return false;
        }
        mWorkMode = mode;
        return true;
    }

    /**
     * Starts sending the image to the device; false when closed, a transfer runs, or the address
     * or path is not valid.
     */
    public synchronized boolean start(String address, final String filePath) {
        if (mClosed || mTransfer != null || filePath == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        mTransfer = new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(new File(filePath));
                mTransfer = null;
            }
        }, "RealsilDfu");
        mTransfer.start();
        return true;
    }

    public void close() {
        mClosed = true;
        Thread transfer = mTransfer;
        if (transfer != null) {
            transfer.interrupt();
        }
    }

    private void transfer(File image) {
        long total = image.length();
        if (!image.isFile() || total == 0) {
            post(-1, ERROR_FILE_INVALID);
            return;
        }
        post(PROCESS_STATE_TRANSFERRING, 0);
        byte[] packet = new byte[PACKET_SIZE];
        long sent = 0;
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(image)) {
            int n;
            while ((n = in.read(packet)) > 0) {
                if (mClosed || Thread.currentThread().isInterrupted()) {
                    return;
                }
                sent += n;
                int percent = (int) (sent * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(percent);
                }
            }
        } catch (IOException e) {
            post(-1, ERROR_FILE_IO);
            return;
        }
        if (sent != total) {
            post(-1, ERROR_FILE_IO);
            return;
        }
        post(PROCESS_STATE_COMPLETED, 0);
    }

    /** A process state, or (state -1) an error code; completion is followed by onSucess. */
    private void post(final int state, final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mClosed) {
                    return;
                }
                if (state < 0) {
                    mCallback.onError(errorCode);
                    return;
                }
                mCallback.onProcessStateChanged(state);
                if (state == PROCESS_STATE_COMPLETED) {
                    mCallback.onSucess(0);
                }
            }
        });
    }

    private void postProgress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mClosed) {
                    mCallback.onProgressChanged(percent);
                }
            }
        });
    }
}

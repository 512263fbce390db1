/*
 * Finds the watch in update mode. prepare starts a scan and a timeout. Scan results and the
 * timeout are handled on the main thread, where mFinding decides whether they still count. The
 * first match cancels everything and reports the device through onPrepared. cancel clears the
 * flag, every pending handler message and the scan, so late callbacks do nothing.
 */
package com.garmetor.wristband.app.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.lorrovel.bluetoothle.scanner.DeviceScanner;
import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;

import com.garmetor.wristband.app.compat.dfu.IDfuDeviceFinder;

/**
 * Scans for the watch in update mode: by its address, or by its name when no address is known.
 * Scans are repeated until the device shows up or the time is out. Errors: 0 the scan could not
 * start, 1 the device was not found.
 */
public class AppDfuDeviceFinder implements IDfuDeviceFinder {

    private final DeviceScanner mScanner;
    /**
     * Scan results are posted through this main-looper handler, so matching and the timeout run on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IDfuDeviceFinder.Listener mListener;

    private String mAddress;
    private String mName;
    private boolean mFinding;

    public AppDfuDeviceFinder(Context context) {
        mScanner = DeviceScanner.newInstance(context);
    }

    @Override
    public void setListener(IDfuDeviceFinder.Listener listener) {
        mListener = listener;
    }

    @Override
    public void prepare(@Nullable String dfuAddress, @Nullable String dfuName, int timeOut) {
        // Drops any earlier search and its timeout before starting a new one.
        cancel();
        // With neither an address nor a name nothing could match, so this fails at once with error
        // 1.
        if (TextUtils.isEmpty(dfuAddress) && TextUtils.isEmpty(dfuName)) {
            notifyOnError(1);
            return;
        }
        mAddress = dfuAddress;
        mName = dfuName;
        mFinding = true;
        // timeOut is in milliseconds.
        mHandler.postDelayed(mTimeoutRunnable, timeOut);
        if (!mScanner.start(mScannerListener)) {
            cancel();
            notifyOnError(0);
        }
    }

    @Override
    public void cancel() {
        mFinding = false;
        // A null token removes every callback and message, both the timeout and any posted scan
        // results.
        mHandler.removeCallbacksAndMessages(null);
        mScanner.stop();
    }

    @Override
    public void release() {
        cancel();
        mListener = null;
    }

    private boolean matches(BluetoothDevice device) {
        if (!TextUtils.isEmpty(mAddress)) {
            return mAddress.equalsIgnoreCase(device.getAddress());
        }
        // prepare turned away the case where both are empty, so mName is non-empty here; a device
        // with no name never matches.
        return mName.equals(device.getName());
    }

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFinding) {
                cancel();
                notifyOnError(1);
            }
        }
    };

    private final ScannerListener mScannerListener = new ScannerListener() {
        @Override
        public void onScan(ScanDeviceWrapper scanDevice) {
            final BluetoothDevice device = scanDevice.getDevice();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mFinding && matches(device)) {
                        // Cancelling first keeps later results and the timeout from firing, so
                        // only the first match is reported.
                        cancel();
                        if (mListener != null) {
                            mListener.onPrepared(device);
                        }
                    }
                }
            });
        }

        @Override
        public void onStop() {
            // A scan ends by itself after a while: scan again until found or timed out.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed restart ends the search with error 0.
                    if (mFinding && !mScanner.start(mScannerListener)) {
                        cancel();
                        notifyOnError(0);
                    }
                }
            });
        }
    };

    private void notifyOnError(int errorCode) {
        if (mListener != null) {
            mListener.onError(errorCode);
        }
    }
}

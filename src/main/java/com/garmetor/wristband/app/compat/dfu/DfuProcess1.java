/*
 * Runs a firmware update through the Realsil blehub DFU library. init gets or creates the shared
 * GlobalGatt and, if it initializes, asks the library for a DFU proxy, which arrives later through
 * mRealsilDfuCallback. prepare starts a worker thread that waits on mLock for that proxy, sets the
 * work mode and starts the transfer. The callback stores the proxy and wakes the waiting thread.
 * It also passes errors, success, state and progress on to the listener. Call init before prepare;
 * release closes the proxy and the gatt and drops the listener.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.realsil.android.blehub.dfu.GlobalGatt;
import com.realsil.android.blehub.dfu.RealsilDfu;
import com.realsil.android.blehub.dfu.RealsilDfuCallback;

public class DfuProcess1 extends IDfuProcess {

    private static final String TAG = "DfuProcess1";
    private static final boolean D = true;

    private GlobalGatt mGlobalGatt;
    /**
     * Volatile because the callback writes it and the worker thread reads it outside the lock.
     */
    private volatile RealsilDfu mDfuService = null;
    /**
     * Monitor for handing the proxy from the connection callback to a waiting prepare thread.
     */
    private final Object mLock = new Object();

    DfuProcess1(Context context) {
        super(context);
    }

    @Override
    public void init() {
        mGlobalGatt = GlobalGatt.getInstance();
        // With no existing instance, GlobalGatt is set up with the application context and fetched
        // again.
        if (mGlobalGatt == null) {
            GlobalGatt.initial(mContext.getApplicationContext());
            mGlobalGatt = GlobalGatt.getInstance();
        }
        // The proxy is requested only when initialize returns true. Otherwise mDfuService stays
        // null, so a later prepare waits out its 60 seconds and reports 2147483646.
        if (mGlobalGatt.initialize()) {
            RealsilDfu.getDfuProxy(mContext, mRealsilDfuCallback);
        }
    }

    @Override
    public void release() {
        if (mDfuService != null) {
            mDfuService.close();
        }
        if (mGlobalGatt != null) {
            mGlobalGatt.closeAll();
        }
        // With the listener cleared, callbacks that arrive after release are dropped.
        mListener = null;
    }

    @Override
    public void prepare(@NonNull final BluetoothDevice device, @NonNull final String filePath, boolean hardwareUpgrade) {
        // A separate thread is used because the wait below can block for up to 60 000 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Wait for the DFU service proxy to connect
                if (mDfuService == null) {
                    synchronized (mLock) {
                        try {
                            // Returns on notify from onServiceConnectionStateChange or after 60
                            // 000 ms. An interrupt is only printed and falls through to the null
                            // check.
                            mLock.wait(60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A second check covers both a timeout and a disconnect, which sets the proxy back
                // to null.
                if (mDfuService == null) {
                    if (mListener != null) {
                        Log.e(TAG, "mDfuService == null");
                        mListener.onError(2147483646);
                    }
                    return;
                }
                // Below API 21, speed control is turned on with the value 1000 before starting.
                if (Build.VERSION.SDK_INT < 21) {
                    mDfuService.setSpeedControl(true, 1000);
                }
                // A failed setWorkMode(1) is reported with the same code as a failed start.
                if (!mDfuService.setWorkMode(1)) {
                    if (mListener != null) {
                        Log.e(TAG, "mDfuService.setWorkMode failed");
                        mListener.onError(2147483645);
                    }
                    return;
                }
                // The device is passed to the library as its address string.
                boolean isDfuStarted = mDfuService.start(device.getAddress(), filePath);
                if (!isDfuStarted) {
                    if (mListener != null) {
                        Log.e(TAG, "mDfuService.start failed");
                        mListener.onError(2147483645);
                    }
                }
            }

        }).start();
    }

    private RealsilDfuCallback mRealsilDfuCallback = new RealsilDfuCallback() {

        @Override
        public void onServiceConnectionStateChange(boolean status, RealsilDfu mService) {
            if (D) {
                Log.e(TAG, "status: " + status);
            }
            synchronized (mLock) {
                if (status) {
                    mDfuService = mService;
                } else {
                    mDfuService = null;
                }
                // Wakes at most one thread waiting in prepare, on both connect and disconnect.
                mLock.notify();
            }
        }

        @Override
        public void onError(int errorCode) {
            if (D) {
                Log.e(TAG, "onError: " + errorCode);
            }

            if (mListener != null) {
                mListener.onError(errorCode);
            }

        }

        @Override
        public void onSucess(int status) {
            if (D) {
                Log.e(TAG, "onSuccess: " + status);
            }

            if (mListener != null) {
                mListener.onSuccess();
            }
        }

        @Override
        public void onProcessStateChanged(int state) {
            if (D) {
                Log.e(TAG, "onProcessStateChanged: " + state);
            }

            // Only state 261 (mapped to progress 0) and 262 (mapped to 100) reach the listener;
            // other states are only logged.
            if (state == 261) {
                if (mListener != null) {
                    mListener.onProgressChanged(0);
                }
            } else if (state == 262) {
                if (mListener != null) {
                    mListener.onProgressChanged(100);
                }
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            if (D) {
                Log.e(TAG, "onProgressChanged: " + progress);
            }

            if (mListener != null) {
                mListener.onProgressChanged(progress);
            }
        }

    };

}

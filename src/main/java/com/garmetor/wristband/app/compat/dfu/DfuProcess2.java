/*
 * Runs a firmware update through the Realsil SDK DfuHelper in a connect-then-start sequence.
 * prepare fills the shared DfuConfig with file path, address and work mode, closes any gatt and
 * connects. When the helper reports state 512, the callback calls startDfu, which picks
 * buffer-check or speed settings from the device info and starts the OTA. isOtaRunning blocks a
 * second prepare or start during a transfer; stopDfu clears it and closes the gatt on an error or
 * on state 268. Errors, progress and completion go to the listener; init must run before prepare
 * or release.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.DfuHelper;
import com.realsil.sdk.dfu.utils.DfuUtils;

public class DfuProcess2 extends IDfuProcess {

    private static final String TAG = "DfuProcess2";
    private static final boolean D = true;

    private DfuHelper mDfuHelper;
    /**
     * Set by startDfu and cleared by stopDfu from the helper callbacks; read by prepare and
     * startDfu.
     */
    private volatile boolean isOtaRunning;
    /**
     * Created once and reused across prepares, so a value set in one run stays until overwritten.
     * For example, a max buffer check size from an earlier run is kept.
     */
    private DfuConfig mDfuConfig;

    DfuProcess2(Context context) {
        super(context);
    }

    @Override
    public void init() {
        mDfuHelper = DfuHelper.getInstance(mContext);
        // Registering here is what lets state 512 trigger startDfu; without init, mDfuHelper is
        // null and prepare or release throws.
        mDfuHelper.addDfuHelperCallback(mDfuHelperCallback);
    }

    @Override
    public void release() {
        mDfuHelper.removeDfuHelperCallback(mDfuHelperCallback);
        mDfuHelper.closeGatt();
        mListener = null;
    }

    @Override
    public void prepare(@NonNull BluetoothDevice device, @NonNull String filePath, boolean hardwareUpgrade) {
        // While a transfer is running, the call returns without notifying the listener.
        if (isOtaRunning) {
            return;
        }
        getDfuConfig().setFilePath(filePath);
        getDfuConfig().setAddress(device.getAddress());
        getDfuConfig().setAutomaticActiveEnabled(true);
        if (D) {
            Log.e(TAG, "hardwareUpgrade:" + hardwareUpgrade);
        }
        // hardwareUpgrade true selects work mode 0, false selects 16.
        if (hardwareUpgrade) {
            getDfuConfig().setOtaWorkMode(0);
        } else {
            getDfuConfig().setOtaWorkMode(16);
        }
        // The transfer does not start here; it waits for the state callback after the connection.
        mDfuHelper.closeGatt();
        mDfuHelper.connectDevice(device, false);
    }

    private final DfuHelper.DfuHelperCallback mDfuHelperCallback = new DfuHelper.DfuHelperCallback() {

        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            if (D) {
                Log.e(TAG, "onStateChanged:" + state);
            }
            switch (state) {
                // Initialization done, OTA can be started
                case 512: {
                    // Does nothing if a transfer is already running, so a repeated 512 state does
                    // not restart it.
                    startDfu();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onTargetInfoChanged(OtaDeviceInfo deviceInfo) {
            super.onTargetInfoChanged(deviceInfo);
        }

        @Override
        public void onError(int type, int code) {
            // Stopping first clears isOtaRunning so a new prepare is accepted. The listener gets
            // only the code, not the type.
            stopDfu();
            if (D) {
                Log.e(TAG, "onError type:" + type + " code:" + code);
            }
            if (mListener != null) {
                mListener.onError(code);
            }
            // The message is built only for the log; a parse failure is caught after the listener
            // has already been told.
            try {
                String message = "";
                if (type == 0) {
                    message += "ERROR_TYPE_CONNECTION  --> " + mDfuHelper.parseConnectionErrorCode(code);
                } else {
                    message += "ERROR_TYPE_OTHERS  --> " + mDfuHelper.parseErrorCode(code);
                }
                if (D) {
                    Log.e(TAG, "onError message:" + message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProcessStateChanged(int state, Throughput throughput) {
            super.onProcessStateChanged(state, throughput);

            if (D) {
                Log.e(TAG, "onProcessStateChanged: " + state);
            }

            // State 265 maps to progress 0, and 268 stops the transfer and reports success; other
            // states are only logged.
            if (state == 265) {
                if (mListener != null) {
                    mListener.onProgressChanged(0);
                }
            } else if (state == 268) {
                stopDfu();
                if (mListener != null) {
                    mListener.onSuccess();
                }
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);

            // A null progress report is ignored.
            if (progressInfo == null) {
                return;
            }

            if (D) {
                Log.e(TAG, "onProgressChanged: " + progressInfo.getProgress());
            }

            if (mListener != null) {
                mListener.onProgressChanged(progressInfo.getProgress());
            }
        }
    };

    private void startDfu() {
        if (isOtaRunning) {
            return;
        }
        OtaDeviceInfo otaDeviceInfo = mDfuHelper.getOtaDeviceInfo();
        if (D) {
            Log.e(TAG, "otaDeviceInfo:" + otaDeviceInfo);
        }
        // With buffer check enabled, the max size comes from getBufferCheckLength(0). Otherwise,
        // speed control is turned off with speed 0.
        if (otaDeviceInfo != null && otaDeviceInfo.isBufferCheckEnabled()) {
            int maxBufferSize = DfuUtils.getBufferCheckLength(0);
            getDfuConfig().setMaxBufferCheckSize(maxBufferSize);
        } else {
            getDfuConfig().setSpeedControlEnabled(false);
            getDfuConfig().setControlSpeed(0);
        }
        // The start result becomes the running flag. On false, the listener gets 2147483645, the
        // same code DfuProcess1 uses for a failed start.
        isOtaRunning = mDfuHelper.startOtaProcess(getDfuConfig());
        if (!isOtaRunning) {
            if (mListener != null) {
                Log.e(TAG, "mDfuHelper.startOtaProcess failed");
                mListener.onError(2147483645);
            }
        }
    }

    private void stopDfu() {
        isOtaRunning = false;
        mDfuHelper.closeGatt();
    }

    private DfuConfig getDfuConfig() {
        if (mDfuConfig == null) {
            mDfuConfig = new DfuConfig();
        }
        return mDfuConfig;
    }

}

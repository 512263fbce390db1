/*
 * Decides whether the login user's device can take a firmware update and puts it into update mode,
 * reporting the outcome to a listener. prepare reads the user's 64-character hardware info and
 * derives a mode from two capability bits. It then asks a connected device to enter OTA, or
 * reports ready at once if no device is connected. The device manager callback carries the OTA
 * result back. mEnd lets each prepare report at most once, and setListener must run first because
 * it registers that callback.
 */
package com.garmetor.wristband.app.dfu;

import android.os.Handler;
import android.text.TextUtils;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.utils.BytesUtil;

import com.garmetor.wristband.app.compat.dfu.IDfuModeChecker;

public class AppDfuModeChecker implements IDfuModeChecker {

    private IDfuModeChecker.Listener mListener;
    private SuperDeviceManager mDeviceManager;

    private String mDeviceAddress;
    private String mDeviceName;
    private int mDfuMode;

    private boolean mEnterOtaSuccess;
    private boolean mEnd;

    public AppDfuModeChecker() {
        mDeviceManager = MyApplication.getDeviceManager();
    }

    @Override
    public void setListener(IDfuModeChecker.Listener listener) {
        mListener = listener;
        mDeviceManager.registerCallback(mCallback);
    }

    @Override
    public void prepare(boolean force) {
        mEnd = false;
        mEnterOtaSuccess = false;

        User user = MyApplication.getInstance().getLoginUser();
        String hardwareInfo = null;
        if (user != null) {
            mDeviceName = user.getDeviceName();
            mDeviceAddress = user.getDeviceAddress();

            hardwareInfo = user.getHardwareInfo();
        }
        // Anything other than exactly 64 characters, including null, ends with error 0.
        if (TextUtils.isEmpty(hardwareInfo) || hardwareInfo.length() != 64) {
            notifyOnError(0);
            return;
        }
        // Characters 12 to 19 are eight hex digits, or four bytes. For example, 00040200 gives
        // caps[1] = 0x04 and caps[2] = 0x02, so both flags are set and the mode is 2.
        byte[] caps = BytesUtil.hexStringToByteArray(hardwareInfo.substring(12, 20));
        if (caps == null || caps.length != 4) {
            notifyOnError(0);
            return;
        }
        boolean supportDfu = (caps[2] & 0x02) > 0;
        boolean supportUiDfu = (caps[1] & 0x04) > 0;
        // dfu mode: 2 = UI, 1 = custom, 0 = not supported
        if (supportUiDfu) {
            mDfuMode = 2;
        } else if (supportDfu) {
            mDfuMode = 1;
        } else {
            mDfuMode = 0;
        }
        // With force set, the device is put into OTA even when the mode is 1 or 0; without force,
        // only mode 2 goes ahead.
        if (force || mDfuMode == 2) {

            if (mDeviceManager.isConnect()) {

                boolean value = mDeviceManager.enterOTA();
                if (!value) {
                    // enter dfu mode failed
                    notifyOnError(1);
                }
            } else {

                // With no connection there is no OTA step, so readiness is reported right away.
                notifyOnPrepared();
                mDeviceManager.close();
            }
        } else {
            // dfu not supported
            notifyOnError(4);
        }
    }

    @Override
    public void release() {
        mEnd = true;
        mListener = null;
        mDeviceManager.unregisterCallback(mCallback);
    }

    private SuperDeviceCallback mCallback = new SuperDeviceCallback() {

        @Override
        public void onCommandSend(boolean result, int command) {
            // 7: enter OTA command
            if (command == SuperDeviceCallback.TYPE_ENTER_OTA) {
                if (!result) {

                    notifyOnError(1);
                }
            }
        }

        @Override
        public void onEnterOTA(boolean result, int mode) {
            if (result) {

                mEnterOtaSuccess = true;
                // The no-argument Handler binds to the looper of the thread that delivers this
                // callback. The runnable still calls close after release, because only the
                // notification checks mEnd.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        notifyOnPrepared();
                        mDeviceManager.close();
                    }
                }, 1000);

            } else if (mode == 1) {

                // not enough power
                notifyOnError(2);
            } else {
                notifyOnError(Integer.MAX_VALUE);
            }
        }


        @Override
        public void onDisconnect(boolean needTryConnect) {
            super.onDisconnect(needTryConnect);
            // Only a disconnect before OTA entry has succeeded is reported, as error 3; later
            // disconnects are not reported.
            if (!mEnterOtaSuccess) {

                // connection lost
                notifyOnError(3);
            }
        }
    };

    private void notifyOnError(int errorCode) {
        // The first call to onError or onPrepared wins. For example, after enterOTA returns false
        // and error 1 is sent, a later failed-command callback is dropped.
        if (mEnd) {
            return;
        }
        mEnd = true;
        if (mListener != null) {
            mListener.onError(errorCode);
        }
    }

    private void notifyOnPrepared() {
        if (mEnd) {
            return;
        }
        mEnd = true;
        if (mListener != null) {
            mListener.onPrepared(mDeviceAddress, mDeviceName, mDfuMode);
        }
    }

}

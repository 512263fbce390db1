/*
 * Stand-in for the Realsil SDK's scanner (the Realsil SDK is not served): scans through Android's
 * Bluetooth API, LE (BluetoothLeScanner) and/or classic discovery by the scan mode of its
 * ScannerParams (see there), for the params' scan period, and reports each device seen, the scan
 * state and Bluetooth coming on (which starts a scan by itself) to its ScannerCallback on the main
 * thread.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.realsil.sdk.core.logger.ZLogger;

import java.util.ArrayList;
import java.util.List;

public class ScannerPresenter {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 1;

    private final Context mContext;
    private final ScannerParams mParams;
    private final ScannerCallback mCallback;
    private final BluetoothAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mScanning;
    private boolean mReceiverRegistered;

    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            scanDevice(false);
        }
    };

    private final ScanCallback mLeCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            report(result.getDevice(), name, result.getRssi(),
                    result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
        }

        @Override
        public void onScanFailed(int errorCode) {
            ZLogger.w("LE scan failed: " + errorCode);
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    mCallback.onAutoScanTrigger();
                    scanDevice(true);
                } else if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
                    scanDevice(false);
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action) && mScanning) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) ExtendedBluetoothDevice.NO_RSSI);
                report(device, intent.getStringExtra(BluetoothDevice.EXTRA_NAME), rssi, null);
            }
        }
    };

    public ScannerPresenter(Context context, ScannerParams params, ScannerCallback callback) {
        mContext = context.getApplicationContext();
        mParams = params != null ? params : new ScannerParams(0);
        mCallback = callback;
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager != null ? manager.getAdapter() : null;
    }

    public boolean isBluetoothSupported() {
        return mAdapter != null;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mAdapter;
    }

    public boolean isBluetoothEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public boolean isScanning() {
        return mScanning;
    }

    public void setScanMode(int scanMode) {
        mParams.setScanMode(scanMode);
    }

    /**
     * Starts listening for Bluetooth coming on and for classic discovery results.
     */
    public void init() {
        if (mReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        mContext.registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;
    }

    /**
     * true starts a scan for the scan period (nothing when Bluetooth is off or a scan runs);
     * false stops the running one.
     */
    public void scanDevice(boolean enable) {
        if (enable) {
            if (mScanning || !isBluetoothEnabled()) {
                return;
            }
            // scanning before the scans start: a scanner may report the devices it already sees at once
            mScanning = true;
            try {
                if (usesLe()) {
                    BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
                    if (scanner != null) {
                        scanner.startScan(mLeCallback);
                    }
                }
                if (usesClassic()) {
                    mAdapter.startDiscovery();
                }
            } catch (SecurityException e) {
                ZLogger.w("no permission to scan: " + e);
                mScanning = false;
                return;
            }
            mHandler.postDelayed(mStopRunnable, mParams.getScanPeriod());
            mCallback.onScanStateChanged(STATE_SCANNING);
        } else {
            mHandler.removeCallbacks(mStopRunnable);
            if (!mScanning) {
                return;
            }
            mScanning = false;
            try {
                BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.stopScan(mLeCallback);
                }
                if (mAdapter.isDiscovering()) {
                    mAdapter.cancelDiscovery();
                }
            } catch (SecurityException | IllegalStateException e) {
                ZLogger.w("cannot stop the scan: " + e);
            }
            mCallback.onScanStateChanged(STATE_IDLE);
        }
    }

    /**
     * The bonded devices, without signal strength.
     */
    public List<ExtendedBluetoothDevice> getPairedDevices() {
        List<ExtendedBluetoothDevice> devices = new ArrayList<>();
        if (!isBluetoothEnabled()) {
            return devices;
        }
        for (BluetoothDevice device : mAdapter.getBondedDevices()) {
            if (accepts(device.getName())) {
                devices.add(new ExtendedBluetoothDevice(device, device.getName(),
                        ExtendedBluetoothDevice.NO_RSSI, true, null));
            }
        }
        return devices;
    }

    public void onDestroy() {
        scanDevice(false);
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    private boolean usesLe() {
        int mode = mParams.getScanMode();
        return mode == 0 || mode == 17 || mode == 18;
    }

    private boolean usesClassic() {
        int mode = mParams.getScanMode();
        return mode == 0 || mode == 32 || mode == 33;
    }

    private boolean accepts(String name) {
        int mode = mParams.getScanMode();
        return !((mode == 18 || mode == 33) && TextUtils.isEmpty(name));
    }

    private void report(final BluetoothDevice device, String advertisedName, int rssi, byte[] scanRecord) {
        if (device == null) {
            return;
        }
        String name = !TextUtils.isEmpty(advertisedName) ? advertisedName : device.getName();
        if (!accepts(name)) {
            return;
        }
        final ExtendedBluetoothDevice entry = new ExtendedBluetoothDevice(device, name, rssi,
                device.getBondState() == BluetoothDevice.BOND_BONDED, scanRecord);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mCallback.onNewDevice(entry);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onNewDevice(entry);
                }
            });
        }
    }
}

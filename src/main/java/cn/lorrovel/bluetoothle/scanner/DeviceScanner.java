/*
 * Runs time-limited BLE scans on the adapter's BluetoothLeScanner and passes results to two kinds
 * of listeners: permanent ones, each with an optional Handler to post to, and one-shot ones that
 * see only the current scan. start arms a stop on the main-thread handler after SCAN_PERIOD and
 * starts an unfiltered low-latency scan, and each result goes through notifyScan. stop, whether
 * called by the timer, by a scan failure or by a caller, ends the scan, drops the one-shot
 * listeners and calls onStop on every listener. Shared state is protected by the instance lock,
 * and listeners are called from snapshots taken under it, after the lock is released.
 */
package cn.lorrovel.bluetoothle.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BLE设备扫描器,每次扫描在SCAN_PERIOD后自动结束
 * BLE scanner over BluetoothLeScanner; every scan stops by itself after SCAN_PERIOD and then
 * calls onStop of its listeners.
 */
public class DeviceScanner {
    private static final String LOG_TAG = "DeviceScanner";
    private static final long SCAN_PERIOD = 10 * 1000L;

    /**
     * 常驻监听器及其回调线程(null表示直接回调)
     */
    private final Map<ScannerListener, Handler> listeners = new LinkedHashMap<>();
    /**
     * 仅本次扫描的监听器
     */
    private final List<ScannerListener> onceListeners = new ArrayList<>();

    /**
     * Main-thread handler that only runs the auto-stop timer.
     */
    private final Handler handler;
    /**
     * The scanner of the current scan, kept so stop halts the same instance that start used.
     */
    private BluetoothLeScanner leScanner;
    /**
     * True from a successful start until stop; notifyScan drops results while it is false.
     */
    private boolean scanning;

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results without a device are dropped.
            if (result.getDevice() != null) {
                notifyScan(new ScanDeviceWrapper(result));
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                // Batched results go through the same path one at a time.
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (BluetoothLeApp.isDebugEnable())
                Log.e(LOG_TAG, "onScanFailed:" + errorCode);
            // A failed scan ends like a finished one, so listeners still get onStop.
            stop();
        }
    };

    private DeviceScanner(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public static DeviceScanner newInstance(Context context) {
        return new DeviceScanner(context);
    }

    /**
     * 添加常驻监听器
     *
     * @param listener 监听器
     * @param handler  回调所在线程,null表示在扫描线程直接回调
     */
    public synchronized void addScannerListener(ScannerListener listener, Handler handler) {
        // Adding the same listener again replaces its handler; the LinkedHashMap keeps callbacks
        // in the order listeners were added.
        listeners.put(listener, handler);
    }

    public synchronized void removeScannerListener(ScannerListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    /**
     * 开始扫描,已在扫描时返回true
     *
     * @return 是否在扫描
     */
    public boolean start() {
        BluetoothLeScanner scanner;
        synchronized (this) {
            // A start during a scan neither restarts the scan nor resets its timer.
            if (scanning) return true;
            BluetoothAdapter adapter = BluetoothLeApp.getBluetoothAdapter();
            // No scan starts when there is no adapter or Bluetooth is off.
            if (adapter == null || !adapter.isEnabled()) return false;
            scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) return false;
            leScanner = scanner;
            // scanning is set before startScan, so results that arrive during the call are not
            // dropped by notifyScan.
            scanning = true;
        }
        // Removing first leaves at most one pending stop.
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, SCAN_PERIOD);
        try {
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            // Results may arrive (and stop() may run) before this returns.
            scanner.startScan(null, settings, scanCallback);
        } catch (Exception e) {
            if (BluetoothLeApp.isDebugEnable())
                Log.e(LOG_TAG, "startScan failed", e);
            // Rolled back so a later start can try again, and the pending stop is dropped.
            synchronized (this) {
                scanning = false;
                leScanner = null;
            }
            handler.removeCallbacks(stopRunnable);
            return false;
        }
        return true;
    }

    /**
     * 开始扫描,listener只接收本次扫描的结果和结束
     *
     * @param listener 本次扫描的监听器
     * @return 是否在扫描
     */
    public boolean start(ScannerListener listener) {
        synchronized (this) {
            // A listener is held only once, even when passed to several overlapping starts.
            if (!onceListeners.contains(listener)) onceListeners.add(listener);
        }
        // If a scan is already running, the listener joins it and ends with it.
        if (start()) return true;
        synchronized (this) {
            // Removed again when no scan could start, so it is not told about a later scan.
            onceListeners.remove(listener);
        }
        return false;
    }

    /**
     * 停止扫描,正在扫描时回调onStop
     */
    public void stop() {
        BluetoothLeScanner scanner;
        List<ScannerListener> once;
        Map<ScannerListener, Handler> all;
        synchronized (this) {
            // Only the first stop of a scan goes further; later calls return here.
            if (!scanning) return;
            scanning = false;
            scanner = leScanner;
            leScanner = null;
            // One-shot listeners are taken out under the lock, so one added after this point waits
            // for the next scan.
            once = new ArrayList<>(onceListeners);
            onceListeners.clear();
            all = new LinkedHashMap<>(listeners);
        }
        handler.removeCallbacks(stopRunnable);
        try {
            // A failing stopScan is only logged; listeners still get onStop.
            scanner.stopScan(scanCallback);
        } catch (Exception e) {
            if (BluetoothLeApp.isDebugEnable())
                Log.e(LOG_TAG, "stopScan failed", e);
        }
        // One-shot listeners are called on the thread running stop; permanent ones are called on
        // their handler when one was given.
        for (ScannerListener listener : once) {
            listener.onStop();
        }
        for (final Map.Entry<ScannerListener, Handler> entry : all.entrySet()) {
            if (entry.getValue() == null) {
                entry.getKey().onStop();
            } else {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onStop();
                    }
                });
            }
        }
    }

    private void notifyScan(final ScanDeviceWrapper scanDevice) {
        List<ScannerListener> once;
        Map<ScannerListener, Handler> all;
        synchronized (this) {
            // Results that arrive after stop are dropped.
            if (!scanning) return;
            once = new ArrayList<>(onceListeners);
            all = new LinkedHashMap<>(listeners);
        }
        // One-shot listeners and handler-less permanent ones are called on the scan callback's
        // thread.
        for (ScannerListener listener : once) {
            listener.onScan(scanDevice);
        }
        for (final Map.Entry<ScannerListener, Handler> entry : all.entrySet()) {
            if (entry.getValue() == null) {
                entry.getKey().onScan(scanDevice);
            } else {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onScan(scanDevice);
                    }
                });
            }
        }
    }
}

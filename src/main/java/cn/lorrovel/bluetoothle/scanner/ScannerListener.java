package cn.lorrovel.bluetoothle.scanner;

/**
 * 扫描回调
 * Scan listener
 */
public interface ScannerListener {
    /**
     * 扫描到设备
     */
    void onScan(ScanDeviceWrapper scanDevice);

    /**
     * 扫描结束(超时或调用stop)
     */
    void onStop();
}

/*
 * Lets the user pick a Bluetooth device from a scan and hands it back to the caller as an activity
 * result. onCreate reads optional ScannerParams and a title from the launching intent and builds a
 * ScannerPresenter wired to scannerCallback; with no params it runs in a default mode that also
 * shows the local Bluetooth address and a scan-mode menu. Scanning runs between onResume and
 * onPause, and each callback posts its work to the main thread, where it fills the
 * ScannerDeviceAdapter. Tapping a device stops the scan, sets isDeviceSelected so later callbacks
 * leave the list alone, and returns the device plus a HOGP flag with RESULT_OK.
 */
package com.realsil.sdk.support.scanner;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.realsil.sdk.core.bluetooth.ReflectionHelper;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter;
import com.realsil.sdk.core.bluetooth.scanner.SpecBluetoothUuid;
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseActivity;
import com.realsil.sdk.support.view.LineItemDecoration;

public class ScannerActivity extends BaseActivity {
    public static final String TAG = "ScannerActivity";

    /**
     * Callers put the title and ScannerParams into the launching intent under these keys, and read
     * the chosen BluetoothDevice and the HOGP boolean back from the result intent under
     * EXTRA_KEY_DEVICE and EXTRA_KEY_DEVICE_HOGP.
     */
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_SCAN_PARAMS = "scannerParams";
    public static final String EXTRA_KEY_DEVICE = "device";
    public static final String EXTRA_KEY_DEVICE_HOGP = "device_hogp";

    /**
     * Handed to ScannerPresenter as is; a null value here is what switches the screen into default
     * scan mode.
     */
    @Keep
    protected ScannerParams mScannerParams;

    private Toolbar mToolbar;
    private TextView bluetoothAddressView;

    private RecyclerView mRecyclerView;
    private ScannerDeviceAdapter deviceAdapter;
    private ScannerPresenter scannerPresenter;
    /**
     * True only when no ScannerParams arrived; it decides whether the address line and the
     * scan-mode menu item are shown.
     */
    private boolean isDefaultScanMode;
    /**
     * Set once a device is tapped; from then on the scanner callbacks skip all UI work, so late
     * results cannot refill the list while the activity finishes.
     */
    private boolean isDeviceSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtksdk_activity_scanner);
        Intent extra = this.getIntent();
        String title = null;
        if (extra != null) {
            mScannerParams = (ScannerParams) extra.getSerializableExtra(EXTRA_KEY_SCAN_PARAMS);
            title = extra.getStringExtra(EXTRA_KEY_TITLE);
        }
        // getSerializableExtra returns null when the caller put no params, and a missing intent
        // leaves the field null as well; both cases end up in default mode.
        if (mScannerParams == null) {
            isDefaultScanMode = true;
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        bluetoothAddressView = (TextView) findViewById(R.id.tv_device_bluetooth_address);
        mRecyclerView = (RecyclerView) findViewById(R.id.devices_list);

        // The presenter must exist before the address lookup and the init call below, since both
        // go through it.
        scannerPresenter = new ScannerPresenter(this, mScannerParams, scannerCallback);
        if (!scannerPresenter.isBluetoothSupported()) {
            ZLogger.w("This device do not support Bluetooth");
            new AlertDialog.Builder(this)
                    .setMessage("This device do not support Bluetooth")
                    .create().show();
            this.finish();
        }

        // In default mode the local adapter address is fetched through ReflectionHelper and
        // formatted into the address line; otherwise the line is removed from the layout with
        // GONE.
        if (isDefaultScanMode) {
            bluetoothAddressView.setText(getString(R.string.rtksdk_device_bluetooth_address,
                    ReflectionHelper.getBluetoothAddress(this,
                            scannerPresenter.getBluetoothAdapter())));
            bluetoothAddressView.setVisibility(View.VISIBLE);
        } else {
            bluetoothAddressView.setVisibility(View.GONE);
        }
        // deviceAdapter is only created in setupRecyclerView, which runs here, so it is in place
        // before onResume calls startScan.
        scannerPresenter.init();
        setupRecyclerView();
    }

    @Override
    protected void onPause() {
        // Stops scanning whenever the activity leaves the foreground; onResume starts it again.
        scannerPresenter.scanDevice(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If Bluetooth is off, this asks the system to enable it, and the answer comes back in
        // onActivityResult under the same request code. startScan runs whether or not the request
        // was made.
        if (!scannerPresenter.isBluetoothEnabled()
                && !scannerPresenter.isBluetoothEnabled()) {
            ZLogger.d("start bluetooth");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // request code for enabling Bluetooth
            startActivityForResult(enableBtIntent, 35);
        }
        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds when the activity goes away.
        if (scannerPresenter != null) {
            scannerPresenter.onDestroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is rebuilt each time refreshView calls invalidateOptionsMenu, so the scan and stop
        // items swap, and the refresh item shows a progress spinner while the presenter reports
        // scanning.
        getMenuInflater().inflate(R.menu.rtksdk_menu_scanner, menu);
        menu.findItem(R.id.menu_scan_mode).setVisible(isDefaultScanMode);
        if (!scannerPresenter.isScanning()) {
            menu.findItem(R.id.menu_stop).setVisible(false);
            menu.findItem(R.id.menu_scan).setVisible(true);
            menu.findItem(R.id.menu_refresh).setActionView(null);
        } else {
            menu.findItem(R.id.menu_stop).setVisible(true);
            menu.findItem(R.id.menu_scan).setVisible(false);
            menu.findItem(R.id.menu_refresh).setActionView(R.layout.actionbar_indeterminate_progress);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home stops the scan and then goes back. Every item, handled or not, is reported as
        // consumed by returning true.
        if (id == android.R.id.home) {
            scannerPresenter.scanDevice(false);
            onBackPressed();
        } else if (id == R.id.menu_scan) {
            startScan();
        } else if (id == R.id.menu_stop) {
            scannerPresenter.scanDevice(false);
        } else if (id == R.id.menu_scan_mode) {
            selectScanMode();
        }
        return true;
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new LineItemDecoration(this, LinearLayoutManager.VERTICAL,
                8));

        deviceAdapter = new ScannerDeviceAdapter(this
                , new ScannerDeviceAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(ExtendedBluetoothDevice bluetoothDevice) {
                // The flag is set before the scan is stopped, so the callbacks below ignore any
                // scan events that still arrive.
                isDeviceSelected = true;
                scannerPresenter.scanDevice(false);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_KEY_DEVICE, bluetoothDevice.device);
                // The HOGP flag is true only when the raw scan record parses and its service UUID
                // list contains SpecBluetoothUuid.HOGP; an unparsable record or a missing UUID
                // list gives false.
                SpecScanRecord record = SpecScanRecord.parseFromBytes(bluetoothDevice.scanRecord);

                intent.putExtra(EXTRA_KEY_DEVICE_HOGP, (record != null && record.getServiceUuids() != null) ?
                        record.getServiceUuids().contains(SpecBluetoothUuid.HOGP) : false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDataSetChanged() {
            }
        });
        mRecyclerView.setAdapter(deviceAdapter);
    }

    /**
     * Receives scan events from the presenter. Each handler first runs the superclass version and
     * then, unless a device has been chosen, posts its UI work through runOnUiThread so the
     * adapter and menu are only changed on the main thread.
     */
    private ScannerCallback scannerCallback = new ScannerCallback() {
        @Override
        public void onNewDevice(final ExtendedBluetoothDevice device) {
            super.onNewDevice(device);
            // New devices are added only while the presenter reports an active scan, so events
            // that arrive after a stop are dropped.
            if (!isDeviceSelected && scannerPresenter != null
                    && scannerPresenter.isScanning()) {
                runOnUiThread(() -> {
                    appendDevice(device);
                });
            }
        }

        private void appendDevice(ExtendedBluetoothDevice device) {
            // appendEntity sorts the device into the bonded or available section and updates,
            // rather than repeats, a device it already holds.
            deviceAdapter.appendEntity(device);
        }

        @Override
        public void onScanStateChanged(int state) {
            super.onScanStateChanged(state);
            if (!isDeviceSelected) {
                runOnUiThread(() -> {
                    refreshView();
                });
            }
        }

        private void refreshView() {
            // This re-runs onCreateOptionsMenu to swap the scan and stop items, and it redraws the
            // list, which also shows in-place updates that appendEntity made without notifying.
            invalidateOptionsMenu();
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAutoScanTrigger() {
            super.onAutoScanTrigger();
            if (!isDeviceSelected) {
                runOnUiThread(() -> {
                    loadPairedDevices();
                });
            }
        }

        private void loadPairedDevices() {
            // This replaces the whole list with the paired devices and discards the scan results
            // collected so far.
            deviceAdapter.setEntityList(scannerPresenter.getPairedDevices());
        }
    };

    /**
     * Reachable only in default mode, where the menu_scan_mode item is visible; the popup is
     * anchored to the toolbar.
     */
    public void selectScanMode() {
        PopupMenu popupMenu = new PopupMenu(this, mToolbar);
        popupMenu.setOnMenuItemClickListener(this::onScanModeSelected);
        popupMenu.getMenuInflater().inflate(R.menu.rtksdk_menu_scan_mode, popupMenu.getMenu());
        popupMenu.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        popupMenu.show();
    }

    private boolean onScanModeSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        if (R.id.action_scan_mode_dual == id) {
            // Each choice passes its mode number straight to ScannerPresenter.setScanMode; this
            // method does not restart the scan itself.
            scannerPresenter.setScanMode(0);
        } else if (R.id.action_scan_mode_gatt == id) {
            scannerPresenter.setScanMode(17);
        } else if (R.id.action_scan_mode_gatt_strict == id) {
            scannerPresenter.setScanMode(18);
        } else if (R.id.action_scan_mode_spp == id) {
            scannerPresenter.setScanMode(32);
        } else if (R.id.action_scan_mode_spp_strict == id) {
            scannerPresenter.setScanMode(33);
        }

        return true;
    }

    /**
     * Synchronized because it runs both from onResume and from the scan menu item. It seeds the
     * list with paired devices, which also clears earlier results, before asking the presenter to
     * scan.
     */
    public synchronized void startScan() {
        // do the scanning
        deviceAdapter.setEntityList(scannerPresenter.getPairedDevices());
        scannerPresenter.scanDevice(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Bluetooth
            case 35:
                // Request code 35 matches the one sent from onResume. If the user declines,
                // Bluetooth stays off and the screen closes without setResult, so the caller gets
                // RESULT_CANCELED.
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    showShortToast(R.string.rtksdk_toast_bt_enable);
                } else {
                    // User did not enable Bluetooth or an error occured
                    showShortToast(R.string.rtksdk_toast_bt_not_enable);
                    finish();
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

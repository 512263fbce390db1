/*
 * Scans for Bluetooth LE watches, lets the user pick one from a dialog list, connects to it and
 * moves on once the device reports its full configuration. Bluetooth state broadcasts, the scanner
 * listener and the device-manager callback all feed into the same few UI-state methods
 * (updateUI_Scaning, updateUI_None, updateUI_BtNotOpen). Both updateUI_None and updateUI_BtNotOpen
 * end by calling stopTrying, which tears down any scan or connection under way. mTrying marks that
 * a scan or connection is active, and mDevice holds the watch picked from the list; startTrying
 * resets that selection each time a new scan begins. The receiver and device callback registered
 * in onCreate are removed in onDestroy.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.scanner.DeviceScanner;
import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.GlobalCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:扫描并配置设备
 */
public class PairActivity extends AppToolbarActivity {

    /**
     * Set true in onStart and false in onStop, so it reads true only while this screen is started.
     */
    public static boolean sInScanPage;

    /**
     * This class only ever sets it, to true, after the watch accepts the user bind.
     */
    public static boolean sShowSettingGuide;

    /**
     * Optional target address from the "address" extra; when non-empty, the scan accepts only the
     * device with exactly this address, overriding every name filter.
     */
    private String mAddress;

    private AlertDialog mListDialog;

    private InnerAdapter mAdapter;

    private DeviceScanner mScanner;

    private BluetoothDevice mDevice;

    /**
     * True while a scan or connection attempt is under way; stopTrying does its teardown only when
     * it is set.
     */
    private boolean mTrying = false;

    /**
     * Posts the delayed first scan; onDestroy removes its pending callbacks so the scan cannot
     * start after the screen is gone.
     */
    private final Handler mHandler = new Handler();

    /**
     * Device-manager events during pairing; registered in onCreate and unregistered in onDestroy.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {

        @Override
        public void onConnect() {
            mTvPairStatus.setText(R.string.state_connected);
        }

        @Override
        public void onConnectFailed() {
            // updateUI_None shows the not-found text, so the failed text is set after it to
            // override that.
            updateUI_None();
            mTvPairStatus.setText(R.string.state_failed);
        }

        @Override
        public void onDisconnect(boolean active) {
            // Only the status text changes here; the layouts and mTrying are left as they were.
            mTvPairStatus.setText(R.string.state_failed);
        }

        @Override
        public void onUserLogin(boolean success) {
            if (!success) {
                updateUI_None();
            }
        }

        @Override
        public void onUserBind(boolean success) {
            // On success the picked watch's address and display name are stored on the logged-in
            // user and persisted; the name goes through handleDeviceName, so "H31" is stored as
            // "31".
            if (success) {
                User user = MyApplication.getInstance().getLoginUser();
                if (user != null && mDevice != null) {
                    user.setDeviceAddress(mDevice.getAddress());
                    user.setDeviceName(handleDeviceName(mDevice.getName()));
                    UserDao.getInstance().createOrUpdateUser(user);
                }
                sShowSettingGuide = true;
            } else {
                updateUI_None();
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            // The full configuration ends pairing: when opened from settings the screen just
            // closes; otherwise the main screen replaces the whole task, so Back cannot return
            // here.
            if (mFromSetting) {
                finish();
            } else {
                Intent intent = new Intent(PairActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    };

    /**
     * Filters scan results by name and passes accepted devices to the list dialog.
     */
    private ScannerListener mScannerListener = new ScannerListener() {
        @Override
        public void onScan(ScanDeviceWrapper wrapper) {
            BluetoothDevice device = wrapper.getDevice();
            if (device == null) {
                return;
            }
            // Devices without a name are dropped; the name is upper-cased so every rule below
            // matches case-insensitively, e.g. "h31" becomes "H31" and passes the default H-prefix
            // rule.
            String deviceName = device.getName();
            if (TextUtils.isEmpty(deviceName)) {
                return;
            }
            deviceName = deviceName.toUpperCase();
            boolean acceptThis = false;
            // In debug mode a non-empty filter text replaces the default rule: position 0 matches
            // a prefix, 1 a substring, 2 the whole name, and any other position leaves the device
            // rejected. E.g. filter "31" with rule 1 accepts "H31", but with rule 2 rejects it.
            if (DebugSp.getInstance().getDebug()) {
                //启用调试模式
                if (TextUtils.isEmpty(DebugSp.getInstance().getDeviceFilterText())) {
                    //过滤文本为空，使用默认规则
                    acceptThis = acceptDevice(device.getAddress(), deviceName);
                } else {
                    String filter = DebugSp.getInstance().getDeviceFilterText();
                    filter = filter.toUpperCase();
                    int filterRule = DebugSp.getInstance().getDeviceFilterPosition();
                    switch (filterRule) {
                        case 0:
                            //开头
                            acceptThis = deviceName.startsWith(filter);
                            break;
                        case 1:
                            //包含
                            acceptThis = deviceName.contains(filter);
                            break;
                        case 2:
                            //完全相等
                            acceptThis = deviceName.equals(filter);
                            break;
                    }
                }
            } else {
                acceptThis = acceptDevice(device.getAddress(), deviceName);
            }

            if (!TextUtils.isEmpty(mAddress)) {
                //如果有指引地址，则需要控制
                acceptThis = device.getAddress().equals(mAddress);
            }

            // The adapter ignores addresses it already holds, so repeated advertisements of one
            // watch add a single row.
            if (acceptThis) {
                showDeviceList(device);
            }
        }

        @Override
        public void onStop() {
            // A finished scan with nothing picked falls back to the idle or Bluetooth-off screen;
            // once a device is chosen, the connection callbacks drive the UI instead.
            if (mDevice == null) {
                //未选择设备时根据蓝牙开关状态更新界面
                BluetoothAdapter adapter = BluetoothLeApp.getBluetoothAdapter();
                if (adapter.isEnabled()) {
                    updateUI_None();
                } else {
                    updateUI_BtNotOpen();
                }
            }
        }
    };

    /**
     * 蓝牙状态变化广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Bluetooth turning off ends any attempt; turning on starts a new scan, which
                // completes the enable request made from startTrying's Snackbar. Intermediate
                // states are ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_OFF) {
                    //蓝牙关闭
                    updateUI_BtNotOpen();
                } else if (state == BluetoothAdapter.STATE_ON) {
                    //蓝牙开启
                    startTrying();
                }
            }
        }
    };

    @BindView(R.id.tv_pair_title)
    TextView mTvPairTitle;

    @BindView(R.id.img_pair_progress)
    ImageView mImgPairProgress;

    @BindView(R.id.tv_pair_status)
    TextView mTvPairStatus;

    @BindView(R.id.img_pair_status)
    ImageView mImgPairStatus;

    @BindView(R.id.ll_pair_static)
    LinearLayout mLlPairStatic;

    @BindView(R.id.tv_pair_guide)
    TextView mTvPairGuide;

    @BindView(R.id.btn_pair_cancel)
    Button mBtnPairCancel;

    /**
     * Defaults to true, as does the "from_setting" extra, so a launch without that extra just
     * finishes after pairing instead of opening the main screen.
     */
    private boolean mFromSetting = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first so mAddress is already set when the first scan result arrives.
        if (getIntent() != null) {
            mAddress = getIntent().getStringExtra("address");
            mFromSetting = getIntent().getBooleanExtra("from_setting", true);
        }
        setContentView(R.layout.activity_pair);

        mScanner = BluetoothLeApp.getDeviceScanner();
        // Stops any scan already running on the shared scanner before this screen starts its own.
        mScanner.stop();

        mAdapter = new InnerAdapter();

        initView();

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
        //注册回调
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        //连接后提示同步
        GlobalCallback.SHOW_SYNC_CONFIG = true;
        //连接后不同步数据
        GlobalCallback.SYNC_DATA_AFTER_CONNECT = false;
        // Clears the logged-in user's device address on entry without a database write; onUserBind
        // later sets and saves the new one.
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            user.setDeviceAddress(null);
        }
    }

    /**
     * Underlines the guide link and schedules the first scan 500 ms later; the isFinishing check
     * skips it if the screen is already closing.
     */
    private void initView() {
        mTvPairGuide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPairGuide.getPaint().setAntiAlias(true);
        //延迟开始扫描
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    startTrying();
                }
            }
        }, 500);
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.pair_watch;
    }

    /**
     * Cancel returns to the idle screen, which also stops any scan or connection through
     * stopTrying; the scan button restarts the whole attempt.
     */
    @OnClick({R.id.tv_pair_guide, R.id.btn_pair_cancel, R.id.btn_pair_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pair_guide:
                Intent intent = new Intent(this, PairGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_pair_cancel:
                updateUI_None();
                break;
            case R.id.btn_pair_scan:
                startTrying();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sInScanPage = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        sInScanPage = false;
    }

    /**
     * 默认只接受名称以 H 开头的设备
     */
    private boolean acceptDevice(String address, String deviceName) {
        // The name arrives upper-cased from onScan, so "H31" and "h31" are both accepted; the
        // address is not consulted.
        return deviceName.startsWith("H");
    }

    /**
     * 显示设备列表
     *
     * @param device 设备
     */
    private void showDeviceList(BluetoothDevice device) {
        // The device is added before the dialog exists, so the first accepted result becomes the
        // dialog's first row.
        mAdapter.add(device);
        // The dialog is built once and reused; it shows the same InnerAdapter, so later scan
        // results appear in the open list.
        if (mListDialog == null) {
            //建立对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The selection is read first because the dismiss listener clears the
                    // adapter's list. Then the scan stops, mTrying marks the connection attempt so
                    // Cancel or Back can close it, and the result arrives through
                    // mSuperDeviceCallback.
                    mDevice = mAdapter.getItem(which);
                    mScanner.stop();
                    mTrying = true;
                    mImgPairProgress.clearAnimation();
                    mImgPairProgress.startAnimation(AnimationUtils.loadAnimation(PairActivity.this, R.anim.rotate_anim));
                    mTvPairStatus.setText(R.string.state_connecting);
                    showStaticLayout(false);
                    showCancelLayout(true);
                    MyApplication.getDeviceManager().connect(mDevice);
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, including picking a row, stops scanning and empties the list,
                    // so the next scan starts with an empty list.
                    mScanner.stop();
                    mAdapter.clear();
                }
            });
            builder.setTitle(R.string.device_list);
            mListDialog = builder.create();
        }
        // Shown once per scan; later results only update the list already on screen, and nothing
        // is shown while the activity is finishing.
        if (!mListDialog.isShowing() && !isFinishing()) {
            mListDialog.show();
            //设置对话框大小
            WindowManager.LayoutParams layoutParams = mListDialog.getWindow().getAttributes();
            // Height is three fifths of the screen, divided first in integers: a 1920 px screen
            // gives 1920 / 5 * 3 = 1152 px. The attributes are applied after show() so they act on
            // the live window.
            layoutParams.height = getResources().getDisplayMetrics().heightPixels / 5 * 3;
            layoutParams.alpha = 0.9f;
            mListDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 开始扫描
     */
    private void startTrying() {
        // Needs Bluetooth on: if the scanner refuses to start, the screen drops to idle; otherwise
        // the previous selection and list are cleared before the scanning UI appears.
        BluetoothAdapter adapter = BluetoothLeApp.getBluetoothAdapter();
        if (adapter.isEnabled()) {
            if (mScanner.start(mScannerListener)) {
                mDevice = null;
                mAdapter.clear();
                updateUI_Scaning();
            } else {
                updateUI_None();
            }
        } else {
            // With Bluetooth off the Snackbar offers to enable it; the ACTION_STATE_CHANGED
            // receiver calls this method again once the adapter reports STATE_ON.
            updateUI_BtNotOpen();
            final Snackbar snackbar = Snackbar.make(
                    getWindow().getDecorView(), R.string.bt_not_open, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.open, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BluetoothLeApp.getBluetoothAdapter().enable();
                }
            });
            snackbar.show();
        }
    }

    /**
     * 停止扫描
     */
    private void stopTrying() {
        // Runs only while an attempt is active, so the repeated calls from the UI-state methods,
        // Up and Back do nothing once it has run.
        if (mTrying) {
            mImgPairProgress.clearAnimation();
            mScanner.stop();
            //断开连接
            MyApplication.getDeviceManager().close();
            //清除设备地址
            User user = MyApplication.getInstance().getLoginUser();
            // The saved address and name are cleared and persisted only when an address is
            // present, so no database write happens when nothing was bound.
            if (user != null && !TextUtils.isEmpty(user.getDeviceAddress())) {
                user.setDeviceAddress(null);
                user.setDeviceName(null);
                UserDao.getInstance().createOrUpdateUser(user);
            }
            mTrying = false;
        }
    }

    /**
     * Shows the Bluetooth-off state and ends any attempt in progress.
     */
    private void updateUI_BtNotOpen() {
        mTvPairTitle.setText(R.string.search_watch_again);
        mImgPairStatus.setImageResource(R.drawable.ic_bluetooth_disabled_grey600_36dp);
        mTvPairStatus.setText(R.string.bt_not_open);
        showStaticLayout(true);
        showCancelLayout(false);
        stopTrying();
    }

    private void updateUI_Scaning() {
        // Sets mTrying so a later stopTrying halts the scan and clears the spinner animation
        // started below.
        mTrying = true;
        mTvPairTitle.setText(R.string.search_watch);
        mImgPairStatus.setImageResource(R.drawable.ic_bluetooth_searching_grey600_36dp);
        mTvPairStatus.setText(R.string.searching);
        showStaticLayout(false);
        showCancelLayout(true);
        mImgPairProgress.startAnimation(AnimationUtils.loadAnimation(PairActivity.this, R.anim.rotate_anim));
    }

    private void showStaticLayout(boolean show) {
        // Returns early when the layout is already in the requested state, so repeated calls do
        // not replay the slide animation.
        boolean visible = mLlPairStatic.getVisibility() == View.VISIBLE;
        if (visible == show) {
            //不需要处理
            return;
        }
        if (show) {
            //显示需要从左到右动画
            mLlPairStatic.setVisibility(View.VISIBLE);
            mLlPairStatic.startAnimation(AnimationUtils.loadAnimation(PairActivity.this, R.anim.slide_right_in));
        } else {
            //隐藏需要从右到左动画
            Animation outAnimation = AnimationUtils.loadAnimation(PairActivity.this, R.anim.slide_left_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlPairStatic.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mLlPairStatic.startAnimation(outAnimation);
        }
    }

    private void showCancelLayout(boolean show) {
        // Same pattern as showStaticLayout with the slide directions reversed: nothing happens
        // when the state is unchanged, and GONE is set only after the exit animation ends.
        if ((mBtnPairCancel.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        if (show) {
            //显示需要从右到左动画
            mBtnPairCancel.setVisibility(View.VISIBLE);
            mBtnPairCancel.startAnimation(AnimationUtils.loadAnimation(PairActivity.this, R.anim.slide_left_in));
        } else {
            //隐藏需要从左到右动画
            Animation inAnimation = AnimationUtils.loadAnimation(PairActivity.this, R.anim.slide_right_out);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBtnPairCancel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mBtnPairCancel.startAnimation(inAnimation);
        }
    }

    /**
     * Idle state after a cancel, a failure or an empty scan; ends any attempt through stopTrying.
     */
    private void updateUI_None() {
        mTvPairTitle.setText(R.string.search_watch_again);
        mImgPairStatus.setImageResource(R.drawable.ic_bluetooth_connected_grey600_36dp);
        mTvPairStatus.setText(R.string.not_found);
        showStaticLayout(true);
        showCancelLayout(false);
        stopTrying();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and pending handler posts are dropped before the activity goes
        // away, so neither the delayed scan nor the dialog window outlives it.
        Utils.dialogDismiss(mListDialog);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        //取消注册
        unregisterReceiver(mReceiver);
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up and Back both end any scan or connection before leaving, so no connection keeps
            // running and the user's stored device is cleared.
            stopTrying();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        stopTrying();
        finish();
    }

    /**
     * 处理类似 H31 这样的手表
     */
    private String handleDeviceName(String name) {
        // Strips one leading H or h from names longer than one character: "H31" becomes "31",
        // while "H" and empty or null names are returned unchanged.
        if (TextUtils.isEmpty(name) || name.length() == 1) {
            return name;
        }
        if (name.startsWith("H") || name.startsWith("h")) {
            return name.substring(1, name.length());
        }
        return name;
    }

    private class InnerAdapter extends BaseAdapter {

        /**
         * Devices in the order they were first accepted, unique by address.
         */
        private List<BluetoothDevice> devices;

        public InnerAdapter() {
            devices = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public BluetoothDevice getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows reuse convertView when the list supplies one and otherwise inflate the platform
            // single-line item.
            if (view == null) {
                view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            BluetoothDevice device = devices.get(position);
            tv.setText(handleDeviceName(device.getName()));
            return view;
        }

        public void add(BluetoothDevice device) {
            // Linear search by address; a device already listed is ignored and no change is
            // signalled.
            for (BluetoothDevice device1 : devices) {
                if (device1.getAddress().equals(device.getAddress())) {
                    return;
                }
            }
            devices.add(device);
            notifyDataSetChanged();
        }

        public void clear() {
            devices.clear();
            notifyDataSetChanged();
            // Also closes the list dialog, so starting a new scan hides any list left from the
            // previous one.
            Utils.dialogDismiss(mListDialog);
        }
    }

}

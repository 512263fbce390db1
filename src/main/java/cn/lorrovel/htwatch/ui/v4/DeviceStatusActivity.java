/*
 * Shows and edits the settings of the bound wristband: battery state, display pages, turn-wrist
 * lighting, strengthen test, the healthy monitoring window, wearing hand and unbinding. Stored
 * configs are loaded from DeviceConfigDao in onCreate, and each change is sent to the device
 * manager at once. SuperDeviceCallback.onCommandSend writes a config back to the database only
 * after the device reports that the command succeeded. Connect and disconnect events turn every
 * control on or off through updateAllLayoutEnable, and device version reports rebuild the
 * display-page choices and the healthy items. While the activity is resumed, a worker
 * HandlerThread polls the battery every minute; onPause stops the polling and onDestroy quits the
 * thread.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.config.HealthyConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.comm.impl.config.TurnWristLightingConfig;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusActivity extends AppToolbarActivity {

    /**
     * Only message the battery handler understands; it re-posts itself to form the polling loop.
     */
    private static final int MSG_BATTERY = 1;

    /**
     * Started in onCreate so the battery polling calls run off the UI thread, and quit in
     * onDestroy.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    @BindView(R.id.section_item_find_device)
    SectionItem mSectionItemFindDevice;

    @BindView(R.id.section_item_show_setting)
    SectionItem mSectionItemShowSetting;

    @BindView(R.id.section_item_wearing_way)
    SectionItem mSectionItemWearingWay;

    @BindView(R.id.section_item_turn_wrist)
    SectionItem mSectionItemTurnWrist;

    @BindView(R.id.section_group_healthy_time)
    SectionGroup mSectionGroupHealthyTime;

    @BindView(R.id.section_group_turn_wrist_time)
    SectionGroup mSectionGroupTurnWristTime;

    @BindView(R.id.section_item_strengthen_test)
    SectionItem mSectionItemStrengthenTest;

    @BindView(R.id.section_item_healthy)
    SectionItem mSectionItemHealthy;

    @BindView(R.id.section_item_healthy_start)
    SectionItem mSectionItemHealthyStart;

    @BindView(R.id.section_item_healthy_end)
    SectionItem mSectionItemHealthyEnd;

    @BindView(R.id.section_item_device_name)
    SectionItem mSectionItemDeviceName;

    @BindView(R.id.section_item_restart_wristband)
    SectionItem mItemRestartWristband;

    @BindView(R.id.section_item_turn_wrist_start)
    SectionItem mSectionItemTurnWristStart;

    @BindView(R.id.section_item_turn_wrist_end)
    SectionItem mSectionItemTurnWristEnd;

    @BindView(R.id.battery_status_view)
    BatteryStatusView mBatteryStatusView;

    private User mUser;
    /**
     * True from the moment a connected unbind is sent until onUserUnBind arrives. While it is set,
     * the polling handler skips its device requests but keeps rescheduling.
     */
    private boolean mUnbinging = false;

    /**
     * Non-null only when the user has isFlagNewDrinkWater. Then turn-wrist lighting has its own
     * switch and time window; otherwise it is bit 0 of mFunctionConfig. Most turn-wrist code
     * branches on this null check.
     */
    private TurnWristLightingConfig mTurnWristLightingConfig;
    private FunctionConfig mFunctionConfig;
    private HealthyConfig mHealthyConfig;
    private ShowConfig mShowConfig;
    /**
     * Show config staged by the dialog's OK button. It replaces mShowConfig and is saved only when
     * the matching send succeeds, so a failed send leaves the old selection in place.
     */
    private ShowConfig mTempShowConfig;
    /**
     * Hand picked in the wearing dialog, 0 for left and 1 for right. It is applied to mUser only
     * after the device confirms.
     */
    private int mTempWearLeftHand;

    /**
     * Registered in onCreate after mUser is known and unregistered in onDestroy, so every handler
     * here may use mUser.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {

        @Override
        public void onUserUnBind(boolean success) {
            // On failure only the flag is reset; the binding and the page stay as they are.
            if (success){
                clearBindInfo();
            }
            mUnbinging = false;
        }

        @Override
        public void onConnect() {
            // The battery value is unknown right after connecting; the next poll or battery report
            // fills it in.
            mBatteryStatusView.setWaitingBattery();
            updateAllLayoutEnable(true);
        }

        @Override
        public void onDisconnect(boolean manual) {
            mBatteryStatusView.setNoConnect();
            updateAllLayoutEnable(false);
        }

        @Override
        public void onRepBattery(int value, int chargingState) {
            // Any positive charging state shows the charging style with the level; zero or less
            // shows the plain level.
            if (chargingState > 0){
                mBatteryStatusView.setRecharging(value);
            }else{
                mBatteryStatusView.setBatteryValue(value);
            }
        }

        @Override
        public void onCommandSend(boolean success, int command) {
            // Failed sends are ignored here, so the database keeps the last confirmed value while
            // the in-memory config may already hold the new one.
            if (success){
                // The command code chooses which pending change to persist. Code 17 commits the
                // staged show config and clears the stage, so a repeated report does not save it
                // twice.
                if (command == SuperDeviceCallback.TYPE_SET_SHOW_CONFIG){
                    if (mTempShowConfig != null){
                        mShowConfig = mTempShowConfig;
                        DeviceConfigDao.getInstance().saveShowConfig(mUser.getGuestId(), mShowConfig);
                        mTempShowConfig = null;
                    }

                }else if (command == SuperDeviceCallback.TYPE_SET_WEAR_WAY){
                    // Only now does the chosen hand reach mUser and the database, and the label is
                    // refreshed from the stored value.
                    mUser.setWearLeftHand(mTempWearLeftHand);
                    UserDao.getInstance().createOrUpdateUser(mUser);
                    mSectionItemWearingWay.getTextView().setText(mUser.getWearLeftHand()==0?
                            R.string.left_hand: R.string.right_hand);

                }else if (command == SuperDeviceCallback.TYPE_SET_FUNCTION_CONFIG){
                    DeviceConfigDao.getInstance().saveFunctionConfig(mUser.getGuestId(), mFunctionConfig);
                }else if (command == SuperDeviceCallback.TYPE_SET_HEALTHY_CONFIG){
                    DeviceConfigDao.getInstance().saveHealthyConfig(mUser.getGuestId(), mHealthyConfig);
                }else if (command == SuperDeviceCallback.TYPE_SET_TURN_WRIST_CONFIG){
                    // This config exists only in the separate turn-wrist mode, so the guard skips
                    // saving otherwise.
                    if(mTurnWristLightingConfig != null){
                        DeviceConfigDao.getInstance().saveTurnWristLightingConfig(mUser.getGuestId(), mTurnWristLightingConfig);
                    }
                }
            }
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion version) {
            // The reported version carries the device's own page mask. Passing false blocks
            // another version request, so an empty mask cannot start a request loop.
            if (version != null) {
                showOrHideHealthyLayout(version);
                updatePageShow(version.getPageShow(), false);
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig deviceAllConfig) {
            if (deviceAllConfig != null && deviceAllConfig.getDeviceVersion() != null){
                showOrHideHealthyLayout(deviceAllConfig.getDeviceVersion());
            }
        }
    };

    /**
     * Decides the visibility of the healthy switch, its time group and the strengthen-test switch.
     * A reported version is used when given; null falls back to the flags stored on the
     * application's user, where strengthen test also needs a healthy flag. Example: a stored user
     * with only the blood pressure and strengthen flags shows all three items; with only the
     * strengthen flag, none of them.
     */
    private void showOrHideHealthyLayout(DeviceVersion deviceVersion) {
        boolean healthy;
        boolean strengthenTest;
        if (deviceVersion != null) {
            healthy = deviceVersion.isFlagHR() ||
                    deviceVersion.isFlagOxygen() ||
                    deviceVersion.isFlagRespiratoryRate() ||
                    deviceVersion.isFlagBloodPressure();
            strengthenTest = deviceVersion.isFlagStrengthenTest();
        } else {
            User user = MyApplication.getInstance().getLoginUser();
            if (user != null) {
                healthy = user.isFlagHR() ||
                        user.isFlagOxygen() ||
                        user.isFlagRespiratoryRate() ||
                        user.isFlagBloodPressure();
                strengthenTest = healthy && user.isFlagStrengthenTest();
            } else {
                healthy = false;
                strengthenTest = false;
            }
        }

        if (healthy) {
            mSectionItemHealthy.setVisibility(View.VISIBLE);
            mSectionGroupHealthyTime.setVisibility(View.VISIBLE);
        } else {
            mSectionItemHealthy.setVisibility(View.GONE);
            mSectionGroupHealthyTime.setVisibility(View.GONE);
        }

        mSectionItemStrengthenTest.setVisibility(strengthenTest ? View.VISIBLE : View.GONE);
    }


    /**
     * Leaves at once when no user is bound, so the callback, configs and handler are never set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_status);

        mUser = MyApplication.getInstance().getLoginUser();
        if (mUser == null) {
            finish();
            return;
        }

        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);

        // initData must run before initView, which reads every config it loads.
        initData();
        initView();

        // The handler is bound to this thread's looper, so handleMessage and its device calls run
        // on the worker thread.
        mHandlerThread = new HandlerThread("requestBattery");
        mHandlerThread.start();
        mHandler = new RequestBatteryHandler(mHandlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        // The show dialog is dismissed before super so it does not outlive the activity window.
        Utils.dialogDismiss(mShowDialog);
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
        if (mHandlerThread != null) {
            // quitSafely lets messages that are already due finish and drops later ones, which
            // ends the 60 s loop.
            mHandlerThread.quitSafely();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first battery request comes 1.5 s after each resume; the handler then repeats every
        // minute.
        mHandler.sendEmptyMessageDelayed(MSG_BATTERY, 1500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing every pending message stops polling while the page is hidden; onResume starts
        // it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Loads the stored configs for the user's guest id. The separate turn-wrist config is fetched
     * only for isFlagNewDrinkWater users, and this choice sets the turn-wrist mode for the whole
     * page.
     */
    private void initData() {
        mShowConfig = DeviceConfigDao.getInstance().getShowConfig(mUser.getGuestId());
        mFunctionConfig = DeviceConfigDao.getInstance().getFunctionConfig(mUser.getGuestId());
        mFunctionConfig.fixFlowUserSetting();
        mHealthyConfig = DeviceConfigDao.getInstance().getHealthyConfig(mUser.getGuestId());
        if(mUser.isFlagNewDrinkWater()){
            mTurnWristLightingConfig = DeviceConfigDao.getInstance().getTurnWristLightingConfig(mUser.getGuestId());
        }

        // Builds the page list from the stored mask, and asks the device for its version if that
        // mask enables nothing.
        updatePageShow(mUser.getPageShow(), true);
    }

    /**
     * Maps a dialog row index to its display flag, with keys 0..n-1 in flag order. It is kept in
     * step with mShowArrayItems.
     */
    private final SparseIntArray mShowArrayPosition = new SparseIntArray(10);
    private final List<CharSequence> mShowArrayItems = new ArrayList<>(10);
    /**
     * Wraps the page mask last passed to updatePageShow; showSetting also reads flags 0 and 10
     * from it.
     */
    private PageShowUtil mShowUtil = null;
    private AlertDialog mShowDialog = null;

    /**
     * Rebuilds the dialog rows from a page mask by checking flags 1 to 9 in order and appending
     * each enabled one. Example: if only flags 2 and 5 are enabled, the map becomes {0→2, 1→5} and
     * the items are show_config_2 and show_config_5. Each key is the current size, so the keys
     * stay dense and match list positions.
     */
    private void updatePageShow(int pageShow, boolean requestVersion) {
        mShowUtil = new PageShowUtil(pageShow);
        mShowArrayPosition.clear();
        mShowArrayItems.clear();
        if (mShowUtil.isFlagEnable(1)) {
            mShowArrayPosition.put(mShowArrayPosition.size(), 1);
            mShowArrayItems.add(getString(R.string.show_config_1));
        }
        if (mShowUtil.isFlagEnable(2)) {
            mShowArrayPosition.put(mShowArrayPosition.size(), 2);
            mShowArrayItems.add(getString(R.string.show_config_2));
        }
        if (mShowUtil.isFlagEnable(3)) {
            mShowArrayPosition.put(mShowArrayPosition.size(), 3);
            mShowArrayItems.add(getString(R.string.show_config_3));
        }
        if (mShowUtil.isFlagEnable(4)) {
            mShowArrayPosition.put(mShowArrayPosition.size(), 4);
            mShowArrayItems.add(getString(R.string.show_config_4));
        }
        if (mShowUtil.isFlagEnable(5)) {
            mShowArrayPosition.put(mShowArrayPosition.size(), 5);
            mShowArrayItems.add(getString(R.string.show_config_5));
        }
        if (mShowUtil.isFlagEnable(6)) {
            mShowArrayPosition.put(mShowArrayPosition.size(), 6);
            mShowArrayItems.add(getString(R.string.show_config_6));
        }
        if (mShowUtil.isFlagEnable(7)) {
            mShowArrayPosition.put(mShowArrayPosition.size(), 7);
            mShowArrayItems.add(getString(R.string.show_config_7));
        }
        if (mShowUtil.isFlagEnable(8)) {
            mShowArrayPosition.put(mShowArrayPosition.size(), 8);
            mShowArrayItems.add(getString(R.string.show_config_8));
        }
        if (mShowUtil.isFlagEnable(9)) {
            mShowArrayPosition.put(mShowArrayPosition.size(), 9);
            mShowArrayItems.add(getString(R.string.show_config_9));
        }
        // Only the first call, from initData, may request the version; the reply calls back here
        // with false.
        if (requestVersion && mShowArrayPosition.size() == 0) {
            MyApplication.getDeviceManager().requestDeviceVersion();
        }
        // An open dialog would show the old rows, so it is rebuilt from the new lists. Its checks
        // come from mShowConfig, so ticks not yet confirmed are dropped.
        if (mShowDialog != null && mShowDialog.isShowing()) {
            mShowDialog.dismiss();
            showSetting();
        }
    }



    /**
     * Fills every item from the loaded configs and the user, sets enabled state by connection,
     * then attaches the switch listeners. Checked states are set before the listeners are
     * attached, so filling the page sends nothing to the device.
     */
    private void initView(){
        if (Utils.is_de(this)){
            mSectionItemTurnWrist.getSubTitleView().setVisibility(View.GONE);
        }

        boolean connected = MyApplication.getDeviceManager().isConnect();
        if (connected){
            mBatteryStatusView.setWaitingBattery();
        }else{
            mBatteryStatusView.setNoConnect();
        }
        // The wearing-way item is hidden here, though its label is still kept current.
        mSectionItemWearingWay.setVisibility(View.GONE);
        mSectionItemWearingWay.getTextView().setText(mUser.getWearLeftHand()==0?
                R.string.left_hand: R.string.right_hand);


        if(mTurnWristLightingConfig == null){
            //转腕亮屏只存于功能配置中
            mSectionGroupTurnWristTime.setVisibility(View.GONE);
            mSectionItemTurnWrist.getSwitchView().setChecked(mFunctionConfig.isFlagEnable(0));
        }else{
            //转腕亮屏有单独的配置和时间段
            mSectionItemTurnWrist.getSwitchView().setChecked(mTurnWristLightingConfig.isEnable());
            mSectionItemTurnWristStart.getTextView().setText(minute2Str(mTurnWristLightingConfig.getStart()));
            mSectionItemTurnWristEnd.getTextView().setText(minute2Str(mTurnWristLightingConfig.getEnd()));
        }

        mSectionItemStrengthenTest.getSwitchView().setChecked(mFunctionConfig.isFlagEnable(1));
        mSectionItemHealthy.getSwitchView().setChecked(mHealthyConfig.isEnable());
        mSectionItemHealthyStart.getTextView().setText(minute2Str(mHealthyConfig.getStart()));
        mSectionItemHealthyEnd.getTextView().setText(minute2Str(mHealthyConfig.getEnd()));
        mSectionItemDeviceName.getTextView().setText(mUser.getDeviceName());
        // Must come after the configs are shown, since the time items also depend on the healthy
        // and turn-wrist enable flags.
        updateAllLayoutEnable(connected);
        //listeners
        mSectionItemTurnWrist.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In function-config mode the change goes out as bit 0. Otherwise the time items
                // follow the switch and the separate config is sent.
                if(mTurnWristLightingConfig == null){
                    mFunctionConfig.setFlagEnable(0, isChecked);
                    MyApplication.getDeviceManager().setFunctionConfig(mFunctionConfig);
                }else {
                    mSectionItemTurnWristStart.setEnabled(isChecked);
                    mSectionItemTurnWristEnd.setEnabled(isChecked);

                    mTurnWristLightingConfig.setEnable(isChecked);
                    MyApplication.getDeviceManager().setTurnWristLightingConfig(mTurnWristLightingConfig);
                }

            }
        });

        mSectionItemStrengthenTest.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In the separate turn-wrist mode, bit 0 is forced off on every send, so the
                // function config never carries turn-wrist state there.
                if(mTurnWristLightingConfig != null){
                    //关闭转腕亮屏的配置
                    mFunctionConfig.setFlagEnable(0, false);
                }

                mFunctionConfig.setFlagEnable(1, isChecked);
                MyApplication.getDeviceManager().setFunctionConfig(mFunctionConfig);
            }
        });

        mSectionItemHealthy.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The time items follow the switch at once; saving waits for the send result.
                mSectionItemHealthyStart.setEnabled(isChecked);
                mSectionItemHealthyEnd.setEnabled(isChecked);
                mHealthyConfig.setEnable(isChecked);
                MyApplication.getDeviceManager().setHealthyConfig(mHealthyConfig);
            }
        });

        mItemRestartWristband.setVisibility(View.GONE);

        // Sets the first visibility from the stored user flags; a later version report may redo it
        // from the device.
        showOrHideHealthyLayout(null);

        // Runs after showOrHideHealthyLayout, so at startup hiding these items overrides that
        // method's choice.
        if(mUser.isFlagNeckHeadset()){
            //项链耳机,隐藏此页面的设置项
            mSectionItemFindDevice.setVisibility(View.GONE);
            mSectionItemShowSetting.setVisibility(View.GONE);
            mSectionItemWearingWay.setVisibility(View.GONE);
            mSectionItemTurnWrist.setVisibility(View.GONE);
            mSectionGroupTurnWristTime.setVisibility(View.GONE);
            mSectionItemStrengthenTest.setVisibility(View.GONE);
            mSectionItemHealthy.setVisibility(View.GONE);
            mSectionGroupHealthyTime.setVisibility(View.GONE);

            mItemRestartWristband.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the bound click targets; the switches are handled by their own listeners set in
     * initView.
     */
    @OnClick({R.id.btn_unbind, R.id.section_item_find_device, R.id.section_item_show_setting,
            R.id.section_item_wearing_way, R.id.section_item_healthy_start, R.id.section_item_healthy_end,
            R.id.section_item_restart_wristband, R.id.section_item_turn_wrist_start,
            R.id.section_item_turn_wrist_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_unbind:
                unbind();
                break;

            case R.id.section_item_find_device:
                MyApplication.getDeviceManager().findDevice();
                break;

            case R.id.section_item_show_setting:
                showSetting();
                break;

            case R.id.section_item_wearing_way:
                showWearWay();
                break;

            case R.id.section_item_healthy_start:
                showHealthyTime(true);
                break;

            case R.id.section_item_healthy_end:
                showHealthyTime(false);
                break;

            case R.id.section_item_restart_wristband:
                restartWristband();
                break;

            case R.id.section_item_turn_wrist_start:
                showTurnWristTime(true);
                break;

            case R.id.section_item_turn_wrist_end:
                showTurnWristTime(false);
                break;
        }
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.device_status;
    }

    private void restartWristband(){
        MyApplication.getDeviceManager().restartWristband();
    }

    /**
     * Formats minutes since midnight as H:MM, with the hour unpadded and the minutes padded to two
     * digits. Example: 545 splits into 9 and 5, giving 9:05; 0 gives 0:00.
     */
    private static String minute2Str(int minute){
        String hour = String.valueOf(minute / 60);
        String minute_ = String.valueOf(minute % 60);
        if (minute_.length() == 1){
            minute_ = "0" + minute_;
        }
        return hour+":"+minute_;
    }

    /**
     * Enables or disables every control for the connection state. The time items also need their
     * feature switch on, and the turn-wrist times are touched only when that config exists.
     */
    private void updateAllLayoutEnable(boolean connected){
        mSectionItemFindDevice.setEnabled(connected);
        mSectionItemShowSetting.setEnabled(connected);
        mSectionItemWearingWay.setEnabled(connected);
        mSectionItemTurnWrist.setEnabled(connected);
        mSectionItemStrengthenTest.setEnabled(connected);
        mSectionItemHealthy.setEnabled(connected);
        boolean healthyTimeEnable = connected && mHealthyConfig.isEnable();
        mSectionItemHealthyStart.setEnabled(healthyTimeEnable);
        mSectionItemHealthyEnd.setEnabled(healthyTimeEnable);
        if (mTurnWristLightingConfig != null){
            boolean turnWristTimeEnable = connected && mTurnWristLightingConfig.isEnable();
            mSectionItemTurnWristStart.setEnabled(turnWristTimeEnable);
            mSectionItemTurnWristEnd.setEnabled(turnWristTimeEnable);
        }
        mSectionItemDeviceName.setEnabled(connected);

        mItemRestartWristband.setEnabled(connected);
    }

    /**
     * Opens a 24-hour picker for the healthy window start or end, preset from the stored minute
     * value split as current/60 and current%60.
     */
    private void showHealthyTime(final boolean startTime){
        int current = startTime? mHealthyConfig.getStart(): mHealthyConfig.getEnd();
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Converts the pick to minutes since midnight and requires the start to be
                // strictly before the end, so windows that cross midnight are refused. Example:
                // with the end at 1320 (22:00), picking a start of 22:30 gives 1350, which is
                // rejected with a toast and nothing is sent.
                int result = hourOfDay * 60 + minute;
                if ((startTime && result >= mHealthyConfig.getEnd()) ||
                        (!startTime && result <= mHealthyConfig.getStart())){
                    ToastSingle.show(DeviceStatusActivity.this, R.string.end_time_should_gt_start_time);
                    return;
                }

                if (startTime){
                    mHealthyConfig.setStart(result);
                    mSectionItemHealthyStart.getTextView().setText(minute2Str(mHealthyConfig.getStart()));
                }else{
                    mHealthyConfig.setEnd(result);
                    mSectionItemHealthyEnd.getTextView().setText(minute2Str(mHealthyConfig.getEnd()));
                }

                // Sent at once; onCommandSend saves it after the device confirms.
                MyApplication.getDeviceManager().setHealthyConfig(mHealthyConfig);
            }
        }, current/60, current%60, true);
        dialog.show();
    }

    /**
     * Same flow as showHealthyTime, but for the separate turn-wrist window; nothing opens in
     * function-config mode.
     */
    private void showTurnWristTime(final boolean startTime){
        if(mTurnWristLightingConfig == null){
            return;
        }
        int current = startTime? mTurnWristLightingConfig.getStart(): mTurnWristLightingConfig.getEnd();
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                int result = hourOfDay * 60 + minute;
                if ((startTime && result >= mTurnWristLightingConfig.getEnd()) ||
                        (!startTime && result <= mTurnWristLightingConfig.getStart())){
                    ToastSingle.show(DeviceStatusActivity.this, R.string.end_time_should_gt_start_time);
                    return;
                }

                if (startTime){
                    mTurnWristLightingConfig.setStart(result);
                    mSectionItemTurnWristStart.getTextView().setText(minute2Str(mTurnWristLightingConfig.getStart()));
                }else{
                    mTurnWristLightingConfig.setEnd(result);
                    mSectionItemTurnWristEnd.getTextView().setText(minute2Str(mTurnWristLightingConfig.getEnd()));
                }

                MyApplication.getDeviceManager().setTurnWristLightingConfig(mTurnWristLightingConfig);
            }
        }, current/60, current%60, true);
        dialog.show();
    }

    /**
     * Builds the multi-choice dialog from the lists made by updatePageShow. checks[i] starts from
     * mShowConfig for the flag at row i and is shared by the item listener and the OK handler.
     */
    private void showSetting() {
        final boolean[] checks = new boolean[mShowArrayPosition.size()];
        for (int i = 0; i < mShowArrayPosition.size(); i++) {
            int keyAt = mShowArrayPosition.keyAt(i);
            int flag = mShowArrayPosition.get(keyAt);
            checks[i] = mShowConfig.isFlagEnable(flag);
        }

        CharSequence[] array = new CharSequence[mShowArrayItems.size()];
        for (int i = 0; i < mShowArrayItems.size(); i++) {
            array[i] = mShowArrayItems.get(i);
        }

        // Only one dialog is kept in mShowDialog, which onDestroy and updatePageShow rely on.
        if (mShowDialog != null) {
            mShowDialog.dismiss();
        }

        mShowDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.show_config_title)
                .setMultiChoiceItems(array, checks,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                checks[which] = isChecked;
                            }
                        })
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh ShowConfig is filled from the rows, so flags not listed there
                        // are set only by the lines below.
                        mTempShowConfig = new ShowConfig();
                        for (int i = 0; i < mShowArrayPosition.size(); i++) {
                            int keyAt = mShowArrayPosition.keyAt(i);
                            int flag = mShowArrayPosition.get(keyAt);
                            mTempShowConfig.setFlagEnable(flag, checks[i]);
                        }

                        // flags 0 and 10 are not listed in the dialog and are always kept on when supported
                        if (mShowUtil.isFlagEnable(0)) {
                            mTempShowConfig.setFlagEnable(0, true);
                        }
                        if (mShowUtil.isFlagEnable(10)) {
                            mTempShowConfig.setFlagEnable(10, true);
                        }

                        // Not applied yet: onCommandSend commits mTempShowConfig when the send
                        // succeeds.
                        MyApplication.getDeviceManager().setShowConfig(mTempShowConfig);
                    }
                })
                .create();
        mShowDialog.show();
    }

    /**
     * Single-choice dialog for the wearing hand, preselected from mUser. Tapping a row only
     * updates mTempWearLeftHand, and OK sends it, with true meaning left.
     */
    private void showWearWay() {
        CharSequence[] array = new CharSequence[]{
                getString(R.string.left_hand), getString(R.string.right_hand)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.wearing_way)
                .setSingleChoiceItems(array, mUser.getWearLeftHand()==0?0:1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mTempWearLeftHand = which == 0? 0: 1;
                            }
                        })
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.getDeviceManager().setWearWay(mTempWearLeftHand == 0);
                    }
                })
                .create()
                .show();
    }

    /**
     * Asks for confirmation first. When connected, it unbinds through the device and waits for
     * onUserUnBind; when not, it closes the connection and clears the local binding at once.
     */
    private void unbind(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_prompt);
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.setMessage(R.string.unbind_prompt_connected);
        builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(MyApplication.getDeviceManager().isConnect()){
                    // Set before the request so the battery loop pauses while the unbind is in
                    // progress.
                    mUnbinging = true;
                    MyApplication.getDeviceManager().userUnBind();
                }else{
                    MyApplication.getDeviceManager().close();
                    clearBindInfo();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Clears the device name and address on the application's user and saves it, resets the DataSp
     * updated flag, then closes the page. It runs both from the unbind callback and from the
     * offline path.
     */
    private void clearBindInfo(){
        User user = MyApplication.getInstance().getLoginUser();
        user.setDeviceName(null);
        user.setDeviceAddress(null);
        UserDao.getInstance().createOrUpdateUser(user);
        DataSp.getInstance().setHasUpdated(this, false);
        finish();
    }

    /**
     * Runs on mHandlerThread's looper. Each MSG_BATTERY calls waitSyncData with 5000 ms, requests
     * the battery, and posts the next request 60 s later; the reply arrives through onRepBattery.
     */
    private class RequestBatteryHandler extends Handler{

        private RequestBatteryHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BATTERY){
                if (!mUnbinging) {
                    MyApplication.getDeviceManager().waitSyncData(5 * 1000L);
                    MyApplication.getDeviceManager().requestBattery();
                }
                // Rescheduled even while mUnbinging is set, so polling resumes after a failed
                // unbind.
                sendEmptyMessageDelayed(MSG_BATTERY, 60 * 1000);
            }
        }
    }
}

/*
 * Hosts the app's main tabbed screen: a radio group picks which of five fragments the fragment
 * helper shows, and the Ultraviolet, Sleep and Healthy tabs are shown or hidden from capability
 * flags, first from the logged-in user at creation and later from the version the connected device
 * reports. onCreate wires things in a fixed order: fragments are registered before initView checks
 * a tab, and the device callback is registered before a version request goes out. Local broadcasts
 * drive the blood-pressure prompt, the update dot on the settings tab and the settings guide
 * overlay. The first version report also starts one update check over HTTP whose answer may show a
 * hardware or app update dialog, and onDestroy undoes the request, callback and receiver
 * registrations.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.lorrovel.basic.widget.DividerRadioGroup;
import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ancs.NLSUtil;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.bean.VersionInfo;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.notice.BleService;
import cn.lorrovel.htwatch.ui.dialog.DfuDialogFragment;
import cn.lorrovel.htwatch.ui.fragment.ExerciseFragment;
import cn.lorrovel.htwatch.ui.fragment.HealthyFragment;
import cn.lorrovel.htwatch.ui.fragment.SettingFragment;
import cn.lorrovel.htwatch.ui.fragment.SleepFragment;
import cn.lorrovel.htwatch.ui.fragment.UltravioletFragment;
import cn.lorrovel.htwatch.ui.view.SettingGuideView;
import cn.lorrovel.htwatch.utils.ConfigSp;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;
import com.garmetor.wristband.app.compat.ui.fragment.FragmentHelper;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.ui.base.ActorBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends ActorBaseActivity {
    /**
     * Gates checkUpdate so that only the first version or config report after this is set to true
     * starts a network check; whichever callback sees it true clears it before calling
     * checkUpdate.
     */
    private boolean mFirstCheckUpdate = true;
    /**
     * Request code whose RESULT_OK in onActivityResult recreates the activity; it is public so
     * other code can start an activity for that result.
     */
    public static final int RC_SKIN = 1;
    //------------新增加tab需要修改的地方USERINFO-----------1
    private static final String TAG_EXERCISE = "Exercise";
    /**
     * The tag strings are the keys the fragment helper uses to register, show and remove each
     * tab's fragment, so onCreate, the tab listener and the module visibility methods must all use
     * the same string.
     */
    private static final String TAG_ULTRAVIOLET = "Ultraviolet";
    private static final String TAG_SLEEP = "Sleep";
    private static final String TAG_HEALTHY = "Healthy";
    private static final String TAG_SETTING = "Setting";

    private FragmentHelper mFragmentHelper;

    private DividerRadioGroup mTabRadioGroup;

    /**
     * Set once the local receiver is registered, so onDestroy only unregisters a receiver that was
     * actually added.
     */
    private boolean mMainRegister = false;
    /**
     * Bundle key that carries the checked tab's view id across recreation.
     */
    private static final String STATE_CHECK_ID = "check_id";

    private ImageView mSettingDotImg;

    /**
     * Local broadcast actions this activity listens for; public so senders can build matching
     * intents.
     */
    public static String ACTION_CHECK_BP = "com.linkself.heart.action.checkBP";
    public static String ACTION_SHOW_SETTING_GUIDE = "com.linkself.heart.action.show_setting_guide";

    /**
     * Dispatches the four actions registered in onCreate to UI updates; the has_updated and
     * no_updated actions show or hide the dot on the settings tab.
     */
    private BroadcastReceiver mMainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CHECK_BP.equals(intent.getAction())) {
                showCheckBp();
            } else if ("com.linkself.heart.action.has_updated".equals(intent.getAction())) {
                showUpdatedDot(true);
            } else if ("com.linkself.heart.action.no_updated".equals(intent.getAction())) {
                showUpdatedDot(false);
            } else if (ACTION_SHOW_SETTING_GUIDE.equals(intent.getAction())) {
                showSettingGuide();
            }
        }
    };

    /**
     * Both callbacks apply the same rules: the Healthy tab shows if any of heart rate, oxygen,
     * blood pressure or respiratory rate is flagged, the UV tab follows its own flag, and the
     * Sleep tab is hidden for neck headset devices.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {
            if (deviceVersion != null) {
                boolean flagHealthy = deviceVersion.isFlagHR() || deviceVersion.isFlagOxygen() || deviceVersion.isFlagBloodPressure() || deviceVersion.isFlagRespiratoryRate();
                moduleHealthyVisible(flagHealthy);
                moduleUVVisible(deviceVersion.isFlagUV());
                //是否颈脖设备
                moduleSleepVisible(!deviceVersion.isFlagNeckHeadset());

                // Only the first report since onCreate triggers the update check, whichever of the
                // two callbacks arrives first; later reports still refresh tab visibility.
                if (mFirstCheckUpdate) {
                    mFirstCheckUpdate = false;
                    checkUpdate(deviceVersion);
                }
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig allConfig) {
            // A config that carries no version is ignored entirely, so tab visibility stays as it
            // was.
            if (allConfig != null && allConfig.getDeviceVersion() != null) {
                DeviceVersion deviceVersion = allConfig.getDeviceVersion();
                boolean flagHealthy = deviceVersion.isFlagHR() || deviceVersion.isFlagOxygen() || deviceVersion.isFlagBloodPressure() || deviceVersion.isFlagRespiratoryRate();
                moduleHealthyVisible(flagHealthy);
                moduleUVVisible(deviceVersion.isFlagUV());
                //是否颈脖设备
                moduleSleepVisible(!deviceVersion.isFlagNeckHeadset());

                if (mFirstCheckUpdate) {
                    mFirstCheckUpdate = false;
                    checkUpdate(deviceVersion);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PairActivity.sShowSettingGuide = false;
        setContentView(R.layout.activity_main);
        // The decor view gets the primary color and the content view gets the window background,
        // so any area outside the content view, such as the status bar margin applied just below,
        // shows the primary color.
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.app_color_primary));
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setBackgroundColor(ContextCompat.getColor(this, R.color.app_window_background));
        FullScreenHelper.setFitStatusBarMargin(contentView);

        // Fragments are placed into main_content; every tag must be registered here before
        // initView checks a tab, because the tab listener shows fragments by tag.
        mFragmentHelper = new FragmentHelper(this, getSupportFragmentManager(), R.id.main_content);

        //------------新增加tab需要修改的地方USERINFO-----------2
        mFragmentHelper.manageFragment(TAG_EXERCISE, ExerciseFragment.class);
        mFragmentHelper.manageFragment(TAG_ULTRAVIOLET, UltravioletFragment.class);
        mFragmentHelper.manageFragment(TAG_SLEEP, SleepFragment.class);
        mFragmentHelper.manageFragment(TAG_HEALTHY, HealthyFragment.class);
        mFragmentHelper.manageFragment(TAG_SETTING, SettingFragment.class);

        // Runs after registration so the listener set up inside can find each tag.
        initView(savedInstanceState);

        //检测蓝牙是否可用
        if (!checkBle()) {
            //检测notice监听权限
            checkCaptureNotificationEnable();
        }

        //启动蓝牙服务
        BleService.toggle(this, true);

        DataManager.getInstance().transformData(false, true);

        // Registered before the version request below so the reply reaches mSuperDeviceCallback.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        // The device manager is told the app started only on a fresh start, not when the activity
        // is rebuilt from saved state.
        if (savedInstanceState == null) {
            MyApplication.getDeviceManager().onLifeCycleAppStarted(this);
        }

        //注册广播
        IntentFilter intentFilter = new IntentFilter(ACTION_CHECK_BP);
        intentFilter.addAction("com.linkself.heart.action.has_updated");
        intentFilter.addAction("com.linkself.heart.action.no_updated");
        intentFilter.addAction(ACTION_SHOW_SETTING_GUIDE);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMainReceiver, intentFilter);
        mMainRegister = true;

        // Re-armed so the reply to the version request below can start an update check; when no
        // device is connected, the check waits for a later version or config report.
        mFirstCheckUpdate = true;
        if (MyApplication.getDeviceManager().isConnect()) {
            MyApplication.getDeviceManager().requestDeviceVersion();
        }

        //上传本地心电数据
        DataManager.getInstance().uploadLocalEcgDatas();

        AndPermissionHelper.mainActivityRequest(this, null);

        //检测定位是否开启
        Utils.checkLocationEnabled(this);
    }

    /**
     * Starts the sport data upload task for the logged-in user's guest id, and returns without
     * doing anything when no user is logged in or no user component exists. It passes a default
     * observer, so nothing here handles the result.
     */
    @SuppressWarnings({"NewApi", "MissingPermission"})
    private void uploadRunBeans() {
        User user = MyApplication.getInstance().getLoginUser();
        UserComponent userComponent = MyApplication.getInstance().getUserComponent();
        if (userComponent == null || user == null) {
            return;
        }
        TaskUploadSportData taskUploadSportData = userComponent.provideTaskUploadSportData();
        TaskUploadSportData.Params params = new TaskUploadSportData.Params();
        params.userId = user.getGuestId();
        taskUploadSportData.execute(new DefaultObserver<>(),params);
    }


    /**
     * Adds a guide overlay on top of main_view around a rectangle supplied by the settings
     * fragment. It returns early if the settings fragment is not yet held by the helper or has no
     * rectangle yet. Nothing is added once main_view has two or more children, so repeated
     * broadcasts do not stack guides while the layout holds just one child of its own.
     */
    private void showSettingGuide() {
        SettingFragment settingFragment = (SettingFragment) mFragmentHelper.getFragment(TAG_SETTING);
        if (settingFragment == null) {
            return;
        }
        RectF porterRectF = settingFragment.getPorterRect();
        if (porterRectF == null) {
            return;
        }

        FrameLayout mainLayout = (FrameLayout) findViewById(R.id.main_view);
        if (mainLayout.getChildCount() >= 2) {
            return;
        }

        SettingGuideView settingGuideView = new SettingGuideView(this, porterRectF, settingFragment.isLtr());
        User user = MyApplication.getInstance().getLoginUser();
        // Neck headset users get their own guide text; everyone else keeps the view's default
        // text.
        if (user != null && user.isFlagNeckHeadset()) {
            settingGuideView.setText(R.string.setting_guide_tips_text_neck_headset);
        }

        mainLayout.addView(settingGuideView);
    }

    /**
     * Prompts the user to enter blood pressure reference values. It shows only for a logged-in
     * user with the blood pressure flag whose systolic and diastolic values are both 0, while the
     * activity is not finishing and the first-check flag is still set. For example, systolic 120
     * with diastolic 0 counts as already set and skips the dialog. Any dismissal, including after
     * the go-to-set button, clears the flag so the prompt does not return.
     */
    private void showCheckBp() {
        User user = MyApplication.getInstance().getLoginUser();

        if (user == null) {
            return;
        }

        if (!user.isFlagBloodPressure() || (user.getSystolicNum() != 0 || user.getDiastolicNum() != 0)) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (!DataSp.getInstance().getFirstCheckBp()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.check_bp_title);
        builder.setMessage(R.string.check_bp_message);
        builder.setPositiveButton(R.string.go_to_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
            }
        });
        builder.setNegativeButton(R.string.current_not_set, null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DataSp.getInstance().setFirstCheckBp(false);
            }
        });
        builder.create().show();
    }

    /**
     * Shows or hides the fourth tab. When hiding it while it is checked, tab one is checked first
     * so Exercise becomes the shown fragment, and only then is the Healthy fragment removed from
     * the helper.
     */
    private void moduleHealthyVisible(boolean visible) {
        if (visible) {
            //有权限的话直接显示
            findViewById(R.id.main_tab_four).setVisibility(View.VISIBLE);
        } else {
            //无权限的话直接隐藏
            findViewById(R.id.main_tab_four).setVisibility(View.GONE);
            //无权限的话,如果选中
            if (mTabRadioGroup.getCheckedRadioButtonId() == R.id.main_tab_four) {
                //重置选中
                mTabRadioGroup.check(R.id.main_tab_one);
            }

            //并清除掉Fragment
            mFragmentHelper.removeFragment(TAG_HEALTHY);
        }
    }

    /**
     * Same pattern as the Healthy tab, applied to the third tab and the Sleep fragment.
     */
    private void moduleSleepVisible(boolean visible) {
        if (visible) {
            //有权限的话直接显示
            findViewById(R.id.main_tab_three).setVisibility(View.VISIBLE);
        } else {
            //无权限的话直接隐藏
            findViewById(R.id.main_tab_three).setVisibility(View.GONE);
            //无权限的话,如果选中
            if (mTabRadioGroup.getCheckedRadioButtonId() == R.id.main_tab_three) {
                //重置选中
                mTabRadioGroup.check(R.id.main_tab_one);
            }

            //并清除掉Fragment
            mFragmentHelper.removeFragment(TAG_SLEEP);
        }
    }


    /**
     * Same pattern as the Healthy tab, applied to the second tab and the Ultraviolet fragment.
     */
    private void moduleUVVisible(boolean visible) {
        if (visible) {
            //有权限的话直接显示
            findViewById(R.id.main_tab_two).setVisibility(View.VISIBLE);
        } else {
            //无权限的话直接隐藏
            findViewById(R.id.main_tab_two).setVisibility(View.GONE);
            //无权限的话,如果选中
            if (mTabRadioGroup.getCheckedRadioButtonId() == R.id.main_tab_two) {
                //重置选中
                mTabRadioGroup.check(R.id.main_tab_one);
            }

            //并清除掉Fragment
            mFragmentHelper.removeFragment(TAG_ULTRAVIOLET);
        }
    }

    /**
     * Volley tags for this activity's network requests; Version marks the update check so
     * onDestroy can cancel it if it is still pending.
     */
    private enum RequestTag {
        Version;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(Version);
        }
    }

    /**
     * Sends a GET request to the update server with the package name, the platform, the installed
     * version name and the device's raw version string. Only a non-null response with status 1 and
     * non-null data reaches showUpdateDialog; any other response is ignored here. The request is
     * tagged Version so that cancelAll can drop it.
     */
    private void checkUpdate(DeviceVersion deviceVersion) {
        String url = "http://dl.vendor.example:8380/open/updateVersionNew.action";

        Map<String, String> params = new HashMap<>();
        params.put("packageName", getPackageName());
        params.put("os", "android");
        params.put("matchAppVersion", Utils.getVersionName(this));
        params.put("hardwareInfo", deviceVersion.getRawVersion());

        // method 0 = GET
        FvGenericObjectRequest<VersionInfo> request = new FvGenericObjectRequest<>(0, url, null,
                new FvGenericObjectRequest.FvListener<VersionInfo>() {
                    @Override
                    public void onResponse(GenericObjectResult<VersionInfo> response) {
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            showUpdateDialog(response.getData());
                        }
                    }
                }, VersionInfo.class, params);
        request.setTag(RequestTag.Version);
        FastVolley.getInstance().oneShotRequest(request);
    }

    /**
     * Builds a single update message in which a hardware update takes priority; the app version is
     * checked only when no hardware line was added. Hardware is compared only when both the server
     * and the logged-in user have a hardware string. If the hardware is newer but the stored
     * continue-updating flag is false, the method clears the has-updated flag and shows nothing. A
     * forced update needs that flag, compulsion tag 1 and a URL that canForceDfu accepts.
     */
    private void showUpdateDialog(final VersionInfo resVersion) {
        String msg = "";
        boolean forceHwUpdate = false;//是否强制硬件更新
        User user = MyApplication.getInstance().getLoginUser();
        String hardwareInfo = null;
        if (user != null) {
            hardwareInfo = user.getHardwareInfo();
        }
        if (!TextUtils.isEmpty(resVersion.getHardwareInfo()) && !TextUtils.isEmpty(hardwareInfo)) {
            if (DeviceVersion.shouldUpdated(hardwareInfo, resVersion.getHardwareInfo())) {
                msg += getString(R.string.hd_last_version_line, DeviceVersion.getShowVersion(resVersion.getHardwareInfo()));
            }
            if (!TextUtils.isEmpty(msg)) {
                if (DataSp.getInstance().isHardwareContinueUpdated()) {
                    if (resVersion.getCompulsion_tag() == 1) {
                        if (DfuDialogFragment.canForceDfu(resVersion.getHardwareUrl())) {
                            forceHwUpdate = true;
                        }
                    }
                } else {
                    DataSp.getInstance().setHasUpdated(this, false);
                    return;
                }
            }
        }

        // The app line is added only when compareVersionName of the installed name against the
        // server's appNum is negative, and never alongside a hardware line, so the dialog lists at
        // most one update.
        if (TextUtils.isEmpty(msg)) {
            if (!TextUtils.isEmpty(resVersion.getAppNum())) {
                if (Utils.compareVersionName(Utils.getVersionName(this), resVersion.getAppNum()) < 0) {
                    msg += getString(R.string.sw_last_version_line, resVersion.getAppNum());
                }
            }
        }

        // Persists whether any update line was built; initView reads this value to decide whether
        // the settings dot is shown.
        DataSp.getInstance().setHasUpdated(this, !TextUtils.isEmpty(msg));

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.update_prompt));
        builder.setMessage(msg);
        // A forced hardware update cannot be dismissed with back or an outside touch, which leaves
        // the positive button as the only way out.
        if (forceHwUpdate) {
            builder.setCancelable(false);
        }
        if (forceHwUpdate) {
            builder.setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DfuDialogFragment dfuDialogFragment = DfuDialogFragment.newInstance(resVersion.getHardwareUrl(), true);
                    dfuDialogFragment.show(getSupportFragmentManager(), null);
                }
            });
        } else {
            // A non-forced update only opens the version screen; nothing is downloaded from this
            // button.
            builder.setPositiveButton(getString(R.string.lookat_detail), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(MainActivity.this, VersionActivity.class));
                }
            });
        }
        builder.create().show();
    }


    /**
     * Cancels a pending update check and unregisters the device callback, so neither can call back
     * into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestTag.cancelAll();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
        if (mMainRegister) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMainReceiver);
        }
    }

    /**
     * 检查蓝牙是否已打开，需要的话会弹出对话框
     *
     * @return true 有蓝牙不能用，false 蓝牙可以用
     */
    private boolean checkBle() {
        // Without BLE support, a dialog that cannot be cancelled finishes the activity once it is
        // confirmed.
        if (!BluetoothLeApp.isBluetoothLeSupported()) {
            //蓝牙不支持的话，直接退出App
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.global_prompt);
            builder.setMessage(R.string.ble_not_support);
            builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }
        // Request code 1000 is matched in onActivityResult, which then runs the
        // notification-access check that onCreate skipped.
        if (!BluetoothLeApp.isBluetoothOn()) {
            //蓝牙还未打开，询问用户打开
            BluetoothLeApp.askUserToEnableBluetoothIfNeeded(this, 1000);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the resultCode is, so the notification prompt is considered whether or not
        // Bluetooth was turned on.
        if (requestCode == 1000) {
            //检测notice监听权限
            checkCaptureNotificationEnable();
        } else if (requestCode == RC_SKIN) {
            if (resultCode == Activity.RESULT_OK) {
                recreate();
            }
        }
    }

    private void checkCaptureNotificationEnable() {
        // Applies only on first use while notification listener access is off; after a 3000 ms
        // delay it clears the first-use flag and then prompts.
        if (ConfigSp.getInstance().getFirstUse() && !NLSUtil.isNLSEnabled(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigSp.getInstance().setFirstUse(false);
                    showCaptureNotificationDialog(MainActivity.this);
                }
            }, 3000);
        }
    }

    /**
     * Static so other screens can show the same prompt; it returns without a dialog for a null
     * context or a finishing activity. Cancel only closes the dialog, and the positive button
     * hands the context to NLSUtil.openNLS.
     */
    public static void showCaptureNotificationDialog(final Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.global_prompt);
        builder.setMessage(R.string.capture_notice_prompt);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NLSUtil.openNLS(context);
            }
        });
        builder.create().show();
    }

    /**
     * Restores the checked tab from saved state, falling back to tab one when the key is missing
     * or holds 0 or less; the listener is set before the check so that it shows a fragment for
     * that tab. The user's capability flags are applied afterwards, so a restored tab that is now
     * hidden gets reset to tab one. The dot image is looked up last, before its saved state is
     * applied.
     */
    private void initView(Bundle savedInstanceState) {
        mTabRadioGroup = (DividerRadioGroup) findViewById(R.id.main_tab_radio_group);
        mTabRadioGroup.setOnCheckedChangeListener(mTabRadioGroupChangeListener);

        int checkId = 0;
        if (savedInstanceState != null) {
            checkId = savedInstanceState.getInt(STATE_CHECK_ID, 0);
        }
        if (checkId <= 0) {
            checkId = R.id.main_tab_one;
        }
        mTabRadioGroup.check(checkId);

        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            moduleUVVisible(user.isFlagUV());
            boolean flagHealthy = user.isFlagHR() || user.isFlagOxygen() || user.isFlagBloodPressure() || user.isFlagRespiratoryRate();
            moduleHealthyVisible(flagHealthy);
            moduleSleepVisible(!user.isFlagNeckHeadset());
        }

        mSettingDotImg = (ImageView) findViewById(R.id.setting_dot_img);
        showUpdatedDot(DataSp.getInstance().hasUpdated());
    }


    /**
     * Maps each tab button id to the fragment tag shown through the helper, and any other id does
     * nothing. A new tab needs a case here as well as a registration in onCreate.
     */
    private DividerRadioGroup.OnCheckedChangeListener mTabRadioGroupChangeListener = new DividerRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(DividerRadioGroup group, int checkedId) {
            //------------新增加tab需要修改的地方USERINFO-----------3
            switch (checkedId) {
                case R.id.main_tab_one:
                    mFragmentHelper.showFragment(TAG_EXERCISE, true);
                    break;
                case R.id.main_tab_two:
                    mFragmentHelper.showFragment(TAG_ULTRAVIOLET, true);
                    break;
                case R.id.main_tab_three:
                    mFragmentHelper.showFragment(TAG_SLEEP, true);
                    break;
                case R.id.main_tab_four:
                    mFragmentHelper.showFragment(TAG_HEALTHY, true);
                    break;
                case R.id.main_tab_five:
                    mFragmentHelper.showFragment(TAG_SETTING, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must not run before initView assigns mSettingDotImg.
     */
    private void showUpdatedDot(boolean show) {
        mSettingDotImg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the checked tab id for initView, which replaces a stored value of 0 or less with
        // tab one.
        outState.putInt(STATE_CHECK_ID, mTabRadioGroup.getCheckedRadioButtonId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of finishing, so this activity stays
        // alive; if starting the home intent throws, the default back handling runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            } catch (Exception e) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean fitContentView() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onResume is matched by onPause so the analytics agent can time the page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns the fragment container view, or null if the lookup throws.
     */
    public View getShowView() {
        try {
            return findViewById(R.id.main_content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Shows the installed app version and the paired watch's firmware version, and offers to download
 * and install whichever is newer. On creation it builds the views and registers a device callback,
 * so firmware reports from the watch refresh the firmware line. Each refresh sends the package
 * name, app version and firmware string to the update server. A good reply is stored in
 * mVersionInfo and drives updateVersionUI; a pending firmware update takes precedence and disables
 * the app button. The firmware button either downloads the server's file or, with debug option 2
 * on, lets the user pick a local file; the chosen path travels from onActivityResult to onResume
 * through mSelectFile and ends in a DFU dialog.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.bean.VersionInfo;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.ui.dialog.DfuDialogFragment;
import cn.lorrovel.htwatch.ui.dialog.SimpleUpdateDialog;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garmetor.wristband.app.compat.file.FileUtils;
import com.garmetor.wristband.app.compat.file.SimpleFileDownloader;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.HashMap;
import java.util.Map;

public class VersionActivity extends AppToolbarActivity implements DfuDialogFragment.DfuSuccessListener {

    /**
     * Request code for the file chooser, checked in onActivityResult.
     */
    private static final int SELECT_FILE_REQ = 1;

    private TextView mSwCurrentTv;
    private Button mSwUpdateBtn;
    private TextView mHwCurrentTv;
    private Button mHwUpdateBtn;

    private PromptDialog mPromptDialog;
    private SimpleUpdateDialog mUpdateDialog;

    /**
     * Last good server reply. It is null until the first request succeeds, and both update click
     * handlers return early while it is null.
     */
    private VersionInfo mVersionInfo;
    private String mCurrentAppVersion;

    /**
     * Registered in onCreate and unregistered in onDestroy. A version report, or a full config
     * that carries a version, calls updateHwVersionInfo, which re-reads the login user's firmware
     * string and sends a new version request.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {

        @Override
        public void onRepDeviceVersion(DeviceVersion version) {
            if (version != null) {
                updateHwVersionInfo();
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            if (config != null && config.getDeviceVersion() != null) {
                updateHwVersionInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        initView();
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        // Only the click handlers use this dialog, and they act only after a reply has set
        // mVersionInfo, so it exists before first use even though initView runs first.
        mUpdateDialog = new SimpleUpdateDialog(getSupportFragmentManager());
    }

    /**
     * Error code 1002 selects the SD-card message; every other code gets the generic download
     * failure text.
     */
    private void toastDownloadError(int errorCode) {
        if (errorCode == 1002) {
            toast(R.string.update_failed_check_sd_card);
        } else {
            toast(R.string.download_failed);
        }
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);
        mSwCurrentTv = findViewById(R.id.sw_current_tv);
        mSwUpdateBtn = findViewById(R.id.sw_update_btn);
        mHwCurrentTv = findViewById(R.id.hw_current_tv);
        mHwUpdateBtn = findViewById(R.id.hw_update_btn);
        mCurrentAppVersion = Utils.getVersionName(this);
        mSwCurrentTv.setText(getString(R.string.sw_current_version, mCurrentAppVersion));
        // Stays disabled until updateVersionUI finds a newer app version on the server.
        mSwUpdateBtn.setEnabled(false);
        mSwUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVersionInfo == null) {
                    return;
                }
                // Both buttons share one SimpleUpdateDialog, so each click sets its own listener
                // and replaces the other button's listener. Here the downloaded APK path is handed
                // to the install request.
                mUpdateDialog.setListener(new SimpleFileDownloader.SimpleListener() {
                    @Override
                    public void onCompleted(@NonNull String path) {
                        AndPermissionHelper.installAppRequest(VersionActivity.this, path);
                    }

                    @Override
                    public void onError(int errorCode) {
                        toastDownloadError(errorCode);
                    }
                });
                mUpdateDialog.show(getString(R.string.update_msg), mVersionInfo.getAppUrl());
            }
        });
        mHwUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Everything happens in onSuccess, so no chooser or download starts unless the
                // file permission request succeeds.
                AndPermissionHelper.fileRequest(VersionActivity.this, new AndPermissionHelper.AndPermissionHelperListener() {
                    @Override
                    public void onSuccess() {
                        // Debug option 2 makes the firmware button pick a local file instead of
                        // downloading the server's firmware.
                        if (DebugSp.getInstance().getOption(2)) {
                            // Suppress app-resume handling while the file chooser is open
                            AppLifeCycle.setIgnoreAppResume(120000);
                            try {
                                startActivityForResult(Intent.createChooser(FileUtils.createGetContentIntent(), "Select a File to Upload"), SELECT_FILE_REQ);
                            } catch (ActivityNotFoundException exception) {
                                toast("Please install a File Manager.");
                            }
                        } else {
                            if (mVersionInfo == null) {
                                return;
                            }
                            mUpdateDialog.setListener(new SimpleFileDownloader.SimpleListener() {
                                @Override
                                public void onCompleted(@NonNull String path) {
                                    showDfuDialog(path);
                                }

                                @Override
                                public void onError(int errorCode) {
                                    toastDownloadError(errorCode);
                                }
                            });
                            // The server's note is the dialog message, and the downloaded firmware
                            // file goes straight to the DFU dialog.
                            mUpdateDialog.show(mVersionInfo.getNote(), mVersionInfo.getHardwareUrl());
                        }
                    }
                });
            }
        });
        // Fills the firmware line and starts the first version request, so it must come after the
        // view lookups above.
        updateHwVersionInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mClearIgnore becomes true once the chooser has returned; only then is the resume-ignore
        // window set before launching the chooser cleared.
        if (mClearIgnore) {
            AppLifeCycle.clearIgnoreAppResume();
        }
    }

    /**
     * The firmware text comes from the login user's stored hardware info. A placeholder of dashes
     * is shown when there is no user, no device or an empty string. Outside debug option 2 the
     * firmware button is disabled until a reply shows an update. The same string, possibly null,
     * is then sent to the server.
     */
    private void updateHwVersionInfo() {

        User user = MyApplication.getInstance().getLoginUser();
        String hardwareInfo = null;
        if (user != null && user.hasDevice()) {
            hardwareInfo = user.getHardwareInfo();
        }

        if (TextUtils.isEmpty(hardwareInfo)) {
            mHwCurrentTv.setText(getString(R.string.hd_current_version,
                    "—— ——"));
        } else {
            mHwCurrentTv.setText(getString(R.string.hd_current_version,
                    DeviceVersion.getShowVersion(hardwareInfo)));
        }

        if (!DebugSp.getInstance().getOption(2)) {
            mHwUpdateBtn.setEnabled(false);
        }

        requestVersionInfo(hardwareInfo);
    }

    /**
     * Handoff from the file chooser: onActivityResult fills these, and onStart and onResume
     * consume them.
     */
    private boolean mClearIgnore = false;
    private String mSelectFile = null;

    /**
     * Only chooser results are handled. mClearIgnore is set even when the user cancels. The
     * resolved path is not shown here; onResume opens the DFU dialog once the activity is back in
     * the foreground, and a null path only raises a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_FILE_REQ) {
            mClearIgnore = true;
            if (resultCode == RESULT_OK && data != null) {
                mSelectFile = FileUtils.getPath(this, data.getData());
                if (mSelectFile == null) {
                    Toast.makeText(this, "Parse file path failed!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The progress dialog shown here ends in one of three ways. A network error or a null result
     * fails. A status other than 1 fails with the server message, or with the generic data error
     * when that message is empty. Null data also fails. Otherwise the dialog closes, the reply is
     * stored and the UI is updated. hardwareInfo is added only when it is non-empty.
     */
    private void requestVersionInfo(String hardwareInfo) {
        mPromptDialog.showProgress(R.string.global_please_wait, true);
        Map<String, String> params = new HashMap<>();
        params.put("packageName", getPackageName());
        params.put("os", "android");
        params.put("matchAppVersion", Utils.getVersionName(this));
        if (!TextUtils.isEmpty(hardwareInfo)) {
            params.put("hardwareInfo", hardwareInfo);
        }
        FvGenericObjectRequest<VersionInfo> versionRequest = new FvGenericObjectRequest<>(
                Request.Method.GET, "http://dl.vendor.example:8380/open/updateVersionNew.action",
                new FvErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mPromptDialog.showFailed(R.string.err_network);
                    }
                }, new FvGenericObjectRequest.FvListener<VersionInfo>() {
            @Override
            public void onResponse(GenericObjectResult<VersionInfo> result) {
                if (result == null) {
                    mPromptDialog.showFailed(R.string.err_data);
                } else if (result.getStatus() != 1) {
                    if (TextUtils.isEmpty(result.getMsg())) {
                        mPromptDialog.showFailed(R.string.err_data);
                    } else {
                        mPromptDialog.showFailed(result.getMsg());
                    }
                } else if (result.getData() == null) {
                    mPromptDialog.showFailed(R.string.err_data);
                } else {
                    mPromptDialog.dismiss();
                    mVersionInfo = result.getData();
                    updateVersionUI();
                }
            }
        }, VersionInfo.class, params);
        // The tag lets RequestTag.cancelAll in onDestroy cancel this request.
        versionRequest.setTag(RequestTag.Version);
        FastVolley.getInstance().oneShotRequest(versionRequest);
    }

    /**
     * Firmware is compared only when both the server's and the local firmware strings are
     * non-empty. The line first shows the server's version. If DeviceVersion.shouldUpdated reports
     * an update and the continue-update flag is set, the button is enabled. Otherwise the line
     * falls back to the local version under the same label. The app is compared only when no
     * firmware update is pending. A negative compareVersionName(current, server) result, such as
     * current 1.2.0 against server 1.3.0, shows the server number and enables the app button.
     */
    private void updateVersionUI() {
        if (mVersionInfo == null) {
            return;
        }
        boolean hasNewVersion = false;
        boolean hwUpdate = false;
        User user = MyApplication.getInstance().getLoginUser();
        String hardwareInfo = null;
        if (user != null && user.hasDevice()) {
            hardwareInfo = user.getHardwareInfo();
        }
        if (!TextUtils.isEmpty(mVersionInfo.getHardwareInfo()) && !TextUtils.isEmpty(hardwareInfo)) {
            mHwCurrentTv.setText(getString(R.string.hd_last_version,
                    DeviceVersion.getShowVersion(mVersionInfo.getHardwareInfo())));
            if (DeviceVersion.shouldUpdated(hardwareInfo, mVersionInfo.getHardwareInfo())) {
                hwUpdate = true;
                if (DataSp.getInstance().isHardwareContinueUpdated()) {
                    mHwUpdateBtn.setEnabled(true);
                    hasNewVersion = true;
                } else {
                    mHwCurrentTv.setText(getString(R.string.hd_last_version,
                            DeviceVersion.getShowVersion(hardwareInfo)));
                }
            }
        }
        if (hwUpdate) {
            mSwCurrentTv.setText(getString(R.string.sw_last_version, mCurrentAppVersion));
            mSwUpdateBtn.setEnabled(false);
        } else if (!TextUtils.isEmpty(mVersionInfo.getAppNum()) &&
                Utils.compareVersionName(mCurrentAppVersion, mVersionInfo.getAppNum()) < 0) {
            mSwCurrentTv.setText(getString(R.string.sw_last_version, mVersionInfo.getAppNum()));
            mSwUpdateBtn.setEnabled(true);
            hasNewVersion = true;
        }
        // Persists whether any update button was enabled by this reply.
        DataSp.getInstance().setHasUpdated(this, hasNewVersion);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the chooser path saved by onActivityResult once, then clears it so later resumes do
        // not reopen the dialog.
        if (!TextUtils.isEmpty(mSelectFile)) {
            showDfuDialog(mSelectFile);
            mSelectFile = null;
        }
    }

    @Override
    protected void onDestroy() {
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        // Cancels any version request still in flight so its listener does not run against this
        // destroyed activity.
        RequestTag.cancelAll();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    /**
     * The only tag this screen gives to its Volley requests; cancelAll cancels Version.
     */
    private enum RequestTag{
        Version;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(Version);
        }
    }

    private void showDfuDialog(String path) {
        // Each call creates a new DFU dialog fragment for the given file path.
        DfuDialogFragment.newInstance(path, false).showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    /**
     * Called by the DFU dialog after a successful update. The stored firmware version no longer
     * holds, so the line goes back to dashes and the button is disabled. The null check covers
     * calls made before initView.
     */
    @Override
    public void onDfuSuccess() {
        if (mHwUpdateBtn != null) {
            mHwUpdateBtn.setEnabled(false);
            mHwCurrentTv.setText(getString(R.string.hd_current_version,
                    "—— ——"));
        }
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.hardware_update;
    }
}

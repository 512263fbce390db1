/*
 * Runs a firmware update through AppDfuManager inside a progress dialog that starts out
 * non-cancellable. onCreate builds the manager, registers mDfuCallback and reads the URI and force
 * flag. onCreateDialog finds the progress views, and onCreateView starts the update. The callback
 * updates those views, then onError or onSuccess closes the dialog. Every dismissal schedules a
 * device reconnect, and onDestroy releases the manager. A forced update never becomes cancellable,
 * and it records failed attempts per URI for canForceDfu.
 */
package cn.lorrovel.htwatch.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.compat.dfu.DfuCallback;
import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.dfu.AppDfuManager;

public class DfuDialogFragment extends PreventRestoreDialogFragment {

    private static final String EXTRA_URI = "uri";
    private static final String EXTRA_FORCE = "force";

    /**
     * Uses the main looper, so the delayed reconnect runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private AppDfuManager mAppDfuManager;
    private ProgressBar mProgressBar;
    private TextView mPercentageTv;
    private TextView mStateTv;

    private String mUri;
    /**
     * When true, onStateChanged ignores the cancelable hint and onError records type 2 failures.
     */
    private boolean mForceDfu;

    public static DfuDialogFragment newInstance(String uri, boolean forceDfu) {
        DfuDialogFragment dialogFragment = new DfuDialogFragment();
        Bundle argument = new Bundle();
        argument.putString(EXTRA_URI, uri);
        argument.putBoolean(EXTRA_FORCE, forceDfu);
        dialogFragment.setArguments(argument);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, Object o) {
        super.onCreate(savedInstanceState, o);

        mAppDfuManager = new AppDfuManager(getActivity());
        mAppDfuManager.setDfuCallback(mDfuCallback);
        mAppDfuManager.init();

        mUri = getArguments().getString(EXTRA_URI);
        mForceDfu = getArguments().getBoolean(EXTRA_FORCE);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState, Object o) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layoutView = layoutInflater.inflate(R.layout.dialog_dfu, null);
        mProgressBar = (ProgressBar) layoutView.findViewById(R.id.progress);
        // Stays indeterminate until the first onProgressChanged call.
        mProgressBar.setIndeterminate(true);
        mPercentageTv = (TextView) layoutView.findViewById(R.id.percentage_tv);
        mStateTv = (TextView) layoutView.findViewById(R.id.state_tv);
        builder.setView(layoutView);
        // Blocks back presses and outside taps from the start. Only onStateChanged can lift this,
        // and only for updates that are not forced.
        setCancelable(false);
        builder.setCancelable(false);

        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, Object o) {
        // The callback writes to the views found in onCreateDialog, so the update is started here
        // rather than in onCreate.
        mAppDfuManager.start(mUri);
        return super.onCreateView(inflater, container, savedInstanceState, o);
    }

    @Override
    public void onCancel(DialogInterface dialog, Object o) {
        super.onCancel(dialog, o);
        // Reached only once onStateChanged has made a non-forced update cancellable.
        mAppDfuManager.cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog, Object o) {
        super.onDismiss(dialog, o);

        //延迟重新连接设备
        mHandler.postDelayed(mDelayConnectRunnable, 10000);
    }

    @Override
    public void onDestroy(Object o) {
        super.onDestroy(o);
        mAppDfuManager.release();
    }

    private DfuCallback mDfuCallback = new DfuCallback() {
        @Override
        public void onError(int errorType, int errorCode) {
            toastError(errorType, errorCode);

            // Saves this URI as failed in DataSp, which canForceDfu reads back. This happens only
            // for forced runs with error type 2.
            if (mForceDfu && errorType == 2) {
                DataSp.getInstance().setDfuFailed(mUri);
            }

            dismissAllowingStateLoss();
        }

        @Override
        public void onStateChanged(int state, boolean cancelable) {
            // Only states 1 to 4 change the text. Any other state leaves the last text in place.
            switch (state) {
                case 1:
                    mStateTv.setText(R.string.where_dfu_state_dfu_file);
                    break;
                case 2:
                    mStateTv.setText(R.string.where_dfu_state_dfu_mode);
                    break;
                case 3:
                    mStateTv.setText(R.string.where_dfu_state_dfu_device);
                    break;
                case 4:
                    mStateTv.setText(R.string.where_dfu_state_dfu_process);
                    break;
            }

            if (!mForceDfu) {
                setCancelable(cancelable);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            // Only 0 and 100 change the state text. Every call switches the bar to determinate and
            // shows the value, for example "50" for progress 50.
            if (progress == 0) {
                mStateTv.setText(R.string.where_dfu_progress_start);
            } else if (progress == 100) {
                mStateTv.setText(R.string.where_dfu_progress_completed);
            }
            mProgressBar.setIndeterminate(false);
            mProgressBar.setProgress(progress);
            mPercentageTv.setText(getString(R.string.percentage, String.valueOf(progress)));
        }

        @Override
        public void onSuccess() {
            ToastSingle.show(getContext(), R.string.where_dfu_success);

            //刷新升级时间
            DataSp.getInstance().transformTodayTotalDataHistory();
            DataSp.getInstance().updatedLastDfuTime();

            //强制更新硬件信息
            User user = MyApplication.getInstance().getLoginUser();
            if (user != null) {
                user.setHardwareInfo(null);
                UserDao.getInstance().createOrUpdateUser(user);
            }

            //更新标志
            DataSp.getInstance().setHasUpdated(getContext(), false);

            // Only a host activity that implements DfuSuccessListener is notified.
            if (getActivity() != null && getActivity() instanceof DfuSuccessListener) {
                ((DfuSuccessListener) getActivity()).onDfuSuccess();
            }

            dismissAllowingStateLoss();
        }
    };

    /**
     * Turns an error type and code into a message resource. Any pair without a match leaves resId
     * at 0, which falls back to a generic failure text that ends with the code. For example, type
     * 2 with code 0 gives that generic text with "errorCode:0". Type 2 with any code other than 0,
     * 2 or 3 gives the enter-DFU-failed message.
     */
    private void toastError(int type, int errorCode) {
        int resId = 0;
        switch (type) {
            case 0:
                if (errorCode == 0) {
                    resId = R.string.ble_not_support;
                } else if (errorCode == 1) {
                    resId = R.string.bt_not_open;
                }
                break;

            case 1:
                if (errorCode == 0 || errorCode == 3) {
                    resId = R.string.where_dfu_error_file_format;
                } else if (errorCode == 1) {
                    resId = R.string.where_dfu_error_file_not_exist;
                } else if (errorCode == 4) {
                    resId = R.string.where_dfu_error_file_download;
                }
                break;

            case 2:
                if (errorCode == 0) {
                    resId = 0;
                } else if (errorCode == 2) {
                    resId = R.string.where_dfu_error_low_battery;
                } else if (errorCode == 3) {
                    resId = R.string.device_disconnected;
                } else {
                    resId = R.string.where_dfu_error_enter_dfu_failed;
                }
                break;

            case 3:
                if (errorCode == 0) {
                    resId = R.string.where_dfu_error_scan_failed;
                } else if (errorCode == 1) {
                    resId = R.string.where_dfu_error_device_not_found;
                }
                break;
            case 4:
                // Only these two codes map to the service-not-ready message. Any other code for
                // type 4 falls back to the generic text.
                if (errorCode == 2147483646 || errorCode == 2147483645) {
                    resId = R.string.where_dfu_error_service_not_ready;
                }
                break;
        }

        if (resId != 0) {
            ToastSingle.show(getContext(), resId);
        } else {
            ToastSingle.show(getContext(), getString(R.string.where_dfu_failed) + "  errorCode:" + errorCode);
        }
    }

    /**
     * Reconnects only when a logged-in user has a device bound.
     */
    private Runnable mDelayConnectRunnable = new Runnable() {
        @Override
        public void run() {
            User user = MyApplication.getInstance().getLoginUser();
            if (user != null && user.hasDevice()) {
                MyApplication.getDeviceManager().connect(user.getDeviceAddress());
            }
        }
    };

    /**
     * Implemented by a host activity that wants a call when an update succeeds.
     */
    public interface DfuSuccessListener {
        void onDfuSuccess();
    }

    /**
     * Returns false for a null or empty URI. Otherwise it returns true while the failure count
     * stored for that URI is below 2.
     */
    public static boolean canForceDfu(String uri) {
        return !TextUtils.isEmpty(uri)
                && DataSp.getInstance().getDfuFailed(uri) < 2;
    }
}

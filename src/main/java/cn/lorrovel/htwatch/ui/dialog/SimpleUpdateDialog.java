/*
 * show packs the message and url into the fragment's arguments and hands the listener over through
 * a field. It returns early while a fragment under TAG is already in the manager, so repeated
 * calls do not stack dialogs. The dialog does nothing until the positive button is tapped; then
 * startDownload reveals the progress bar and runs a SimpleFileDownloader on the url. Completion
 * and error both dismiss the dialog before calling the listener. onDestroy releases the downloader
 * and drops the listener.
 */
package cn.lorrovel.htwatch.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.file.SimpleFileDownloader;
import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;

/**
 * Asks whether to update with the given message; on yes downloads the file at the url with its
 * progress shown, then hands the downloaded path (or the download error) to the listener.
 */
public class SimpleUpdateDialog {

    private static final String TAG = "SimpleUpdateDialog";
    private static final String EXTRA_MSG = "msg";
    private static final String EXTRA_URL = "url";

    private final FragmentManager mFragmentManager;
    /**
     * Copied into the fragment only when show runs, so setListener must be called before show to
     * reach that dialog.
     */
    private SimpleFileDownloader.Listener mListener;

    public SimpleUpdateDialog(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setListener(SimpleFileDownloader.Listener listener) {
        mListener = listener;
    }

    public void show(String msg, String url) {
        // While one dialog is present, a second call is dropped, along with its message and url.
        if (mFragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle argument = new Bundle();
        argument.putString(EXTRA_MSG, msg);
        argument.putString(EXTRA_URL, url);
        fragment.setArguments(argument);
        // A listener cannot go into a Bundle, so it is set on the field directly.
        fragment.mListener = mListener;
        // Commits even after the host's state has been saved, where a plain show would throw.
        fragment.showAllowingStateLoss(mFragmentManager, TAG);
    }

    public static class UpdateDialogFragment extends PreventRestoreDialogFragment {

        /**
         * Cleared in onDestroy, so a download callback that arrives later finds null and calls
         * nothing.
         */
        private SimpleFileDownloader.Listener mListener;
        private SimpleFileDownloader mDownloader;
        private ProgressBar mProgressBar;
        private TextView mPercentageTv;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState, Object o) {
            Context context = getContext();
            View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_dfu, null);
            TextView stateTv = (TextView) layoutView.findViewById(R.id.state_tv);
            stateTv.setText(getArguments().getString(EXTRA_MSG));
            mProgressBar = (ProgressBar) layoutView.findViewById(R.id.progress);
            // Hidden until the download starts, so the dialog first reads as a plain question.
            mProgressBar.setVisibility(View.GONE);
            mPercentageTv = (TextView) layoutView.findViewById(R.id.percentage_tv);

            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.update_prompt)
                    .setView(layoutView)
                    .setNegativeButton(R.string.global_cancel, null)
                    .setPositiveButton(R.string.global_sure, null)
                    .create();
            // The positive button starts the download and keeps the dialog open for its progress.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // getButton gives null before the dialog is shown, which is why this is set up
                    // in onShow. Setting the click listener here also replaces AlertDialog's own
                    // handler, the one that would dismiss on click.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabled so a second tap cannot start a second download; Cancel
                            // stays usable.
                            v.setEnabled(false);
                            startDownload();
                        }
                    });
                }
            });
            return dialog;
        }

        private void startDownload() {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            mDownloader = new SimpleFileDownloader(getContext());
            mDownloader.setListener(new SimpleFileDownloader.SimpleListener() {
                @Override
                public void onCompleted(@NonNull String path) {
                    // Read before dismissing, since the dismissal can reach onDestroy, which sets
                    // mListener to null.
                    SimpleFileDownloader.Listener listener = mListener;
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onCompleted(path);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    mProgressBar.setProgress(progress);
                    mPercentageTv.setText(getString(R.string.percentage, String.valueOf(progress)));
                }

                @Override
                public void onError(int errorCode) {
                    // Captured before dismissal for the same reason as in onCompleted.
                    SimpleFileDownloader.Listener listener = mListener;
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                }
            });
            // The url is read from the arguments only now, at tap time.
            mDownloader.start(getArguments().getString(EXTRA_URL));
        }

        @Override
        public void onDestroy(Object o) {
            super.onDestroy(o);
            // Null when the dialog closes without the positive button ever being tapped.
            if (mDownloader != null) {
                mDownloader.release();
            }
            mListener = null;
        }
    }
}

/*
 * Prepares an update file from either a web address or a local path, and reports a ready path or
 * an error code to one listener. Web addresses go to SimpleFileDownloader, and an inner listener
 * translates its outcome. Local paths go straight through the file checks.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garmetor.wristband.app.compat.file.SimpleFileDownloader;

import java.io.File;

public class DfuFileUriChecker implements IDfuFileChecker {

    private SimpleFileDownloader mDownloader;
    private Listener mListener;

    public DfuFileUriChecker(Context context) {
        // mDownloaderListener is already set here, because field initializers run before the
        // constructor body even though the field is declared further down.
        mDownloader = new SimpleFileDownloader(context);
        mDownloader.setListener(mDownloaderListener);
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void release() {
        // Clearing the listener first means any downloader callback that arrives after release is
        // dropped.
        mListener = null;
        mDownloader.release();
    }

    @Override
    public void prepare(String filePath) {
        // An empty path gives error 0. Any path starting with "http", which also covers "https",
        // is downloaded, and every other path is treated as a local file.
        if (TextUtils.isEmpty(filePath)) {
            notifyOnError(0);
        } else if (filePath.startsWith("http") || filePath.startsWith("http")) {
            //this is an uri
            mDownloader.start(filePath);
        } else {
            //this is a local file
            checkFile(filePath);
        }
    }

    /**
     * Error codes: 1 when the file is missing, 2 when it is unreadable, 3 when its name does not
     * end in .bin or .zip (case-sensitive).
     */
    private void checkFile(String filePath) {
        File file;
        try {
            file = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        if (file == null || !file.exists()) {
            notifyOnError(1);
        } else if (!file.canRead()) {
            notifyOnError(2);
        } else if (file.getName().endsWith(".bin") || file.getName().endsWith(".zip")){
            notifyOnPrepared(filePath);
        } else {
            notifyOnError(3);
        }
    }

    private SimpleFileDownloader.Listener mDownloaderListener = new SimpleFileDownloader.Listener() {
        @Override
        public void onCompleted(@NonNull String filePath) {
            notifyOnPrepared(filePath);
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError(int error) {
            // Downloader error 1006 becomes Integer.MAX_VALUE, and every other download failure
            // becomes 4.
            if (error == 1006) {
                notifyOnError(Integer.MAX_VALUE);
            } else {
                notifyOnError(4);
            }
        }

        @Override
        public void onCanceled() {

        }
    };

    private void notifyOnError(final int errorCode) {
        if (mListener != null) {
            mListener.onError(errorCode);
        }
    }

    private void notifyOnPrepared(final String filePath) {
        if (mListener != null) {
            mListener.onPrepared(filePath);
        }
    }
}

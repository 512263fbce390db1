/*
 * Downloads one http or https url at a time, on a new thread, into the app's external "download"
 * folder. Data is written to a .tmp file that is renamed on success. The current Task is held in
 * mTask, and every main-thread callback the worker posts first checks that its task is still
 * mTask, so results from a task replaced by start or release are dropped. Cancellation is a
 * volatile flag that the worker reads between buffer reads. onCanceled is called directly by start
 * or release rather than posted.
 */
package com.garmetor.wristband.app.compat.file;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garmetor.wristband.app.compat.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的文件下载器：在后台线程把 url 下载到应用的下载目录，在主线程回调进度、完成、错误和取消。
 * 同一时间只有一个下载，新的 {@link #start(String)} 会取消正在进行的下载。
 */
public class SimpleFileDownloader {

    /**
     * url 不合法
     */
    public static final int ERROR_URL = 1001;
    /**
     * 存储不可用或空间不足
     */
    public static final int ERROR_STORAGE = 1002;
    /**
     * 连接失败
     */
    public static final int ERROR_CONNECT = 1003;
    /**
     * 服务器返回的不是 200
     */
    public static final int ERROR_HTTP = 1004;
    /**
     * 读写中断或文件不完整
     */
    public static final int ERROR_IO = 1005;
    /**
     * 没有可用的网络
     */
    public static final int ERROR_NO_NETWORK = 1006;

    /**
     * Used for both the connect and the read timeout, in milliseconds as HttpURLConnection
     * expects.
     */
    private static final int TIMEOUT = 15000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FileNameGenerator mFileNameGenerator = new DefaultFileNameGenerator();
    private Listener mListener;
    /**
     * The active download, or null; it is also the token every posted callback compares against.
     */
    private Task mTask;

    public SimpleFileDownloader(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void start(String url) {
        // Any running download is canceled first, so onCanceled is reported before the checks
        // below.
        cancelTask();
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            // A null task matches mTask, which cancelTask has just cleared. The error is therefore
            // delivered unless another start sets a new task before the post runs.
            postError(null, ERROR_URL);
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            postError(null, ERROR_NO_NETWORK);
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable, which is reported
        // as ERROR_STORAGE.
        File dir = mContext.getExternalFilesDir("download");
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            postError(null, ERROR_STORAGE);
            return;
        }
        // The target file name is derived from the url by mFileNameGenerator.
        mTask = new Task(url, new File(dir, mFileNameGenerator.getFileName(url)));
        new Thread(mTask, "SimpleFileDownloader").start();
    }

    /**
     * 取消正在进行的下载(回调 onCanceled)，之后不再有回调
     */
    public void release() {
        cancelTask();
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void cancelTask() {
        if (mTask != null) {
            // mTask is cleared before the flag is set, so later posts from the old task fail their
            // check. onCanceled is skipped when the worker has already finished.
            Task task = mTask;
            mTask = null;
            task.canceled = true;
            if (!task.finished && mListener != null) {
                mListener.onCanceled();
            }
        }
    }

    private void postError(final Task task, final int error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task != mTask) {
                    return;
                }
                mTask = null;
                if (mListener != null) {
                    mListener.onError(error);
                }
            }
        });
    }

    private class Task implements Runnable {
        final String url;
        final File file;
        /**
         * Set on the main thread and read by the worker, which is why both flags are volatile.
         */
        volatile boolean canceled;
        volatile boolean finished;

        Task(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            int error = download();
            // finished is set even on error, so cancelTask does not report onCanceled for a task
            // that has already stopped.
            finished = true;
            // A canceled task posts nothing, not even its error.
            if (canceled) {
                return;
            }
            if (error != 0) {
                postError(this, error);
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTask != Task.this) {
                        return;
                    }
                    mTask = null;
                    if (mListener != null) {
                        mListener.onCompleted(file.getAbsolutePath());
                    }
                }
            });
        }

        /**
         * @return 0 成功，否则为错误码
         */
        private int download() {
            HttpURLConnection connection;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                // getResponseCode performs the connect, so a network failure here becomes
                // ERROR_CONNECT, while any status other than 200 gives ERROR_HTTP.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return ERROR_HTTP;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_CONNECT;
            }

            // getContentLength is -1 when the length is unknown; the space check, progress and
            // length check below are then all skipped.
            long total = connection.getContentLength();
            // The length is divided by 1024 twice before it is compared with
            // Utils.getAvailableSpace for the folder; for example, 5,242,880 bytes becomes 5.0.
            if (total > 0 && total / 1024F / 1024F >= Utils.getAvailableSpace(file.getParentFile())) {
                connection.disconnect();
                return ERROR_STORAGE;
            }

            // Data goes to a .tmp file first, so the target path never holds a partial download
            // from this run.
            File tmpFile = new File(file.getPath() + ".tmp");
            OutputStream out;
            try {
                out = new FileOutputStream(tmpFile);
            } catch (IOException e) {
                e.printStackTrace();
                connection.disconnect();
                return ERROR_STORAGE;
            }

            int error = 0;
            InputStream in = null;
            try {
                in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                long count = 0;
                int lastProgress = -1;
                int len;
                // canceled is checked before each read, so a cancel stops the loop after at most
                // one more buffer.
                while (!canceled && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    count += len;
                    if (total > 0) {
                        // Progress is an integer percent posted only when it changes; for example,
                        // 512,000 of 1,024,000 bytes gives 50, so there are at most 101 posts.
                        int progress = (int) (count * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            postProgress(progress);
                        }
                    }
                }
                // Ending without a cancel but short of the announced length is treated as an I/O
                // error.
                if (!canceled && total > 0 && count != total) {
                    error = ERROR_IO;
                }
            } catch (IOException e) {
                e.printStackTrace();
                error = ERROR_IO;
            } finally {
                try {
                    out.close();
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                connection.disconnect();
            }

            // On error or cancel the .tmp file is removed; a cancel returns 0 here, but run then
            // posts nothing.
            if (error != 0 || canceled) {
                tmpFile.delete();
                return error;
            }
            // An older file at the target is deleted first so the rename can take its place.
            if (file.exists()) {
                file.delete();
            }
            return tmpFile.renameTo(file) ? 0 : ERROR_STORAGE;
        }

        private void postProgress(final int progress) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress from a replaced task, or arriving after release, is discarded.
                    if (mTask == Task.this && mListener != null) {
                        mListener.onProgress(progress);
                    }
                }
            });
        }
    }

    public interface Listener {
        void onCompleted(@NonNull String path);

        /**
         * @param progress 0-100
         */
        void onProgress(int progress);

        void onError(int errorCode);

        void onCanceled();
    }

    /**
     * Empty implementations, so callers override only the callbacks they need.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onCompleted(@NonNull String path) {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError(int errorCode) {

        }

        @Override
        public void onCanceled() {

        }
    }
}

/*
 * Shows an ECG health report for the record whose UUID arrives in the intent, then renders that
 * report view into a one-page PDF on external storage so it can be shared. onCreate asks the
 * presenter for the record, and updateWithEcgDetail fills EcgReportView. Once that view has a real
 * size, it starts PdfAsyncTask, which draws the view on the main thread, writes the PDF on a
 * worker thread and drives the progress dialog with simulated steps. The finished file lands in
 * mShareFile, which survives recreation through the saved state, so a restored activity skips
 * regeneration and the share button reuses the existing file.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.dagger.annonation.LoginedUser;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.ui.base.AppMvpToolbarActivity;
import com.garmetor.wristband.app.ui.view.EcgReportView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.inject.Inject;

public class EcgHealthReportActivity extends AppMvpToolbarActivity<EcgHealthReportContract.Presenter> implements EcgHealthReportContract.View {

    /**
     * Intent key for the record's UUID; onCreate finishes at once when it is missing.
     */
    public static String EXTRA_ECG_ID = "ecg_id";
    /**
     * Saved-state key holding the absolute path of the last generated PDF.
     */
    private static final String EXTRA_FILE_PATH = "file_path";

    @BindView(R.id.ecg_report_view)
    EcgReportView mEcgReportView;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @LoginedUser
    @Inject
    User mUser;

    private UUID mEcgId;
    /**
     * Non-cancelable progress dialog built once in initView and reused for the whole generation.
     */
    private Dialog mDialog;
    private ProgressBar mProgressBar;
    private TextView mStateTv;
    private TextView mPercentageTv;
    /**
     * The generated PDF, or null until PdfAsyncTask succeeds; the share button does nothing while
     * it is null or gone from disk.
     */
    private File mShareFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int containerId) {
        super.onCreate(savedInstanceState, containerId);
        if (getIntent() != null) {
            mEcgId = (UUID) getIntent().getSerializableExtra(EXTRA_ECG_ID);
        }
        // Without an id there is nothing to load, so the screen closes before its layout is
        // inflated.
        if (mEcgId == null) {
            finish();
            return;
        }

        // A restored path is accepted only if the file still exists, so a deleted report gets
        // regenerated instead of shared.
        if (savedInstanceState != null) {
            String filePath = savedInstanceState.getString(EXTRA_FILE_PATH, null);
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    mShareFile = file;
                }
            }
        }

        setContentView(R.layout.activity_ecg_health_report);
        initView();
        // The presenter answers through updateWithEcgDetail, and that callback touches both the
        // layout and the dialog, so both must exist first.
        mPresenter.getEcgDetail(mEcgId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mShareFile != null && mShareFile.exists()) {
            outState.putString(EXTRA_FILE_PATH, mShareFile.getAbsolutePath());
        }
    }

    /**
     * Builds the progress dialog from the dfu layout. The state text first shows the creating
     * message and is later reused for the percentage. The bar starts indeterminate until the task
     * switches it, and the separate percentage text stays hidden.
     */
    public void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_dfu, null);
        mStateTv = (TextView) customView.findViewById(R.id.state_tv);
        mStateTv.setText(R.string.ecg_creating_health_report);
        mProgressBar = (ProgressBar) customView.findViewById(R.id.progress);
        mProgressBar.setIndeterminate(true);
        mPercentageTv = (TextView) customView.findViewById(R.id.percentage_tv);
        mPercentageTv.setVisibility(View.INVISIBLE);
        builder.setView(customView);
        // Not cancelable, so the user cannot close it while the file is being written; only
        // dismissHealthyReportDialog closes it.
        builder.setCancelable(false);
        mDialog = builder.create();
    }

    @Override
    public void updateWithEcgDetail(EcgEntity entity) {
        // A null entity leaves the view empty and starts no PDF.
        if (entity == null) {
            return;
        }
        mEcgReportView.setData(mUser, entity);
        // Generates only when no earlier file was restored; otherwise it closes any open dialog,
        // since no work follows.
        if (mShareFile == null) {
            mEcgReportView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int width = mEcgReportView.getWidth();
                    int height = mEcgReportView.getHeight();
                    // Returning false cancels this draw pass while the report has no size yet, so
                    // the listener keeps waiting for a laid-out view whose width and height become
                    // the page size.
                    if (width == 0 || height == 0) {
                        return false;
                    }

                    // Removed before the task starts so later redraws do not launch a second PDF
                    // job.
                    mEcgReportView.getViewTreeObserver().removeOnPreDrawListener(this);

                    new PdfAsyncTask(EcgHealthReportActivity.this, entity.getDate()).execute();
                    return true;
                }
            });
        } else {
            dismissHealthyReportDialog();
        }

    }

    @Override
    public void showHealthyReportDialog() {
        // Both guards turn repeated calls into no-ops: showing an open dialog or dismissing a
        // closed one is skipped.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissHealthyReportDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Runs the PDF job. onPreExecute draws the report into a PdfDocument on the main thread and
     * picks the target file. doInBackground starts a writer thread and publishes simulated
     * progress until it finishes, and onPostExecute stores the result on the activity. The
     * activity is held weakly so a closed screen can be collected; each main-thread step checks
     * for null and skips its work.
     */
    private static class PdfAsyncTask extends AsyncTask<Void, Integer, File> {

        private WeakReference<EcgHealthReportActivity> reference;
        private PdfDocument document;
        private File file;
        /**
         * Seconds the simulated progress should span, taken from the platform version plus jitter.
         */
        private float estimatedTime;
        private long time;

        private Random random = new Random();
        /**
         * Written by the writer thread and polled by the progress loop, so both flags are volatile
         * to make the change visible across threads.
         */
        private volatile boolean completed = false;
        private volatile boolean success = false;

        private PdfAsyncTask(EcgHealthReportActivity activity, long time) {
            this.reference = new WeakReference<>(activity);
            this.time = time;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            EcgHealthReportActivity activity = reference.get();
            if (activity == null) {
                return;
            }

            document = new PdfDocument();

            // Older platforms get a longer estimate: 10 s at version 21 or below, 8 s up to 24,
            // and 6 s above that.
            if (Build.VERSION.SDK_INT <= 21) {
                estimatedTime = 10;
            } else if (Build.VERSION.SDK_INT <= 24) {
                estimatedTime = 8;
            } else {
                estimatedTime = 6;
            }

            // nextInt(4) yields 0..3, so the shift runs from -1.5 to +1.5; version 23, for
            // example, ends up between 6.5 and 9.5 seconds.
            estimatedTime += random.nextInt(4) - 1.5f;

            int width = activity.mEcgReportView.getWidth();
            int height = activity.mEcgReportView.getHeight();

            // The page size equals the view's pixel size, and the view is drawn here because this
            // step runs on the main thread.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            activity.mEcgReportView.draw(page.getCanvas());
            document.finishPage(page);

            // Switching to determinate lets the published percentages show on the bar.
            activity.mProgressBar.setIndeterminate(false);

            // If the folder cannot be made, file stays null and doInBackground returns null, which
            // is reported as failure.
            file = getPdfFile(activity, time);
        }

        @Override
        protected File doInBackground(Void... voids) {
            // Either value is null when the activity was gone in onPreExecute or no file could be
            // prepared.
            if (document == null || file == null) {
                return null;
            }

            // The write runs on its own thread so this loop can keep publishing progress. That
            // thread sets success only after writeTo returns, closes the document in every case,
            // and sets completed last.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        document.writeTo(fileOutputStream);
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        document.close();
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    completed = true;
                    Log.e("ReportDev", "CreatePdfTime:" + (System.currentTimeMillis() - start));
                }
            }).start();

            // Starts the bar at zero before the first simulated step.
            publishProgress(0);

            // Simulated progress steps shown while the PDF is written on the other thread
            int[] segments = getRandomProgress();

            // Each step waits the estimated time split evenly, jittered by about 20%: with 8 s and
            // 8 segments the delay is 1000 ms and each sleep lies between 800 and 1199 ms.
            long delay = (long) (1000 * estimatedTime / segments.length);
            int randomTime = (int) (delay / 5);
            int progress = 0;
            int index = 0;

            while (!completed) {
                try {
                    Thread.sleep(delay + random.nextInt(randomTime * 2) - randomTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Once the steps run out, the loop keeps sleeping without publishing until the
                // writer finishes, so the bar holds below 100.
                if (index < segments.length) {
                    progress += segments[index];
                    index++;
                    publishProgress(progress);
                }
            }

            // The bar jumps to 100 only after the writer thread has finished, whatever the
            // outcome.
            publishProgress(100);

            // Null tells onPostExecute the write failed.
            return success ? file : null;
        }

        /**
         * Builds step sizes near 100/count, where count is 6..12. Each step is avg-2 to avg+1, and
         * steps are added until the total reaches 100; the last step is then dropped so the sum
         * stays under 100. For count 8, avg is 12 and steps range from 10 to 13.
         */
        private int[] getRandomProgress() {
            int count = random.nextInt(7) + 6;
            int total = 0;
            int avg = 100 / count;
            List<Integer> list = new ArrayList<>(count * 2);
            {
                while (total < 100) {
                    int step = random.nextInt(4) - 2 + avg;
                    total += step;
                    list.add(step);
                }
                list.remove(list.size() - 1);
            }
            int[] array = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                array[i] = list.get(i);
            }

            return array;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The published value sets both the bar position and the formatted percentage in the
            // state label.
            int value = values[0];
            EcgHealthReportActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            activity.mProgressBar.setProgress(value);
            activity.mStateTv.setText(activity.getResources().getString(R.string.percentage, value));
        }

        @Override
        protected void onPostExecute(File bitmap) {
            super.onPostExecute(bitmap);
            EcgHealthReportActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            activity.dismissHealthyReportDialog();
            // Stored even when null, so a failed run leaves sharing disabled; the toast then shows
            // the app name followed by the success or failure message.
            activity.mShareFile = bitmap;
            String str = activity.getResources().getString(com.realsil.ota.R.string.app_name) + ":";
            str += (bitmap != null) ? activity.getResources().getString(R.string.ecg_create_health_report_success) :
                    activity.getResources().getString(R.string.ecg_create_health_report_failed);
            activity.toast(str);
        }

        /**
         * Resolves the report folder by turning the package name into nested directories under the
         * public Pictures directory. It deletes every existing .pdf there so only the newest
         * report remains, then names the new file after the record time.
         */
        private static File getPdfFile(Context context, long time) {
            String packageName = context.getPackageName().replaceAll("\\.", File.separator);

            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + packageName;

            File file = null;

            if (!TextUtils.isEmpty(filePath)) {
                File folder = new File(filePath);
                if (folder.exists()) {
                    File[] files = folder.listFiles();
                    if (files != null) {
                        for (File pdf : files) {
                            if (pdf.getName().endsWith(".pdf")) {
                                pdf.delete();
                            }
                        }
                    }
                }

                Date date = new Date(time);
                // Fields run year_month_day_hour_minute_second without zero padding; 1900 and 1
                // are added because Date counts years from 1900 and months from 0.
                String fileName = (date.getYear() + 1900) + "_" + (date.getMonth() + 1) + "_"
                        + date.getDate() + "_" + date.getHours() + "_" + date.getMinutes()
                        + "_" + date.getSeconds() + ".pdf";
                file = new File(filePath, fileName);
                // Yields null when the folder is missing and cannot be created.
                if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                    file = null;
                }
            }

            return file;
        }
    }

    /**
     * Back closes the screen; share acts only once a PDF exists on disk.
     */
    @OnClick({R.id.img_back, R.id.btn_share})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view.getId() == R.id.btn_share) {
            if (mShareFile == null || !mShareFile.exists()) {
                return;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            // FileProvider turns the file into a content URI, and the read grant flag lets the
            // chosen app open it.
            Uri uri = FileProvider.getUriForFile(this, "com.linkself.heart.fileprovider", mShareFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so its window does not outlive the activity.
        dismissHealthyReportDialog();
    }

    @Override
    protected boolean fitContentView() {
        return true;
    }
}

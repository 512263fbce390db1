/*
 * Shows stored ECG records and runs live ECG tests as the view side of an MVP contract: the
 * presenter calls the UI setters here, and user actions call back into the presenter. A horizontal
 * list of record summaries decides what the EcgView draws, and selecting one asks the presenter
 * for its detail, which arrives in updateWithEcgDetail. A live test goes through
 * setPrepareTestingUI, then setStartTestingUI, then repeated setTestingTimeUI and addEcgData
 * calls, and ends in setStopTestingUI, which re-enables refresh and list selection. Hiding the
 * fragment stops any running test.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.view.EcgView;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatMvpFragment;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.ui.healthy.adapter.EcgSimpleEntityAdapter;
import com.garmetor.wristband.app.ui.healthy.dialog.EcgErrorDialogFragment;
import com.garmetor.wristband.app.ui.healthy.dialog.EcgResultDialogFragment;
import com.garmetor.wristband.app.ui.healthy.dialog.EcgStartDialogFragment;
import com.garmetor.wristband.app.ui.widget.CompatSwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 心电
 *
 */
public class EcgFragment extends CompatMvpFragment<EcgContract.Presenter> implements EcgContract.View {

    @BindView(R.id.tv_ecg_time)
    TextView mTvEcgTime;
    @BindView(R.id.recycler_view_ecg_times)
    RecyclerView mRecyclerViewEcgTimes;
    @BindView(R.id.tv_ecg_tips)
    TextView mTvEcgTips;
    @BindView(R.id.tv_health_report)
    TextView mTvHealthReport;
    @BindView(R.id.ecg_view)
    EcgView mEcgView;
    @BindView(R.id.tv_start_test)
    TextView mTvStartTest;
    @BindView(R.id.swipe_layout)
    CompatSwipeRefreshLayout mSwipeLayout;

    /**
     * Created in onCreateView and null before then, which is why the presenter callbacks check it
     * before use.
     */
    private EcgSimpleEntityAdapter mEntityAdapter;
    /**
     * Built in onCreate from a context-dependent date-time format and used to label the selected
     * record's time.
     */
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Created once in onCreate and reused for the starting-test progress, then dismissed when the
     * test starts or stops.
     */
    private PromptDialog mPromptDialog;

    @Override
    public void stopRefresh() {
        // Clears the spinner only when one is showing, and the null check makes the call do
        // nothing once the views are unbound.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPrepareTestingUI() {
        // Turns off pull-to-refresh and list selection so neither a sync nor a record switch can
        // replace the trace while a test starts. setStopTestingUI turns both back on.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setEnabled(false);
        }
        if (mEntityAdapter != null) {
            mEntityAdapter.setSelectEnabled(false);
        }
        // The progress dialog is shown only while the fragment is resumed. Otherwise this step is
        // skipped, and the dismiss in setStartTestingUI then has nothing to close.
        if (isResumed()) {
            mPromptDialog.showProgress(R.string.ecg_test_starting, false);
        }
    }

    @Override
    public void setStartTestingUI() {
        Utils.dialogDismiss(mPromptDialog);

        // Clears the time label and the old waveform so the live samples start on an empty trace.
        mTvEcgTime.setText(null);
        mEcgView.clearData();
        // real-time mode
        mEcgView.setMode(2);
        mTvStartTest.setText(R.string.global_end_test);
    }

    @Override
    public void setTestingTimeUI(int time) {
        // The elapsed time fills the placeholder of ecg_testing_time, so a value of 15 shows 15 in
        // the tips text.
        mTvEcgTips.setText(getString(R.string.ecg_testing_time, time));
    }

    @Override
    public void addEcgData(int[] data) {
        // Each batch of samples from the presenter is appended to the live trace.
        mEcgView.addData(data);
    }

    @Override
    public void setStopTestingUI() {
        // Every view is null-checked here, so views already cleared by unbind are skipped instead
        // of failing.
        Utils.dialogDismiss(mPromptDialog);
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(true);
        }
        if (mEntityAdapter != null) {
            mEntityAdapter.setSelectEnabled(true);
        }
        if (mEcgView != null) {
            mEcgView.setMode(1);
        }
        if (mTvStartTest != null) {
            mTvStartTest.setText(R.string.global_start_test);
        }
        if (mTvEcgTips != null) {
            mTvEcgTips.setText(R.string.ecg_test);
        }
    }

    @Override
    public void showErrorTestingDialog() {
        // Nothing is shown when the fragment is not resumed. The dialog's positive button retries
        // by starting a new live test through the presenter.
        if (!isResumed()) {
            return;
        }
        EcgErrorDialogFragment.newInstance()
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.startRealTimeTesting();
                    }
                })
                .show(getChildFragmentManager(), null);
    }

    @Override
    public void updateWithEcgTotal(List<EcgSimpleEntity> entityList) {
        if (mEntityAdapter != null) {
            // Replaces the adapter's whole list of record summaries with the presenter's result.
            mEntityAdapter.setDatas(entityList);
        }
    }

    @Override
    public void updateWithEcgDetail(EcgEntity entity) {
        if (mEcgView != null) {
            // Draws the stored samples of the record chosen in the list and jumps to their end.
            // onItemSelect has already put the view in playback mode.
            mEcgView.addDataAndScrollToLast(entity.getIntArrays());
        }
    }

    @Override
    public void addEcgTotal(EcgSimpleEntity entity) {
        if (mEntityAdapter != null) {
            // Appends a single summary without reloading the whole list.
            mEntityAdapter.addData(entity);
        }
    }

    @Override
    public void showEcgResultDialog() {
        // Uses the parent fragment manager and allows state loss, so the result can still show
        // after the state is saved. The other dialogs here use the child manager.
        new EcgResultDialogFragment().showAllowingStateLoss(getFragmentManager(), null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The formatter and the dialog both need a Context, so they are built here rather than
        // when the fields are initialised, and they last for the fragment's whole life.
        mSimpleDateFormat = Utils.get_yyyy_MM_dd_date_time_format(getContext());
        mPromptDialog = new PromptDialog(getContext());
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_ecg;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState, Object arg1) {
        super.onCreateView(inflater, savedInstanceState, arg1);

        // Builds the record list before any data is requested, so the later presenter callbacks
        // find a non-null adapter.
        mEntityAdapter = new EcgSimpleEntityAdapter(inflater);
        mEntityAdapter.setOnItemSelectListener(mOnItemSelectListener);
        mRecyclerViewEcgTimes.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewEcgTimes.setAdapter(mEntityAdapter);

        mSwipeLayout.setColorSchemeResources(R.color.healthy_color_accent);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the record list with the refresh flag set and also asks
                // the device manager to sync data.
                mPresenter.getEcgTotal(true);
                MyApplication.getDeviceManager().syncData();
            }
        });

        // First load, without the refresh flag. The result comes back through updateWithEcgTotal.
        mPresenter.getEcgTotal(false);
        mEcgView.setOnEcgClickListener(new EcgView.OnEcgClickListener() {
            @Override
            public void onClick() {
                // Tapping the trace opens the selected record only when a record with a non-null
                // id is selected; otherwise the tap is ignored.
                EcgSimpleEntity simpleEntity = mEntityAdapter.getSelectEntity();
                if (simpleEntity != null && simpleEntity.getUuid() != null) {
                    Intent intent = new Intent(getActivity(), EcgRecordActivity.class);
                    intent.putExtra(EcgRecordActivity.EXTRA_ECG_ID, simpleEntity.getUuid());
                    startActivity(intent);
                }
            }
        });
        mTvHealthReport.setText(getString(R.string.ecg_health_report) + ">>");
    }

    /**
     * Handles a list selection. A null entity means there is no record, so the label shows the
     * current time and no detail is requested. Otherwise the label shows the record's date and its
     * detail is requested. In both cases the view is then switched to playback and cleared.
     */
    private EcgSimpleEntityAdapter.OnItemSelectListener mOnItemSelectListener = new EcgSimpleEntityAdapter.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position, EcgSimpleEntity simpleEntity) {
            mRecyclerViewEcgTimes.scrollToPosition(position);
            if (simpleEntity == null) {
                mTvEcgTime.setText(mSimpleDateFormat.format(new Date()));
            } else {
                // getDate is passed to Date(long), so it is milliseconds since the epoch.
                mTvEcgTime.setText(mSimpleDateFormat.format(new Date(simpleEntity.getDate())));
                mPresenter.getEcgDetail(simpleEntity.getUuid());
            }
            // record playback mode
            mEcgView.setMode(1);
            mEcgView.clearData();
        }
    };

    @Override
    public int getSwitchType() {
        return 2;
    }

    @OnClick({R.id.tv_help_info, R.id.tv_health_report, R.id.tv_start_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_help_info: {
                startActivity(new Intent(getActivity(), EcgHelpActivity.class));
                break;
            }
            case R.id.tv_health_report: {
                // The report needs a selected record with an id, or the click is ignored. The
                // report activity starts only after the permission request in AndPermissionHelper
                // succeeds, and the entity is final so the callback can use it.
                final EcgSimpleEntity ecgEntity = mEntityAdapter.getSelectEntity();
                if (ecgEntity == null || ecgEntity.getUuid() == null) {
                    return;
                }
                AndPermissionHelper.healthReportRequest(this, new AndPermissionHelper.AndPermissionHelperListener() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(getActivity(), EcgHealthReportActivity.class);
                        intent.putExtra(EcgHealthReportActivity.EXTRA_ECG_ID, ecgEntity.getUuid());
                        startActivity(intent);
                    }
                });

                break;
            }
            case R.id.tv_start_test: {
                // One button toggles the test. It stops a running test, or asks for confirmation
                // in a dialog before starting one.
                if (mPresenter.isRealTimeTesting()) {
                    mPresenter.stopRealTimeTesting();
                } else {
                    EcgStartDialogFragment.newInstance()
                            .setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresenter.startRealTimeTesting();
                                }
                            })
                            .show(getChildFragmentManager(), null);
                }
                break;
            }
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // A live test is stopped whenever the fragment becomes invisible, so no test keeps running
        // while this screen is hidden.
        if (mPresenter.isRealTimeTesting()) {
            mPresenter.stopRealTimeTesting();
        }
    }
}

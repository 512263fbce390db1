/*
 * Shows blood pressure for the logged-in user: a circular panel with the current, highest and
 * lowest systolic/diastolic values, a button that starts or ends a live measurement on the
 * connected device, and a list of stored records. A device callback, registered for the whole
 * fragment lifetime, feeds live readings into running sums and extremes. It resets the panel on
 * disconnect, on close or when the open command fails to send, and it reloads the list after a
 * successful sync. When a live session ends with at least one reading, its average, highest and
 * lowest values are saved in DataSp and shown again by updateUIWithLastData. The record list loads
 * in onResume when the healthy config is enabled and a reload is pending; otherwise an empty
 * layout with a tappable hint is shown.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.data.BloodPressureData;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BloodPressureFragment extends CompatBaseFragment {
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rate_view)
    HeartRateView mHeartRateView;
    @BindView(R.id.level_circle_center_view)
    View mCenterView;
    @BindView(R.id.testing_state_tv)
    TextView mTestingStateTv;
    @BindView(R.id.current_value_tv)
    TextView mSBPTv;
    @BindView(R.id.current_value2_tv)
    TextView mDBPTv;
    @BindView(R.id.fastest_tv)
    TextView mFastestTv;
    @BindView(R.id.slowest_tv)
    TextView mSlowestTv;
    @BindView(R.id.level_circle_action_view)
    View mStartLayout;
    @BindView(R.id.start_tv)
    TextView mStartTv;
    @BindView(R.id.list_view)
    StickyListHeadersListView mListView;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.strengthen_text_tv)
    TextView mStrengthenTextTv;
    @BindView(R.id.empty_text_view)
    TextView mEmptyTextView;
    @BindView(R.id.circle_layout)
    LevelCircleLayout mLevelCircleLayout;
    @BindView(R.id.tv_private_bg_tag)
    TextView mTvPrivateTag;

    private BloodPressureAdapter mAdapter;

    /**
     * True while the record list must be reloaded; starts true so the first onResume fills the
     * list, and is set again when a sync ends while the fragment is not visible.
     */
    private boolean mNeedUpdateUI = true;

    /**
     * Registered in onCreate and removed in onDestroy, so handlers can run while no view is bound;
     * stopRealTimeTesting and showOrHideStrengthenTextTv check a bound field for null first for
     * that reason.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onDisconnect(boolean isActive) {
            stopRealTimeTesting();
        }

        @Override
        public void onCloseBloodPressureLiveData() {
            stopRealTimeTesting();
        }

        @Override
        public void onCommandSend(boolean success, int type) {
            // 15: blood pressure live data switch command
            if (type == SuperDeviceCallback.TYPE_OPEN_BLOOD_PRESSURE_LIVE_DATA && !success) {
                stopRealTimeTesting();
            }
        }

        @Override
        public void onResBloodPressureLiveData(int sbp, int dbp) {
            // Readings with a zero in either value are dropped, so they never reach the sums or
            // extremes; readings arriving outside a live session are ignored too.
            if (!mRealTimeTesting || dbp == 0 || sbp == 0) {
                return;
            }
            // The first accepted reading of a session swaps the pulsing animation for the value
            // display and seeds all four extremes, because startRealTimeTesting leaves them at 0
            // and a lowest of 0 would otherwise never be beaten.
            if (mValueCount == 0) {
                mHeartRateView.stopAnim();
                mHeartRateView.setVisibility(View.INVISIBLE);

                if (HealthyLevelCircleColorHelper.ENABLED) {
                    mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
                }
                mCenterView.setVisibility(View.VISIBLE);

                User user = MyApplication.getInstance().getLoginUser();
                // The privacy tag appears only for a non-zero privacy tag; updateUIWithLastData
                // hides it again once the session ends.
                if (user != null && user.getPrivacyTag() != 0) {
                    mTvPrivateTag.setVisibility(View.VISIBLE);
                }

                mTestingStateTv.setText(R.string.testing);

                mSBPHighest = sbp;
                mSBPLowest = sbp;
                mDBPHighest = dbp;
                mDBPLowest = dbp;
            } else {
                if (mSBPHighest < sbp) {
                    mSBPHighest = sbp;
                }
                if (mSBPLowest > sbp) {
                    mSBPLowest = sbp;
                }
                if (mDBPHighest < dbp) {
                    mDBPHighest = dbp;
                }
                if (mDBPLowest > dbp) {
                    mDBPLowest = dbp;
                }
            }

            // Example: readings 120/80, 130/85 and 110/75 give sums 360 and 240 with count 3,
            // highest 130/85 and lowest 110/75; stopRealTimeTesting later turns the sums into
            // averages 120 and 80.
            mSBPSumValue += sbp;
            mDBPSumValue += dbp;
            mValueCount++;

            mSBPTv.setText(String.valueOf(sbp));
            mDBPTv.setText(String.valueOf(dbp));
            // Systolic and diastolic extremes are tracked separately, so a pair shown here need
            // not come from a single reading.
            mFastestTv.setText(mSBPHighest + "/" + mDBPHighest);
            mSlowestTv.setText(mSBPLowest + "/" + mDBPLowest);
        }

        @Override
        public void onSyncDataStart(int totalBag) {
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean success, boolean canceled) {
            stopRefreshIfNecessary();
            // The list is reloaded only after a successful sync; while hidden the reload is
            // deferred to onResume through mNeedUpdateUI.
            if (success) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion info) {
            showOrHideStrengthenTextTv();
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig allInfo) {
            showOrHideStrengthenTextTv();
        }
    };

    private int mUserId;

    @Override
    public int getSwitchType() {
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User mUser = MyApplication.getInstance().getLoginUser();
        if (mUser != null) {
            mUserId = mUser.getGuestId();
        }
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the guest id taken in onCreate, which stays 0 if no user was logged in then.
        // mNeedUpdateUI is cleared only on this branch, so a pending reload waits until the config
        // is enabled.
        if (DeviceConfigDao.getInstance().getHealthyConfig(mUserId).isEnable()) {
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);

            if (mNeedUpdateUI) {
                updateUI();
                mNeedUpdateUI = false;
            }
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the stored records from DataManager, reverses their order in place and hands the array
     * to the adapter.
     */
    private void updateUI() {
        BloodPressureData[] bloodPressures = (BloodPressureData[]) DataManager.getInstance().getDatas(5, 2);
        Utils.arrayReverse(bloodPressures);

        if (bloodPressures != null && bloodPressures.length > 0) {
            Utils.getDateStr(bloodPressures[0].time);
        }

        mAdapter.setData(bloodPressures);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        updateUIWithLastData();

        // While testing, a tap only asks the device to close the stream; the panel is reset by
        // stopRealTimeTesting from the callback handlers, not here. A session starts only when
        // openBloodPressureLiveData returns true, and a failed send of the open command resets it
        // through onCommandSend.
        mStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRealTimeTesting) {
                    MyApplication.getDeviceManager().closeBloodPressureLiveData();
                } else {
                    if (MyApplication.getDeviceManager().openBloodPressureLiveData()) {
                        startRealTimeTesting();
                    }
                }
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.healthy_color_accent);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyApplication.getDeviceManager().syncData();
                // The spinner is cleared right after the sync request; onSyncDataStart and
                // onSyncDataEnd clear it again if it is still showing.
                stopRefreshIfNecessary();
            }
        });

        mAdapter = new BloodPressureAdapter(this.getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BloodPressureData value = (BloodPressureData) mAdapter.getItem(position);
                // Records with a zero systolic or diastolic value do not open the detail screen;
                // others pass their time, high and low values as extras.
                if (value != null && value.high != 0 && value.low != 0) {
                    Intent intent = new Intent(getActivity(), BloodPressureActivity.class);
                    intent.putExtra(BloodPressureActivity.EXTRA_TIME, value.time);
                    intent.putExtra(BloodPressureActivity.EXTRA_VALUE, value.high);
                    intent.putExtra(BloodPressureActivity.EXTRA_VALUE2, value.low);
                    startActivity(intent);
                }
            }
        });

        initEmptyView();

        initStrengthenTextTv();
    }

    /**
     * Makes the part of the empty-state text that matches the clicker string tappable through a
     * HealthyOpenClickableSpan. LinkMovementMethod is what lets the TextView deliver taps to the
     * span.
     */
    private void initEmptyView() {
        String text = getActivity().getString(R.string.history_record_not_open_des);
        SpannableStringBuilder style = SpannableStringBuilder.valueOf(text);

        String mark = getActivity().getString(R.string.history_record_not_open_des_clicker);
        int start = text.indexOf(mark);
        int end = start + mark.length();

        // 设置部分文字点击事件
        HealthyOpenClickableSpan clickableSpan = new HealthyOpenClickableSpan(getActivity());
        style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmptyTextView.setText(style);
        mEmptyTextView.setLinksClickable(true);
        mEmptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same span setup as initEmptyView, applied to the strengthen hint, followed by its visibility
     * check.
     */
    private void initStrengthenTextTv() {
        //强制测量
        String text = getActivity().getString(R.string.strengthen_text);
        SpannableStringBuilder style = SpannableStringBuilder.valueOf(text);

        String mark = getActivity().getString(R.string.strengthen_text_click);
        int start = text.indexOf(mark);
        int end = start + mark.length();

        // 设置部分文字点击事件
        HealthyOpenClickableSpan clickableSpan = new HealthyOpenClickableSpan(getActivity());
        style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStrengthenTextTv.setText(style);
        mStrengthenTextTv.setLinksClickable(true);
        mStrengthenTextTv.setMovementMethod(LinkMovementMethod.getInstance());

        showOrHideStrengthenTextTv();
    }

    /**
     * Visible only when the user has the strengthen-test flag and the function config for their
     * guest id does not report flag 1 as enabled. INVISIBLE keeps the text's space in the layout.
     */
    private void showOrHideStrengthenTextTv() {
        // Device callbacks can call this before the view is bound or after it is unbound.
        if (mStrengthenTextTv == null) return;
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null && user.isFlagStrengthenTest()) {
            if (DeviceConfigDao.getInstance().getFunctionConfig(user.getGuestId()).isFlagEnable(1)) {
                mStrengthenTextTv.setVisibility(View.INVISIBLE);
            } else {
                mStrengthenTextTv.setVisibility(View.VISIBLE);
            }
        } else {
            mStrengthenTextTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the values saved by the last session that had at least one reading, under the
     * current-test status text. The privacy tag is hidden because it is only shown during live
     * readings.
     */
    private void updateUIWithLastData() {
        mTestingStateTv.setText(R.string.blood_pressure_current_test);
        mSBPTv.setText(String.valueOf(DataSp.getInstance().getSBPAverage()));
        mDBPTv.setText(String.valueOf(DataSp.getInstance().getDBPAverage()));

        mTvPrivateTag.setVisibility(View.GONE);

        mFastestTv.setText(DataSp.getInstance().getSBPHighest() + "/" + DataSp.getInstance().getDBPHighest());
        mSlowestTv.setText(DataSp.getInstance().getSBPLowest() + "/" + DataSp.getInstance().getDBPLowest());
    }

    /**
     * Live-session state: the sums, extremes and count are reset by startRealTimeTesting and read
     * by stopRealTimeTesting only when at least one reading arrived.
     */
    private boolean mRealTimeTesting = false;

    private int mSBPSumValue = 0;
    private int mSBPHighest = 0;
    private int mSBPLowest = 0;

    private int mDBPSumValue = 0;
    private int mDBPHighest = 0;
    private int mDBPLowest = 0;

    private int mValueCount = 0;

    private void startRealTimeTesting() {
        // Pull-to-refresh is disabled during a session and re-enabled by stopRealTimeTesting.
        mSwipeLayout.setEnabled(false);

        mRealTimeTesting = true;
        mHeartRateView.setVisibility(View.VISIBLE);
        mHeartRateView.startAnim();
        mCenterView.setVisibility(View.INVISIBLE);

        mStartTv.setText(R.string.global_end_test);

        if (HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_TESTING);
        }

        mSBPSumValue = 0;
        mSBPHighest = 0;
        mSBPLowest = 0;
        mDBPSumValue = 0;
        mDBPHighest = 0;
        mDBPLowest = 0;
        mValueCount = 0;
    }

    private void stopRealTimeTesting() {
        // Callbacks can reach this after unbind, when the bound fields are null.
        if (mSwipeLayout == null) {
            return;
        }
        mSwipeLayout.setEnabled(true);

        // The flag check makes repeated calls harmless: onFragmentInvisible closes and stops, and
        // a later close callback finds the flag false and saves nothing again. Averages use
        // integer division, so sums 361 and 242 over 3 readings store 120 and 80.
        if (mRealTimeTesting) {
            if (mValueCount > 0) {
                int sbpValue = mSBPSumValue / mValueCount;
                DataSp.getInstance().setSBPAverage(sbpValue);
                DataSp.getInstance().setSBPHighest(mSBPHighest);
                DataSp.getInstance().setSBPLowest(mSBPLowest);

                int dbpValue = mDBPSumValue / mValueCount;
                DataSp.getInstance().setDBPAverage(dbpValue);
                DataSp.getInstance().setDBPHighest(mDBPHighest);
                DataSp.getInstance().setDBPLowest(mDBPLowest);
            }
        }

        mRealTimeTesting = false;
        mHeartRateView.stopAnim();
        mHeartRateView.setVisibility(View.INVISIBLE);
        mCenterView.setVisibility(View.VISIBLE);

        mStartTv.setText(R.string.global_start_test);

        if (HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
        }

        updateUIWithLastData();
    }

    private void stopRefreshIfNecessary() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        showOrHideStrengthenTextTv();
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Leaving the screen ends a live session: the device is asked to close the stream, and the
        // panel is reset and the session saved right away.
        if (mRealTimeTesting) {
            MyApplication.getDeviceManager().closeBloodPressureLiveData();
            stopRealTimeTesting();
        }
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_blood_pressure;
    }
}

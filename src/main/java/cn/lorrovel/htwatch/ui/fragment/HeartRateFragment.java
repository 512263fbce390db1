/*
 * Runs the heart-rate screen: a live measurement started and stopped from the circle button, a
 * history list of stored records, and tappable hint texts. A device callback is registered in
 * onCreate and removed in onDestroy. It feeds live readings into the fastest, slowest, sum and
 * count fields, ends the test when the link drops, live data closes or the open command fails, and
 * reloads the list after a successful sync or bind. When a test ends with readings, the average,
 * fastest and slowest go to DataSp, and updateUIWithLastData shows them again. A list reload that
 * arrives while the fragment is hidden is marked in mNeedUpdateUI and done in the next onResume.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.NormalData;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HeartRateFragment extends CompatBaseFragment {

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rate_view)
    HeartRateView mHeartRateView;
    @BindView(R.id.level_circle_center_view)
    View mCenterView;
    @BindView(R.id.testing_state_tv)
    TextView mTestingStateTv;//正在测试/当前状态
    @BindView(R.id.current_value_tv)
    TextView mCurrentValueTv;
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

    /**
     * Created in initView, so updateUI can only run after the view has been set up.
     */
    private HeartRateAdapter mAdapter;
    /**
     * Starts true so the first onResume with history enabled loads the list; sync and bind
     * callbacks set it again while the fragment is hidden.
     */
    private boolean mNeedUpdateUI = true;
    /**
     * Registered for the whole fragment lifetime, so events can arrive while the views are
     * unbound; the methods it calls that touch views check for null first.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onDisconnect(boolean isManual) {
            stopRealTimeTesting();
        }

        @Override
        public void onCloseHRLiveData() {
            stopRealTimeTesting();
        }

        @Override
        public void onCommandSend(boolean isSuccess, int command) {
            // Only a failed open of live heart-rate data ends the test; other command results are
            // ignored.
            if (command == SuperDeviceCallback.TYPE_OPEN_HR_LIVE_DATA && !isSuccess) {
                stopRealTimeTesting();
            }
        }

        @Override
        public void onResHeartRateLiveData(int data) {
            // Readings are dropped unless a test is running, and zero readings are skipped so they
            // never become the slowest value or lower the average.
            if (!mRealTimeTesting) {
                return;
            }
            if (data == 0) {
                return;
            }
            // The first counted reading swaps the wave animation for the number view and seeds
            // both extremes with itself, because start resets them to 0. Readings 72, 80, 68 give
            // fastest 80, slowest 68, sum 220, count 3.
            if (mValueCount == 0) {
                mHeartRateView.stopAnim();
                mHeartRateView.setVisibility(View.INVISIBLE);
                if (HealthyLevelCircleColorHelper.ENABLED) {
                    mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
                }
                mCenterView.setVisibility(View.VISIBLE);
                mTestingStateTv.setText(R.string.testing);
                mFastestValue = data;
                mSlowestValue = data;
            } else {
                if (mFastestValue < data) {
                    mFastestValue = data;
                }
                if (mSlowestValue > data) {
                    mSlowestValue = data;
                }
            }
            mSumValue += data;
            mValueCount++;
            mCurrentValueTv.setText(String.valueOf(data));
            mFastestTv.setText(String.valueOf(mFastestValue));
            mSlowestTv.setText(String.valueOf(mSlowestValue));
        }

        @Override
        public void onSyncDataStart(int type) {
            // The pull-to-refresh spinner is dismissed as soon as a sync starts, and again when it
            // ends.
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean bSuc, boolean bChange) {
            stopRefreshIfNecessary();

            // Only a successful sync reloads the list; a hidden fragment defers the reload to
            // onResume.
            if (bSuc) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion info) {
            // A device version or config reply can change the function flag that
            // showOrHideStrengthenTextTv reads.
            showOrHideStrengthenTextTv();
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig d) {
            showOrHideStrengthenTextTv();
        }

        @Override
        public void onUserBind(boolean isSucc) {
            if (isSucc) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }
    };
    /**
     * Guest id of the user logged in at creation; stays 0 if no user is logged in. onResume reads
     * the healthy config with it.
     */
    private int mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            mUserId = user.getGuestId();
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
        // initView needs the bound views, and it creates the adapter that updateUI uses.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The history list shows only when the healthy config is enabled; otherwise the empty
        // layout with its tappable text is shown. The deferred reload runs, and the flag is
        // cleared, only in the enabled branch, so the flag stays set while history is off.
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

    private void updateUI() {
        // The array is reversed in place, and then only datas[0] is compared with today's date.
        NormalData[] datas = (NormalData[]) DataManager.getInstance().getDatas(3, 2);
        Utils.arrayReverse(datas);
        if (datas != null && datas.length > 0) {
            NormalData normalData = datas[0];
            // When today's overall heart rate in DataSp is non-zero, it replaces that record's
            // value in the array passed to the adapter.
            if (Utils.getDateStr(normalData.time).equals(Utils.getTodayDateStr())) {
                //如果有今日汇总的心率数据，用此数据覆盖今日记录的心率值
                DataSp.TodayTotalData todayTotalData = DataSp.getInstance().getTodayTotalData();
                if (todayTotalData != null && todayTotalData.hr != 0) {
                    normalData.value = todayTotalData.hr;
                }
            }
        }
        mAdapter.setData(datas);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        updateUIWithLastData();
        // Stopping only sends the close command and relies on onCloseHRLiveData to reset the UI.
        // Starting changes the UI only when openHRLiveData returns true; a later send failure
        // comes back through onCommandSend.
        mStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRealTimeTesting) {//点击中止测量
                    MyApplication.getDeviceManager().closeHRLiveData();
                } else {
                    if (!MyApplication.getDeviceManager().openHRLiveData()) {
                        return;
                    }
                    startRealTimeTesting();
                }
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.healthy_color_accent);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right after the sync request as well as by the sync
                // callbacks, so it never stays up waiting for the device.
                MyApplication.getDeviceManager().syncData();
                stopRefreshIfNecessary();
            }
        });

        mAdapter = new HeartRateAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NormalData normalData = (NormalData) mAdapter.getItem(position);
                // Missing items and records with a value of 0 do not open the detail screen.
                if (normalData == null) {
                    return;
                }
                if (normalData.value == 0) {
                    return;
                }

                Intent intent = new Intent(getActivity(), HeartRecordActivity.class);
                intent.putExtra(HeartRecordActivity.EXTRA_TIME, normalData.time);
                intent.putExtra(HeartRecordActivity.EXTRA_VALUE, normalData.value);
                startActivity(intent);
            }
        });
        initEmptyView();
        initStrengthenTextTv();
    }

    private void initEmptyView() {
        String history_record_not_open_des = getActivity().getString(R.string.history_record_not_open_des);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(history_record_not_open_des);

        String history_record_not_open_des_clicker = getActivity().getString(R.string.history_record_not_open_des_clicker);
        // The clickable span covers the first occurrence of the clicker text in the description; a
        // clicker at index 10 with length 4 covers characters 10 to 13. LinkMovementMethod is what
        // passes taps to the span.
        int specialStartIndex = history_record_not_open_des.indexOf(history_record_not_open_des_clicker);
        int specialEndIndex = specialStartIndex + history_record_not_open_des_clicker.length();
        spannableStringBuilder.setSpan(new HealthyOpenClickableSpan(getActivity()), specialStartIndex, specialEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mEmptyTextView.setText(spannableStringBuilder);
        mEmptyTextView.setLinksClickable(true);
        mEmptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the same kind of tappable text as initEmptyView, from the strengthen strings, and
     * then sets its visibility.
     */
    private void initStrengthenTextTv() {
        String history_record_not_open_des = getActivity().getString(R.string.strengthen_text);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(history_record_not_open_des);

        String history_record_not_open_des_clicker = getActivity().getString(R.string.strengthen_text_click);
        int specialStartIndex = history_record_not_open_des.indexOf(history_record_not_open_des_clicker);
        int specialEndIndex = specialStartIndex + history_record_not_open_des_clicker.length();
        spannableStringBuilder.setSpan(new HealthyOpenClickableSpan(getActivity()), specialStartIndex, specialEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mStrengthenTextTv.setText(spannableStringBuilder);
        mStrengthenTextTv.setLinksClickable(true);
        mStrengthenTextTv.setMovementMethod(LinkMovementMethod.getInstance());
        showOrHideStrengthenTextTv();
    }

    /**
     * The null check covers device callbacks that arrive while views are unbound. The text is
     * visible only when the user has the strengthen flag and function flag 1 is off; every other
     * case hides it.
     */
    private void showOrHideStrengthenTextTv() {
        if (mStrengthenTextTv == null) {
            return;
        }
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
     * Shows the stored results of the last completed test, not live values.
     */
    private void updateUIWithLastData() {
        mTestingStateTv.setText(R.string.heart_current_test);
        mCurrentValueTv.setText(String.valueOf(DataSp.getInstance().getHrAverage()));
        mFastestTv.setText(String.valueOf(DataSp.getInstance().getHrFastest()));
        mSlowestTv.setText(String.valueOf(DataSp.getInstance().getHrSlowest()));
    }

    private boolean mRealTimeTesting = false;

    /**
     * Swipe refresh is disabled during a test, and the statistics are reset so that the first
     * reading seeds them.
     */
    private void startRealTimeTesting() {
        mSwipeLayout.setEnabled(false);
        mRealTimeTesting = true;
        mHeartRateView.setVisibility(View.VISIBLE);
        mHeartRateView.startAnim();
        mCenterView.setVisibility(View.INVISIBLE);

        mStartTv.setText(R.string.global_end_test);
        if (HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_TESTING);
        }

        mFastestValue = 0;
        mSlowestValue = 0;
        mSumValue = 0;
        mValueCount = 0;
    }

    private int mFastestValue = 0;
    private int mSlowestValue = 0;
    private int mValueCount = 0;
    private int mSumValue;

    private void stopRealTimeTesting() {
        // Device callbacks can call this after unbind, when the views are null.
        if (mSwipeLayout == null) {
            return;
        }
        mSwipeLayout.setEnabled(true);
        if (mRealTimeTesting) {
            // Results are saved only if a test was running and got at least one reading. The
            // average uses integer division: sum 220 over 3 readings stores 73.
            if (mValueCount > 0) {
                int average = mSumValue / mValueCount;
                DataSp.getInstance().setHrAverage(average);
                DataSp.getInstance().setHrFastest(mFastestValue);
                DataSp.getInstance().setHrSlowest(mSlowestValue);
            }
        }

        // The UI is reset even when no test was running, for example after a disconnect while
        // idle.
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
    protected int inflateLayoutId() {
        return R.layout.fragment_heartrate;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        showOrHideStrengthenTextTv();
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Leaving the screen closes live data and resets at once instead of waiting for the
        // callback; the later onCloseHRLiveData finds the flag cleared and saves nothing again.
        if (mRealTimeTesting) {
            MyApplication.getDeviceManager().closeHRLiveData();
            stopRealTimeTesting();
        }
        // This dereferences mSwipeLayout without the null check that stopRefreshIfNecessary does.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public int getSwitchType() {
        return 2;
    }
}

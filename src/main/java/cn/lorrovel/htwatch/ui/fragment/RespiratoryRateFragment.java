/*
 * Runs a respiratory rate screen: it shows live readings from the watch, the last saved average,
 * highest and lowest values, a history list, and fatigue and emotion text. The device callback is
 * registered in onCreate and drives the live test. A tap on the start view opens live data, and
 * each nonzero reading updates the running fastest, slowest, sum and count. stopRealTimeTesting
 * ends a test: it saves those figures to DataSp and puts back the idle display. A successful sync
 * reloads the history list at once if the fragment is visible, or else leaves mNeedUpdateUI set so
 * onResume reloads it.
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
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.DataManagerHelper;
import cn.lorrovel.htwatch.data.NormalData;
import cn.lorrovel.htwatch.data.SleepWeekMonthData;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RespiratoryRateFragment extends CompatBaseFragment {

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rate_view)
    HeartRateView mHeartRateView;
    @BindView(R.id.level_circle_center_view)
    View mCenterView;
    @BindView(R.id.testing_state_tv)
    TextView mTestingStateTv;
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
    @BindView(R.id.fatigue_tv)
    TextView mFatigueTv;
    @BindView(R.id.emotion_tv)
    TextView mEmotionTv;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.empty_text_view)
    TextView mEmptyTextView;
    @BindView(R.id.circle_layout)
    LevelCircleLayout mLevelCircleLayout;

    private HeartRateAdapter mAdapter;
    private int mUserId;
    /**
     * Starts true so the first onResume loads the history list. onSyncDataEnd sets it again when a
     * sync finishes while the fragment is not visible.
     */
    private boolean mNeedUpdateUI = true;

    /**
     * Lives from onCreate to onDestroy, which is longer than the bound views. Its handlers can
     * therefore run while the view fields are null.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onDisconnect(boolean userOff) {
            stopRealTimeTesting();
        }

        @Override
        public void onCloseRespiratoryRateLiveData() {
            stopRealTimeTesting();
        }

        @Override
        public void onCommandSend(boolean isReceived, int command) {
            // Only an open command that the device did not acknowledge ends the test; every other
            // command result is ignored.
            if (command == SuperDeviceCallback.TYPE_OPEN_RESPIRATORY_RATE_LIVE_DATA && !isReceived) {
                stopRealTimeTesting();
            }
        }

        @Override
        public void onResRespiratoryRateLiveData(int value) {
            // Readings outside a test are dropped. A zero reading is also skipped, so it never
            // lowers the slowest value or the average.
            if (!mRealTimeTesting || value == 0) {
                return;
            }
            // The first reading of a test hides the animation and seeds both extremes with that
            // reading, since startRealTimeTesting reset them to 0 and a slowest of 0 could never
            // be beaten. Example: readings 16, 14, 18 give fastest 18, slowest 14, sum 48 and
            // count 3.
            if (mValueCount == 0) {
                mHeartRateView.stopAnim();
                mHeartRateView.setVisibility(View.INVISIBLE);
                if (HealthyLevelCircleColorHelper.ENABLED) {
                    mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
                }
                mCenterView.setVisibility(View.VISIBLE);

                mTestingStateTv.setText(R.string.testing);
                mFastestValue = value;
                mSlowestValue = value;
            } else {
                if (mFastestValue < value) {
                    mFastestValue = value;
                }
                if (mSlowestValue > value) {
                    mSlowestValue = value;
                }
            }

            mSumValue += value;
            mValueCount++;

            mCurrentValueTv.setText(String.valueOf(value));
            mFastestTv.setText(String.valueOf(mFastestValue));
            mSlowestTv.setText(String.valueOf(mSlowestValue));
        }

        @Override
        public void onSyncDataStart(int type) {
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean success, boolean flag) {
            stopRefreshIfNecessary();
            // A failed sync changes nothing; a successful one reloads now or defers the reload to
            // the next onResume.
            if (success) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }
    };

    private boolean mRealTimeTesting = false;//是否正在测量实时呼吸频率

    /**
     * Running statistics for the current test only; startRealTimeTesting resets them and
     * stopRealTimeTesting turns them into the saved figures.
     */
    private int mFastestValue = 0;
    private int mSlowestValue = 0;
    private int mSumValue = 0;
    private int mValueCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no logged-in user, mUserId stays 0 and onResume looks up the healthy config for
        // that id.
        User user2 = MyApplication.getInstance().getLoginUser();
        if (user2 != null) {
            mUserId = user2.getGuestId();
        }
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_respiratory_rate;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history list appears only while the healthy config is enabled; otherwise the empty
        // layout with its clickable link is shown. A pending reload waits until the config is
        // enabled, because updateUI runs only in this branch.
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
        // The data from getDatas(6, 2) is cast to NormalData[] and passed through
        // Utils.arrayReverse before the adapter receives it.
        NormalData[] normalDatas = (NormalData[]) DataManager.getInstance().getDatas(6, 2);
        Utils.arrayReverse(normalDatas);
        if (normalDatas != null && normalDatas.length > 0) {
            Utils.getDateStr(normalDatas[0].time);
        }
        mAdapter.setData(normalDatas);
        mAdapter.notifyDataSetChanged();
        updateSleepValues();
    }

    private void updateSleepValues() {
        // During a test the fatigue and emotion fields show placeholders instead of descriptions.
        if (mRealTimeTesting) {
            mFatigueTv.setText("...");
            mEmotionTv.setText("...");
        } else {
            SleepWeekMonthData[] sleepDatas = (SleepWeekMonthData[]) DataManager.getInstance().getDatas(2, 1);
            int lastSleepValue = 0;
            if (sleepDatas != null && sleepDatas.length > 0) {
                // The descriptions use the value of the last sleep entry, or 0 when there is no
                // sleep data.
                lastSleepValue = sleepDatas[sleepDatas.length - 1].value;
            }

            mFatigueTv.setText(DataManagerHelper.getFatigueDes(getActivity(), lastSleepValue));
            mEmotionTv.setText(DataManagerHelper.getEmotionDes(getActivity(), lastSleepValue));
        }
    }

    private void initView() {
        // The values saved by the last finished test show until a new test starts.
        updateUIWithLastData();
        mStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //测频
                if (mRealTimeTesting) {
                    // While a test runs, a tap only asks the device to close the stream. The UI
                    // resets later, when onCloseRespiratoryRateLiveData or onDisconnect calls
                    // stopRealTimeTesting.
                    MyApplication.getDeviceManager().closeRespiratoryRateLiveData();
                } else {
                    boolean success = MyApplication.getDeviceManager().openRespiratoryRateLiveData();
                    // The test UI starts only if the open request was accepted. A later
                    // unacknowledged open command still stops it through onCommandSend.
                    if (success) {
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
                // The spinner is hidden right after the sync request instead of staying until the
                // sync ends; onSyncDataStart and onSyncDataEnd also clear it.
                stopRefreshIfNecessary();
            }
        });
        mAdapter = new HeartRateAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NormalData data = (NormalData) mAdapter.getItem(position);
                // Rows with no data or a zero value do not open the record screen.
                if (data == null || data.value == 0) return;
                Intent intent = new Intent(getActivity(), RespiratoryRateRecordActivity.class);
                intent.putExtra(RespiratoryRateRecordActivity.EXTRA_TIME, data.time);
                intent.putExtra(RespiratoryRateRecordActivity.EXTRA_VALUE, data.value);
                intent.putExtra(RespiratoryRateRecordActivity.EXTRA_HR_VALUE, data.extraValue);
                startActivity(intent);
            }
        });
        initEmptyView();
    }

    private void initEmptyView() {
        String needConnect = getActivity().getString(R.string.history_record_not_open_des);
        SpannableStringBuilder style = SpannableStringBuilder.valueOf(needConnect);
        String clickText = getActivity().getString(R.string.history_record_not_open_des_clicker);
        // The clicker string must appear inside the description string. Otherwise indexOf returns
        // -1 and setSpan receives a negative start.
        int startIndex = needConnect.indexOf(clickText);
        int endIndex = startIndex + clickText.length();
        style.setSpan(new HealthyOpenClickableSpan(getActivity()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmptyTextView.setText(style);
        mEmptyTextView.setLinksClickable(true);
        // Without LinkMovementMethod the clickable span would not receive taps.
        mEmptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateUIWithLastData() {
        mTestingStateTv.setText(R.string.respiratory_rate_current_test);
        mCurrentValueTv.setText(String.valueOf(DataSp.getInstance().getRespiratoryRateAverage()));
        mFastestTv.setText(String.valueOf(DataSp.getInstance().getRespiratoryRateHighest()));
        mSlowestTv.setText(String.valueOf(DataSp.getInstance().getRespiratoryRateLowest()));
    }

    private void startRealTimeTesting() {
        // Pull-to-refresh is off during a test; stopRealTimeTesting turns it back on.
        mSwipeLayout.setEnabled(false);
        mRealTimeTesting = true;
        mHeartRateView.setVisibility(View.VISIBLE);
        mHeartRateView.startAnim();
        mCenterView.setVisibility(View.INVISIBLE);

        mStartTv.setText(R.string.global_end_test);
        if (HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_TESTING);
        }
        // All four statistics are cleared, so the first reading takes the seeding branch in
        // onResRespiratoryRateLiveData.
        mFastestValue = 0;
        mSlowestValue = 0;
        mSumValue = 0;
        mValueCount = 0;
        updateSleepValues();
    }

    private void stopRealTimeTesting() {
        // Returns early when the views are unbound, because device callbacks can still arrive
        // then.
        if (mSwipeLayout == null) return;
        mSwipeLayout.setEnabled(true);
        // Figures are saved only after at least one nonzero reading, which also keeps the division
        // from dividing by zero. The division truncates: a sum of 49 over 3 readings saves 16.
        if (mRealTimeTesting && mValueCount > 0) {
            int average = mSumValue / mValueCount;
            DataSp.getInstance().setRespiratoryRateAverage(average);
            DataSp.getInstance().setRespiratoryRateHighest(mFastestValue);
            DataSp.getInstance().setRespiratoryRateLowest(mSlowestValue);
        }

        mRealTimeTesting = false;
        mHeartRateView.stopAnim();
        mHeartRateView.setVisibility(View.INVISIBLE);
        mCenterView.setVisibility(View.VISIBLE);
        mStartTv.setText(R.string.global_start_test);
        if (HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
        }
        // This shows the figures just saved, or the earlier saved ones if the test got no
        // readings.
        updateUIWithLastData();
        updateSleepValues();
    }

    private void stopRefreshIfNecessary() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Leaving the screen closes the device stream and resets the UI at once instead of waiting
        // for the close callback.
        if (mRealTimeTesting) {
            MyApplication.getDeviceManager().closeRespiratoryRateLiveData();
            stopRealTimeTesting();
        }
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public int getSwitchType() {
        return 2;
    }
}

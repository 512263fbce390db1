/*
 * Shows oxygen readings from a connected device: the fragment registers one device callback for
 * its whole lifetime, runs a live test when the start view is tapped, and lists stored records
 * whose rows open OxygenRecordActivity. During a live test, readings arrive through
 * onResOxygenLiveData and update running highest, lowest, sum and count fields. Stopping the test
 * stores the integer average and the extremes in DataSp, and updateUIWithLastData shows those
 * values whenever no test runs. A successful sync reloads the list at once if the fragment is
 * visible; otherwise mNeedUpdateUI holds the reload until the next onResume.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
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
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.NormalData;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class OxygenFragment extends CompatBaseFragment {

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
    @BindView(R.id.strengthen_text_tv)
    TextView mStrengthenTextTv;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.empty_text_view)
    TextView mEmptyTextView;
    @BindView(R.id.circle_layout)
    LevelCircleLayout mLevelCircleLayout;

    /**
     * Created in initView, so updateUI must not run before onCreateView has bound the views.
     */
    private OxygenAdapter mAdapter;
    /**
     * Starts true so the first onResume with history enabled loads the list; onSyncDataEnd sets it
     * again when a sync succeeds while the fragment is hidden.
     */
    private boolean mNeedUpdateUI = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so events can arrive after
     * OxygenFragment_ViewBinding has nulled the view fields; that is why stopRealTimeTesting,
     * stopRefreshIfNecessary and showOrHideStrengthenTextTv check for null views.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onDisconnect(boolean onBoot) {
            stopRealTimeTesting();
        }

        @Override
        public void onCloseOxygenLiveData() {
            stopRealTimeTesting();
        }

        @Override
        public void onCommandSend(boolean success, int command) {
            // 14: command that opens oxygen live data
            if (command == SuperDeviceCallback.TYPE_OPEN_OXYGEN_LIVE_DATA) {
                // startRealTimeTesting already ran when openOxygenLiveData returned true, so a
                // failed send of the open command has to undo that UI state here.
                if (!success) {
                    stopRealTimeTesting();
                }
            }
        }

        @Override
        public void onResOxygenLiveData(int value) {
            // Readings that arrive while no test is running are dropped, and a zero reading is
            // skipped without counting toward the average or the extremes.
            if (!mRealTimeTesting) {
                return;
            }
            if (value == 0) {
                return;
            }
            // The first counted reading swaps the animation for the value display and seeds both
            // extremes with itself, because startRealTimeTesting reset them to 0 and a lowest of 0
            // would never be beaten. Example: readings 97, 95, 98 leave highest 98, lowest 95, sum
            // 290 and count 3.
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
            // Both the start and the end of a sync stop the pull-to-refresh spinner.
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean success, boolean oxygen) {
            stopRefreshIfNecessary();
            // A failed sync leaves the list as it is.
            if (success) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {
            // Device version and config replies both recompute the strengthen text visibility from
            // the stored function config.
            showOrHideStrengthenTextTv();
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig deviceAllConfig) {
            showOrHideStrengthenTextTv();
        }
    };
    private boolean mRealTimeTesting = false;
    /**
     * Running extremes of the current test, reset to 0 by startRealTimeTesting and seeded by its
     * first nonzero reading.
     */
    private int mFastestValue = 0;
    private int mSlowestValue = 0;
    /**
     * Sum and count of nonzero readings; stopRealTimeTesting divides them to get the stored
     * average.
     */
    private int mSumValue = 0;
    private int mValueCount = 0;
    /**
     * Guest id of the user logged in at onCreate; stays 0 if nobody is logged in, and keys the
     * healthy config lookup in onResume.
     */
    private int mUserId;

    @Override
    public int getSwitchType() {
        return 2;
    }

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
    protected int inflateLayoutId() {
        return R.layout.fragment_oxygen;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is shown only while this user's healthy config is enabled; otherwise the empty
        // layout replaces it and a pending reload stays pending.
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
        // Reloads the adapter from DataManager on every call.
        NormalData[] datas = (NormalData[]) DataManager.getInstance().getDatas(4, 2);
        Utils.arrayReverse(datas);
        if (null != datas && datas.length > 0) {
            Utils.getDateStr(datas[0].time);
        }
        mAdapter.setData(datas);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Shows the stored results of the last test before any live reading arrives.
        updateUIWithLastData();

        mStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While testing, a tap only asks the device to close live data and leaves the UI
                // reset to the onCloseOxygenLiveData or onDisconnect callback. A new test changes
                // the UI only if openOxygenLiveData reports success.
                if (mRealTimeTesting) {
                    MyApplication.getDeviceManager().closeOxygenLiveData();
                } else {
                    if (MyApplication.getDeviceManager().openOxygenLiveData()) {
                        startRealTimeTesting();
                    }
                }
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.healthy_color_accent);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Requests a device sync; the spinner is stopped here if it is still running, and
                // again by the sync callbacks.
                MyApplication.getDeviceManager().syncData();
                stopRefreshIfNecessary();
            }
        });

        mAdapter = new OxygenAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NormalData data = (NormalData) mAdapter.getItem(position);
                // Rows without data or with a zero value open nothing; other rows pass their time
                // and value on.
                if (null == data || data.value == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), OxygenRecordActivity.class);
                intent.putExtra(OxygenRecordActivity.EXTRA_TIME, data.time);
                intent.putExtra(OxygenRecordActivity.EXTRA_VALUE, data.value);
                startActivity(intent);
            }
        });

        initEmptyView();
        initStrengthenTextTv();
    }


    /**
     * Marks the first occurrence of the click text inside the empty-state text with
     * HealthyOpenClickableSpan; LinkMovementMethod is what lets the span receive taps.
     */
    private void initEmptyView() {
        String source = getActivity().getString(R.string.history_record_not_open_des);
        Spannable spannable = SpannableStringBuilder.valueOf(source);

        String clickText = getActivity().getString(R.string.history_record_not_open_des_clicker);
        int start = source.indexOf(clickText);
        int end = start + clickText.length();
        spannable.setSpan(new HealthyOpenClickableSpan(getActivity()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mEmptyTextView.setText(spannable);
        mEmptyTextView.setLinksClickable(true);
        mEmptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same span setup as initEmptyView for the strengthen text, followed by an initial visibility
     * check.
     */
    private void initStrengthenTextTv() {
        String source = getActivity().getString(R.string.strengthen_text);
        Spannable spannable = SpannableStringBuilder.valueOf(source);

        String clickText = getActivity().getString(R.string.strengthen_text_click);
        int start = source.indexOf(clickText);
        int end = start + clickText.length();
        spannable.setSpan(new HealthyOpenClickableSpan(getActivity()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mStrengthenTextTv.setText(spannable);
        mStrengthenTextTv.setLinksClickable(true);
        mStrengthenTextTv.setMovementMethod(LinkMovementMethod.getInstance());
        showOrHideStrengthenTextTv();
    }

    private void showOrHideStrengthenTextTv() {
        // Device callbacks can call this after the views are unbound.
        if (mStrengthenTextTv == null) {
            return;
        }
        User user = MyApplication.getInstance().getLoginUser();
        // The text is visible only when the logged-in user has the strengthen-test flag and flag 1
        // of that user's function config is off; every other case hides it with INVISIBLE, so it
        // keeps its space.
        if (user != null && user.isFlagStrengthenTest()) {
            if (DeviceConfigDao.getInstance().getFunctionConfig(user.getGuestId()).isFlagEnable(1)) {
                //设备已开启测试
                mStrengthenTextTv.setVisibility(View.INVISIBLE);
            } else {
                mStrengthenTextTv.setVisibility(View.VISIBLE);
            }
        } else {
            mStrengthenTextTv.setVisibility(View.INVISIBLE);
        }
    }

    private void updateUIWithLastData() {
        // Reads the values that stopRealTimeTesting writes at the end of each test that produced
        // readings.
        mTestingStateTv.setText(R.string.oxygen_current_test);
        mCurrentValueTv.setText(String.valueOf(DataSp.getInstance().getOxygenAverage()));
        mFastestTv.setText(String.valueOf(DataSp.getInstance().getOxygenHighest()));
        mSlowestTv.setText(String.valueOf(DataSp.getInstance().getOxygenLowest()));
    }

    private void startRealTimeTesting() {
        // Pull-to-refresh stays disabled during a test and is re-enabled in stopRealTimeTesting.
        mSwipeLayout.setEnabled(false);
        mRealTimeTesting = true;

        mHeartRateView.setVisibility(View.VISIBLE);
        mHeartRateView.startAnim();
        mCenterView.setVisibility(View.INVISIBLE);
        mStartTv.setText(R.string.global_end_test);
        if (HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_TESTING);
        }
        // Resets the accumulators so values from a previous test cannot carry into this one.
        mFastestValue = 0;
        mSlowestValue = 0;
        mSumValue = 0;
        mValueCount = 0;
    }

    private void stopRealTimeTesting() {
        if (mSwipeLayout == null) {
            return;
        }
        mSwipeLayout.setEnabled(true);
        // Results are saved only for a running test with at least one nonzero reading, so an empty
        // or repeated stop keeps the previous values and never divides by zero. Example: sum 290
        // over 3 readings stores 96, because integer division drops the fraction.
        if (mRealTimeTesting && mValueCount > 0) {
            int count = mSumValue / mValueCount;
            DataSp.getInstance().setOxygenAverage(count);
            DataSp.getInstance().setOxygenHighest(mFastestValue);
            DataSp.getInstance().setOxygenLowest(mSlowestValue);
        }
        // Cleared after saving, so later readings are ignored and a second stop call saves
        // nothing.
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
        // Leaving the page closes live data and resets the UI at once; the device callback that
        // may follow finds mRealTimeTesting false and saves nothing more.
        if (mRealTimeTesting) {
            MyApplication.getDeviceManager().closeOxygenLiveData();
            stopRealTimeTesting();
        }
        mSwipeLayout.setRefreshing(false);
    }
}

package cn.lorrovel.htwatch.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.utils.ShareHelper;

import com.github.mikephil.charting.charts.BarChart;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

// 紫外线
public class UltravioletFragment extends CompatBaseFragment {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.chart)
    BarChart mChart;

    @BindView(R.id.level_value_tv)
    TextView mLevelValueTv;
    @BindView(R.id.level_result_tv)
    TextView mLevelResultTv;
    @BindView(R.id.min_tv)
    TextView mMinTv;
    @BindView(R.id.max_tv)
    TextView mMaxTv;
    @BindView(R.id.circle_layout)
    LevelCircleLayout mCircleLayout;

    /**
     * Starts true so the first visit always draws. It is set again when a successful sync lands
     * while the fragment is hidden.
     */
    private boolean mNeedUpdateUI = true;

    /**
     * 监听数据变化
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onSyncDataStart(int type) {
            // A sync that starts, even one from elsewhere, ends the pull-to-refresh spinner. The
            // null check covers callbacks that arrive before the views are bound or after they are
            // cleared.
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean success, boolean timeOut) {
            stopRefreshIfNecessary();
            // A failed or timed-out sync leaves the screen and the pending flag as they are.
            if (success){
                if (isFragmentVisible()){
                    updateUI();
                }else {
                    // Drawing is put off until onFragmentVisible instead of updating a view the
                    // user cannot see.
                    mNeedUpdateUI = true;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate and removal in onDestroy span the whole fragment lifetime, so
        // syncs that happen while the view is torn down still arrive. That is why
        // stopRefreshIfNecessary must check for null views.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    private void stopRefreshIfNecessary() {
        // mSwipeLayout may be null when a device callback comes in outside the view lifecycle.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    private void initView(){
        mToolbar.setNavigationIcon(null);
        mTitleTv.setText(R.string.tab_ultraviolet);

        // The text appearance is applied first so the fragment-specific title styling that follows
        // can override it.
        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        FragmentTitleStyle.setUltravioletFragmentTitle(mTitleTv, getContext());

        mToolbar.inflateMenu(R.menu.menu_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // This cast assumes the fragment is hosted by MainActivity and throws
                    // otherwise.
                    View view = ((MainActivity) getActivity()).getShowView();
                    ShareHelper.showShare(UltravioletFragment.this, view);
                    return true;
                }
                return false;
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.tab_color_two);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyApplication.getDeviceManager().syncData();
                // The spinner stops as soon as the sync is requested, without waiting for the
                // data.
                stopRefreshIfNecessary();
            }
        });

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.day));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.week));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.month));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateUI();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initCharts();
        updateHead();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // The flag is cleared only after a redraw, so hidden updates are merged into one redraw on
        // the next visit.
        if (mNeedUpdateUI){
            updateUI();
            mNeedUpdateUI = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike stopRefreshIfNecessary this has no null check, so it relies on the views still
        // being bound at onStop.
        mSwipeLayout.setRefreshing(false);
    }

    private void initCharts(){

    }

    private void updateHead(){

    }

    private void updateUI(){

    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_ultraviolet;
    }

    @Override
    public int getSwitchType() {
        return 1;
    }
}

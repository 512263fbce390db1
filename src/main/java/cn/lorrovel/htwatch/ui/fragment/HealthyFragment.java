/*
 * onCreateView sets up the toolbar with a share item and builds the pager from the logged-in
 * user's feature flags. Two lists, page classes and title strings, grow in step and in a fixed
 * order; the adapter instantiates the class at each position by name. With no logged-in user, both
 * lists stay empty and the pager has no pages. The visibility callbacks look up the fragment at
 * the pager's current position among the adapter's registered fragments and forward the call when
 * it is a SmartFragment.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.utils.ShareHelper;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.compat.ui.fragment.SmartFragment;
import com.garmetor.wristband.app.compat.ui.fragment.SmartFragmentStatePagerAdapter;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Healthy tab: pages heart rate, blood oxygen, blood pressure, respiration and ECG, each only when
 * the user's watch reports it. Shown and hidden by MainActivity; its visibility is handed on to the
 * page in front, so leaving the tab ends that page's live test.
 */
public class HealthyFragment extends CompatBaseFragment {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private SmartFragmentStatePagerAdapter mAdapter;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_healthy;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        mToolbar.setNavigationIcon(null);
        mTitleTv.setText(R.string.tab_healthy);
        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        FragmentTitleStyle.setHealthyFragmentTitle(mTitleTv, getContext());
        mToolbar.inflateMenu(R.menu.menu_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // Shares the view MainActivity returns, not this fragment's own. The cast
                    // assumes MainActivity is the host.
                    View view = ((MainActivity) getActivity()).getShowView();
                    ShareHelper.showShare(HealthyFragment.this, view);
                    return true;
                }
                return false;
            }
        });

        // Index i of pages belongs to index i of titles. The order of the flag checks below sets
        // the order of the tabs.
        final List<Class<? extends Fragment>> pages = new ArrayList<>();
        final List<Integer> titles = new ArrayList<>();
        // Read once, when the view is built. A flag changed later adds or removes no page until
        // the view is created again.
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            if (user.isFlagHR()) {
                pages.add(HeartRateFragment.class);
                titles.add(R.string.tab_heartrate);
            }
            if (user.isFlagOxygen()) {
                pages.add(OxygenFragment.class);
                titles.add(R.string.tab_oxygen);
            }
            if (user.isFlagBloodPressure()) {
                pages.add(BloodPressureFragment.class);
                titles.add(R.string.tab_blood_pressure);
            }
            if (user.isFlagRespiratoryRate()) {
                pages.add(RespiratoryRateFragment.class);
                titles.add(R.string.tab_respiratory_rate);
            }
            if (user.isFlagEcg()) {
                pages.add(EcgFragment.class);
                titles.add(R.string.ecg_test);
            }
        }

        mAdapter = new SmartFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Created by class name with no arguments, so each page class needs a public
                // no-argument constructor.
                return Fragment.instantiate(getContext(), pages.get(position).getName());
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The list holds string resource ids, which are resolved to text here.
                return getString(titles.get(position));
            }
        };
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        Fragment page = getCurrentPage();
        // Visibility is passed only to a page that is already resumed, so a page not yet through
        // onResume does not get the call early. Hiding is forwarded without that check.
        if (page instanceof SmartFragment && page.isResumed()) {
            ((SmartFragment) page).notifyOnFragmentVisible();
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        Fragment page = getCurrentPage();
        if (page instanceof SmartFragment) {
            ((SmartFragment) page).notifyOnFragmentInvisible();
        }
    }

    private Fragment getCurrentPage() {
        // Both stay null until onCreateView has run, so a visibility call that arrives earlier
        // does nothing.
        if (mAdapter == null || mViewPager == null) {
            return null;
        }
        // A null result, for instance when there are no pages, makes the callers' instanceof
        // checks false, so nothing is forwarded.
        return mAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
    }

    @Override
    public int getSwitchType() {
        return SHOW_HIDE;
    }
}

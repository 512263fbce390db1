/*
 * Shows the record of one finished workout as tabbed pages and lets the user share a snapshot of
 * it. onCreate takes the SportEntity from the intent and reads the length-unit setting. initView
 * then builds the tab list from the sport type and the heart-rate data, and the pages get the
 * entity, fonts helper and unit through the public getters. Sharing takes two steps:
 * onOptionsItemSelected freezes the screen under a mask bitmap and reveals the avatar header, then
 * the draw listener, fired once the header draws, shares the content view and restores the normal
 * layout.
 */
package com.garmetor.wristband.app.ui.sport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.ui.sport.fragment.SportChartFragment;
import com.garmetor.wristband.app.ui.sport.fragment.SportDetailFragment;
import com.garmetor.wristband.app.ui.sport.fragment.SportPaceFragment;
import com.garmetor.wristband.app.ui.sport.fragment.SportTrackFragment;
import com.garmetor.wristband.app.utils.FontsHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SportDetailActivity extends SportBaseActivity<SportDetailContract.Presenter> implements SportDetailContract.View {


    @Inject
    FontsHelper mFontsHelper;

    @BindView(R.id.rl_avatar)
    RelativeLayout mRlAvatar;
    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.ll_content_view)
    View mContentView;
    @BindView(R.id.mask_view)
    View mMaskView;

    /**
     * The workout every tab shows. It is non-null whenever onCreate returns normally, because a
     * missing extra finishes the screen.
     */
    private SportEntity mRunEntity;
    /**
     * True only when the stored length unit equals 1. It is read once, in onCreate.
     */
    private boolean isLengthUnitMetric;
    /**
     * Runs on every draw of the header's view tree. The visibility check lets the share happen
     * only on the first draw after the header is shown, and hiding the header right away turns the
     * later calls into no-ops.
     */
    ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            if (mRlAvatar.getVisibility() == View.GONE) {
                return;
            }

            ShareHelper.showShare(SportDetailActivity.this, mContentView);
            mRlAvatar.setVisibility(View.GONE);
            // With a single page, initView already hid the tab strip, so the strip comes back only
            // when there are several pages.
            if (mViewPager.getAdapter().getCount() > 1) {
                mTabLayout.setVisibility(View.VISIBLE);
            }
            // The mask bitmap stays for 200 ms after the layout is restored, covering the
            // relayout. It is then dropped and hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMaskView.setBackground(null);
                    mMaskView.setVisibility(View.GONE);
                }
            }, 200);

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int contentLayout) {
        super.onCreate(savedInstanceState, contentLayout);
        if (getIntent() != null) {
            mRunEntity = getIntent().getParcelableExtra("sport_entity");
        }
        if (mRunEntity == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_sport_detial);
        // Kept as a field so every fragment gets the same unit choice through isLengthUnitMetric.
        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;

        initView();
    }


    private void initView() {
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            mTvNickName.setText(user.getNickName());
            Utils.showAvatar(mImgAvatar, user.getHeadImg(), user.getSex());
        }

        // Tabs appear in insertion order. Types 7 and 15 give track, detail and pace; any other
        // type gives detail only. A non-empty heart-rate list adds a chart tab at the end. For
        // example, type 7 with heart rates gives four tabs, and type 3 without them gives one.
        List<Integer> localList = new ArrayList<>(4);
        int sportType=mRunEntity.getSportType();
        if (sportType== 7||sportType== 15) {
            localList.add(R.string.run_track);
            localList.add(R.string.run_detail);
            localList.add(R.string.run_pace);
        } else {
            localList.add(R.string.run_detail);
        }
        if(mRunEntity.getHeartRates()!=null&&mRunEntity.getHeartRates().size()>0){
            localList.add(R.string.run_chart);
        }

        mViewPager.setAdapter(new InnerTabAdapter(getSupportFragmentManager(),this,localList));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // A single page needs no tab strip. The share flow checks the page count the same way
        // before hiding or showing the strip.
        if(localList.size()==1){
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Copies the content view's drawing cache into a new bitmap before the cache is destroyed, so
     * the copy outlives the cache. Returns null when no cache bitmap was built.
     */
    private Bitmap getMaskBitmap() {
        mContentView.setDrawingCacheEnabled(true);
        mContentView.buildDrawingCache();
        final Bitmap bitmap = mContentView.getDrawingCache();
        Bitmap returnBp = null;
        if (bitmap != null) {
            returnBp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        mContentView.destroyDrawingCache();
        return returnBp;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // A visible header means a share is already in progress, so another tap is ignored.
            if(mRlAvatar.getVisibility()==View.VISIBLE){
                return true;
            }
            // The mask shows a frozen copy of the screen, so the user does not see the header
            // appear and the tabs disappear while the snapshot is taken.
            mMaskView.setBackground(new BitmapDrawable(getMaskBitmap()));
            mMaskView.setVisibility(View.VISIBLE);
            try {
                // Removing the listener before adding it keeps only one copy registered across
                // repeated shares. Any exception from these calls is printed and the share goes
                // on.
                mRlAvatar.getViewTreeObserver().removeOnDrawListener(listener);
                mRlAvatar.getViewTreeObserver().addOnDrawListener(listener);
            }catch (Exception e) {
                e.printStackTrace();
            }
            if (mViewPager.getAdapter().getCount() > 1) {
                mTabLayout.setVisibility(View.GONE);
            }
            // Showing the header causes a draw, which fires the listener that carries out the
            // share.
            mRlAvatar.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.run_history_record;
    }

    @Override
    public SportEntity getSportEntity() {
        return mRunEntity;
    }

    public FontsHelper getFontsHelper() {
        return mFontsHelper;
    }

    public boolean isLengthUnitMetric() {
        return isLengthUnitMetric;
    }

    /**
     * Maps each title string resource to its page fragment, so the list built in initView decides
     * both which pages exist and their order.
     */
    public static class InnerTabAdapter extends FragmentPagerAdapter {
        private static final int TRACK =R.string.run_track;
        private static final int DETAIL = R.string.run_detail;
        private static final int PACE =R.string.run_pace;
        private static final int CHART = R.string.run_chart;

        private Context context;
        private List<Integer> titleResList;

        public InnerTabAdapter(FragmentManager fragmentManager, Context context, List<Integer> titleResList) {
            super(fragmentManager);
            this.context = context;
            this.titleResList = titleResList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return context.getResources().getString(titleResList.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            // Compares the title resource with the constants. Any value other than track, detail
            // or pace gives the chart fragment.
            int titleRes=titleResList.get(position);
            if(titleRes == TRACK){
                 return new SportTrackFragment();
            }else if (titleRes== DETAIL){
                return new SportDetailFragment();
            }else if (titleRes== PACE){
                return new SportPaceFragment();
            }
            return new SportChartFragment();
        }

        @Override
        public int getCount() {
            return titleResList.size();
        }
    }
}

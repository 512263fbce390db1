/*
 * Shows a three-page swipe guide with a dot indicator tied to the pager. Each page is a
 * WeChatSportsGuideView holding a step title, a description and screenshots. The page views are
 * built once in onCreate and kept in an array that the inner adapter hands out by position, so the
 * same instances return when the user swipes back. Only the last page has extra text and an action
 * button. That button opens the package com.tencent.mm, closes the device connection and starts a
 * delayed connect.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.notice.DelayConnectReceiver;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;
import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

public class WeChatSportsGuideActivity extends AppToolbarActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    DotViewPagerIndicator mViewPagerIndicator;

    /**
     * Built once by initView; the adapter reuses these same instances rather than creating new
     * views.
     */
    private View[] mPageViews;

    @Override
    protected int toolbarTitleRes() {
        return R.string.wechat_sports;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_sports_guide);
        initView();
    }

    private void initView() {
        mViewPagerIndicator.setupViewPager(mViewPager);
        mPageViews = new View[3];
        // Zero resource ids and a null listener tell WeChatSportsGuideView to hide the extra
        // section and the action button.
        mPageViews[0] = new WeChatSportsGuideView(this,
                R.string.wechat_sports_step1, R.string.wechat_sports_step1_des,
                0, 0,
                new int[]{R.drawable.weixin10, R.drawable.weixin11},
                null);

        mPageViews[1] = new WeChatSportsGuideView(this,
                R.string.wechat_sports_step2, R.string.wechat_sports_step2_des,
                0, 0,
                new int[]{R.drawable.weixin14, R.drawable.weixin15},
                null);

        mPageViews[2] = new WeChatSportsGuideView(this,
                R.string.wechat_sports_step3, R.string.wechat_sports_step3_des,
                R.string.wechat_sports_step3_extra_title, R.string.wechat_sports_step3_extra_des,
                new int[]{R.drawable.weixin16},
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the package isn't installed, the launch intent is null and
                        // startActivity throws. The catch then skips closing the device and
                        // starting the delayed connect.
                        try {
                            PackageManager packageManager = getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                            startActivity(intent);
                            // The device is closed only after the launch succeeds, and the delayed
                            // connect is then started with this activity as its context.
                            MyApplication.getDeviceManager().close();
                            DelayConnectReceiver.startDelayConnect(WeChatSportsGuideActivity.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
        //setup pager view

        mViewPager.setAdapter(new MyPagerAdapter());
    }

    private class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mPageViews.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view without discarding it, so instantiateItem can add the same
            // instance again later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPageViews[position]);
            return mPageViews[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

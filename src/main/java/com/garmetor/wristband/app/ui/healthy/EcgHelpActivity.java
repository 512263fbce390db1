/*
 * Shows ECG usage tips as three swipeable pages with a dot indicator tied to the pager. The
 * adapter inflates each page layout the first time it is requested and keeps it in an array, so
 * paging back and forth reuses the same views. The third page's title is filled with the app name.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;
import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

public class EcgHelpActivity extends AppToolbarActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    DotViewPagerIndicator mViewPagerIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_help);

        mViewPagerIndicator.setupViewPager(mViewPager);

        mViewPager.setAdapter(new EcgHelpAdapter());
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.ecg_help;
    }

    private class EcgHelpAdapter extends PagerAdapter {

        /**
         * Cache of inflated pages; its length of 3 is also the page count.
         */
        private View[] mViews = new View[3];

        public EcgHelpAdapter() {
        }

        @Override
        public int getCount() {
            return mViews.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The cached instance stays in mViews and is added again
            // later, which works because it no longer has a parent.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mViews[position];
            if (v == null) {
                int layoutId;
                switch (position) {
                    case 0:
                        layoutId = R.layout.layout_ecg_tips_view1;
                        break;
                    case 1:
                        layoutId = R.layout.layout_ecg_tips_view2;
                        break;

                    // Any position beyond 1 falls to the third layout, and getCount limits
                    // positions to 0..2.
                    default:
                        layoutId = R.layout.layout_ecg_tips_view3;
                        break;
                }
                // Inflated with attachToRoot false so the addView call below attaches it exactly
                // once.
                v = mViews[position] = getLayoutInflater().inflate(layoutId, container, false);
                if (R.layout.layout_ecg_tips_view3 == layoutId) {
                    TextView titleTv = (TextView) v.findViewById(R.id.tv_ecg_tips_view3_title);
                    String appName = getString(com.realsil.ota.R.string.app_name);
                    titleTv.setText(getString(R.string.ecg_tips_view_title2, appName));
                }
            }
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, matching what instantiateItem returns.
            return view == object;
        }
    }
}

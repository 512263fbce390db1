/*
 * Shows three help images in a ViewPager that advances one page every two seconds and wraps to the
 * first page after the last, with three dot images marking the current page. The Handler drives
 * the cycle: each message moves the pager and schedules the next, so startScroll and endScroll
 * start and stop the loop. Scrolling runs only between onResume and onPause, and it pauses while a
 * finger is on the pager.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class SeekHelpDesActivity extends AppToolbarActivity {

    private ViewPager mViewPager;
    private ImageView[] mPageDots;

    /**
     * Each message advances one page and reposts itself through startScroll; for example with a
     * count of 3, item 2 wraps to 0 and item 1 moves to 2. The what value 1 is not inspected.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentItem = mViewPager.getCurrentItem();
            int count = mViewPager.getAdapter().getCount();
            if (currentItem + 1 >= count) {
                currentItem = 0;
            } else {
                ++currentItem;
            }
            mViewPager.setCurrentItem(currentItem, true);
            startScroll();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help_des);
        initView();
    }

    private void startScroll() {
        // Posts one message 2000 ms later; endScroll removes it by clearing every pending message
        // and callback on this handler.
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    private void endScroll() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new MyPagerAdapter());

        // The three dots match the three pages of MyPagerAdapter; onPageSelected indexes them by
        // page position.
        mPageDots = new ImageView[3];
        mPageDots[0] = (ImageView) findViewById(R.id.page1_img);
        mPageDots[1] = (ImageView) findViewById(R.id.page2_img);
        mPageDots[2] = (ImageView) findViewById(R.id.page3_img);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mPageDots.length; i++) {
                    // Only the selected page's dot gets the primary color; the others get the
                    // secondary text color.
                    mPageDots[i].setImageResource(i == position ? R.color.app_color_primary : R.color.light_secondary_text);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch down stops auto-scroll and touch up restarts it; returning false leaves
                // the event to the ViewPager's own swiping.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    endScroll();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    startScroll();
                }
                return false;
            }
        });
    }

    /**
     * Three pages whose ImageViews are created on first use and cached in mGuideImgs, so a page
     * added again after destroyItem reuses its view.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private ImageView[] mGuideImgs;

        public MyPagerAdapter() {
            mGuideImgs = new ImageView[3];
        }

        @Override
        public int getCount() {
            return mGuideImgs.length;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mGuideImgs[position];
            if (imageView == null) {
                imageView = new ImageView(SeekHelpDesActivity.this);
                mGuideImgs[position] = imageView;
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Positions 0 and 1 get their own images; any other position, here only 2, gets
                // pic_help03.
                if (position == 0) {
                    imageView.setImageResource(R.drawable.pic_help01);
                } else if (position == 1) {
                    imageView.setImageResource(R.drawable.pic_help02);
                } else {
                    imageView.setImageResource(R.drawable.pic_help03);
                }
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        endScroll();
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.fast_help_des;
    }
}

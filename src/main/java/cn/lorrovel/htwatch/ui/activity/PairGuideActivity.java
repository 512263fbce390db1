/*
 * Shows a pager of four full-screen guide images with a dot indicator. Each page's ImageView is
 * created the first time the pager asks for that position. It is cached in an array and reused
 * when the page is shown again.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;
import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

public class PairGuideActivity extends AppToolbarActivity {

    /**
     * Holds one ImageView slot per page; the array length of four sets the page count.
     */
    private class MyPagerAdapter extends PagerAdapter{

        private ImageView[] mGuideImgs;

       public MyPagerAdapter(){
           mGuideImgs=new ImageView[4];
       }

        @Override
        public int getCount() {
            return mGuideImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are identified by the ImageView itself, which instantiateItem returns as the
            // page key.
            return view==o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removal only detaches the view from the pager; the cached ImageView stays in the
            // array for reuse.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions 0 to 2 get their own image and any higher position gets the fourth, which
            // covers position 3 because getCount is four.
            ImageView imageView=mGuideImgs[position];
            if (imageView==null){
                imageView=new ImageView(PairGuideActivity.this);
                mGuideImgs[position]=imageView;
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (position==0){
                    imageView.setImageResource(R.drawable.guide1_pic);
                }else if (position==1){
                    imageView.setImageResource(R.drawable.guide2_pic);
                }else if (position==2){
                    imageView.setImageResource(R.drawable.guide3_pic);
                }else{
                    imageView.setImageResource(R.drawable.guide4_pic);
                }
            }
            container.addView(imageView);
            return imageView;
        }
    }

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.view_pager_indicator)
    DotViewPagerIndicator mViewPagerIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_guide);
        initView();
    }

    private void initView(){
        mViewPagerIndicator.setupViewPager(mViewPager);
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.pair_guide;
    }
}
